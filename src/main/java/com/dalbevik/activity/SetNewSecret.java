/*
 * Second step of password recovery: the user types a new password twice, and once the local checks
 * pass it is posted to the server along with the user id. The id comes from the launching intent.
 * The server's answer arrives as a SavePwdBean on the default EventBus, which this activity
 * listens to from onCreate to onDestroy. On a success status a success panel appears, and a
 * Handler message delayed three seconds opens LoginActivity and closes this screen. On any other
 * status the server's message is only shown as a toast.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.SavePwdBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*
* 忘记密码第二步重新设置密码的界面。
*
* */
public class SetNewSecret extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private Button makeSure;
    private EditText secret;
    private EditText reSecret;

    private RequestQueue requestQueue;
    private String userId;
    private ProgressDialog dialog;
    /**
     * Holds the entries from the latest server reply; only the first one is read.
     */
    private List<SavePwdBean.FindBackPasswordEntity> findBackPassword;
    private String status;
    private String message;

    /**
     * The only message code the handler acts on; any other code falls through the switch and does
     * nothing.
     */
    private static final int GO_TO_ACTIVITY = 0;
    private RelativeLayout findSuccess;

    /**
     * Created when the activity is built on the main thread, so the delayed message sent after a
     * successful save is handled on that thread, where starting an activity is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GO_TO_ACTIVITY:
                    Intent intent = new Intent(SetNewSecret.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_secret);

        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);
        back = (LinearLayout) findViewById(R.id.back);
        makeSure = (Button) findViewById(R.id.makeSure);
        back.setOnClickListener(this);
        makeSure.setOnClickListener(this);
        secret = (EditText) findViewById(R.id.secret);
        reSecret = (EditText) findViewById(R.id.reSecret);
        findSuccess = (RelativeLayout) findViewById(R.id.find_success);
        // Created once and reused for every submit; it is shown before a request is queued and
        // closed when a reply or an error comes back.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送请求...");

        // The intent carries the id as an int, and 10000 is used if the extra is absent. The value
        // is turned into a string because every request parameter is a string.
        int id = getIntent().getIntExtra("userId", 10000);
        userId = Integer.toString(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 向POST请求添加参数
     * @return 请求参数用户密码、用户id
     */
    private Map<String, String> getParams_2() {
        // The text is read when the map is built, so the password sent is whatever the first field
        // holds at that moment; the checks in onClick have already made sure it equals the second
        // field.
        Map<String, String> map = new HashMap<>();
        map.put("password", secret.getText().toString());
        map.put("userId", userId);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.makeSure:
                // Checks run in order and stop at the first failure: empty fields, then the first
                // field's format through PhoneNoUtil.isSecret, then whether the two fields match.
                // For example, a valid password with a mistyped confirmation passes the first two
                // checks and gets only the mismatch toast.
                if (TextUtils.isEmpty(secret.getText().toString()) ||
                        TextUtils.isEmpty(reSecret.getText().toString())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!PhoneNoUtil.isSecret(secret.getText().toString())) {
                    Toast.makeText(this, "请输入正确的密码格式，首位为字母，密码必须含大写", Toast.LENGTH_SHORT).show();
                } else if (!secret.getText().toString().equals(reSecret.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    // POST request carrying getParams_2 as its parameters, built with a
                    // SavePwdBean, the type that onEventMainThread below subscribes to.
                    StringRequest informationRequest = new MyStringReqeust(Request.Method.POST,
                            "http://203.0.113.1/sktProject/appuserInterface/savaBackPassword.html", new SavePwdBean(),
                            getParams_2(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("tag", error.toString());
                            dialog.hide();
                            Toast.makeText(SetNewSecret.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(informationRequest);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(SavePwdBean savePwdBean) {
        dialog.dismiss();
        // Only the first entry's status and message are used, and a status of "0" is treated as
        // success.
        findBackPassword = savePwdBean.getFindBackPassword();
        status = findBackPassword.get(0).getStatus();
        message = findBackPassword.get(0).getMessage();
        if (status.equals("0")) {
            findSuccess.setVisibility(View.VISIBLE);
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
            // The 3000 ms delay keeps the success panel on screen before the handler moves on to
            // LoginActivity.
            handler.sendEmptyMessageDelayed(GO_TO_ACTIVITY, 3000);
        } else {
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }
}
