/*
 * Sends the phone number and password as a POST through the application's shared Volley queue. The
 * only path by which this screen sees a login reply is onEventMainThread, which receives LoginBean
 * events from the default EventBus. Transport failures come back through the Volley error listener
 * instead. The progress dialog is shown when the request is sent and dismissed on either path. A
 * successful reply writes the preferences first and then starts MainActivity.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.LoginBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: phone number and password. On success it stores userId, isBoss, addr, userInfo, pwd and
 * phoneNum in the preferences and opens MainActivity (with the caller's "id", 0 = home page).
 * Leads to MyRegisterAcitivity (注册) and FindSecretActivity (忘记密码).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNum, password;
    /**
     * This is the queue shared through MyApplication, so requests from every screen go through it.
     */
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        // Registration happens before any request can be sent, so a reply cannot arrive while the
        // screen is unregistered. onDestroy unregisters it again.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // This one dialog instance is reused for every attempt. Both the error listener and the
        // event handler dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录...");
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("登录");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(this);
        phoneNum = (EditText) findViewById(R.id.login_phone);
        password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.find_secret).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(this, MyRegisterAcitivity.class));
                break;
            case R.id.find_secret:
                startActivity(new Intent(this, FindSecretActivity.class));
                break;
            case R.id.login:
                // The fields are not trimmed, so input made only of spaces passes this check and
                // is sent.
                if (TextUtils.isEmpty(phoneNum.getText().toString()) || TextUtils.isEmpty(password.getText().toString())) {
                    Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog.show();
                Map<String, String> params = new HashMap<>();
                // mobilePhoneNo and password are the form field names the login endpoint receives.
                params.put("mobilePhoneNo", phoneNum.getText().toString());
                params.put("password", password.getText().toString());
                MyStringReqeust request = new MyStringReqeust(Request.Method.POST,
                        "http://203.0.113.10/sktProject/appuserInterface/login.html", new LoginBean(), params,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("tag", error.toString());
                                dialog.dismiss();
                                Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                // The request runs asynchronously; this method returns at once with the dialog
                // still showing.
                requestQueue.add(request);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(LoginBean loginBean) {
        // The dialog is dismissed before the status check, so a rejected login also clears it.
        dialog.dismiss();
        // Only status "0" counts as success. Any other value, including null, shows the server
        // message and keeps the user on this screen.
        if (!"0".equals(loginBean.getStatus())) {
            // String concatenation makes a null message show as the text "null".
            Toast.makeText(this, "" + loginBean.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // MineFragment calls userInfo.equals("0"), so it must never be stored as null.
        sharedPreferences.edit()
                .putString("userId", loginBean.getUserId())
                .putString("isBoss", loginBean.getIsBoss())
                .putString("addr", loginBean.getAddr())
                .putString("userInfo", loginBean.getUserInfo() == null ? "0" : loginBean.getUserInfo())
                .putString("pwd", password.getText().toString())
                .putString("phoneNum", phoneNum.getText().toString())
                .commit();
        // MainActivity opens its home page unless "id" is 100. CLEAR_TOP drops a MainActivity
        // still in the stack (MineFragment starts this screen without finishing it), so the one
        // opened now reads the new preferences.
        Intent intent = new Intent(this, MainActivity.class);
        // When the caller passed no "id", the default 0 is forwarded.
        intent.putExtra("id", getIntent().getIntExtra("id", 0));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the login screen, so pressing back in MainActivity does not return
        // here.
        finish();
    }
}
