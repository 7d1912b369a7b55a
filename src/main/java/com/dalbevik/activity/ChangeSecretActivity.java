/*
 * Lets a logged-in user change their password and sends the change to the server. onCreate loads
 * the shared request queue and preferences from MyApplication, registers with EventBus, and reads
 * the stored user id, password and phone number; initView then binds the form and the title bar
 * buttons. The complete button validates the input locally, including a comparison of the old
 * password with the stored one, then posts the request while a progress dialog is open. A
 * ChangeSecretBean delivered through EventBus closes the dialog and, for status "7", saves the new
 * password and returns to login.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.ChangeSecretBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeSecretActivity extends BaseActivity {

    private RequestQueue requestQueue;
    private String userId;
    private EditText oldSecret;
    private EditText newSecret;
    private EditText reNewSecret;
    private EditText phoneNum;
    private SharedPreferences sharedPreferences;
    private String pwd;
    private ProgressDialog dialog;
    /**
     * Entries from the latest response; only the first entry's status is read.
     */
    private List<ChangeSecretBean.ChangePasswordEntity> changePassword;
    private String phoneNum1;
    private String status;
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_secret);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // Registered here and unregistered in onDestroy, so the activity receives ChangeSecretBean
        // events only while it exists.
        EventBus.getDefault().register(this);

        sharedPreferences = myApplication.getSharedPreferences();
        userId = sharedPreferences.getString("userId",null);
        pwd = sharedPreferences.getString("pwd", null);
        phoneNum1 = sharedPreferences.getString("phoneNum", null);

        // Without a stored user id the screen sends the user to login; finish() does not end
        // onCreate, so initView below still runs.
        if ("".equals(userId) || userId == null){
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the POST body from the stored user id and the new password text as it stands when the
     * request is built.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();

        map.put("userId", userId);
        map.put("password", newSecret.getText().toString());

        return map;
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");

        phoneNum = (EditText) findViewById(R.id.phoneNum);
        oldSecret = (EditText) findViewById(R.id.old_secret);
        newSecret = (EditText) findViewById(R.id.new_secret);
        reNewSecret = (EditText) findViewById(R.id.re_new_secret);
        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);

        // Prefills the phone field with the number saved in preferences.
        phoneNum.setText(phoneNum1);

        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("修改密码");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout).findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: all four fields filled, phone format, new password format,
                // old password equal to the stored one, then the two new entries equal; the first
                // failure shows its own toast and nothing is sent.
                if (!TextUtils.isEmpty(phoneNum.getText().toString()) && !TextUtils.isEmpty(oldSecret.getText().toString())
                        && !TextUtils.isEmpty(newSecret.getText().toString()) && !TextUtils.isEmpty(reNewSecret.getText().toString())){
                    if (!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())){
                        Toast.makeText(ChangeSecretActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                    }else if (!PhoneNoUtil.isSecret(newSecret.getText().toString())){
                        Toast.makeText(ChangeSecretActivity.this, "新密码格式不正确，请输入6-12位字母和数字组合", Toast.LENGTH_SHORT).show();
                    }else if (!oldSecret.getText().toString().equals(pwd)){
                        Toast.makeText(ChangeSecretActivity.this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
                    }else if (!newSecret.getText().toString().equals(reNewSecret.getText().toString())){
                        Toast.makeText(ChangeSecretActivity.this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
                    }else {
                        // The dialog stays open until the error listener hides it or the response
                        // event dismisses it.
                        dialog.show();
                        MyStringReqeust myStringReqeust = new MyStringReqeust(Request.Method.POST,
                                "http://203.0.113.10/sktProject/appuserInterface/changePassword.html", new ChangeSecretBean(), getParams_2(), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("tag", error.toString());
                                dialog.hide();
                                Toast.makeText(ChangeSecretActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                        requestQueue.add(myStringReqeust);
                    }
                }else {
                    Toast.makeText(ChangeSecretActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ChangeSecretBean changeSecretBean)
    {
        // Dismisses the dialog for every response; only status "7" leads anywhere, and any other
        // status leaves the user on the form without a message.
        dialog.dismiss();
        changePassword = changeSecretBean.getChangePassword();

        // Reads the first entry, so the response must hold at least one.
        status = changePassword.get(0).getStatus();
        if (status.equals("7")){
            edit = sharedPreferences.edit();
            // Stores the new password so that a later change compares against it.
            edit.putString("pwd", newSecret.getText().toString());
            edit.apply();

            Intent intent = new Intent(ChangeSecretActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the soft keyboard if the touch lands outside the focused EditText,
        // then dispatches normally; other actions go to the window first and fall back to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch is outside its
        // bounds in window coordinates; e.g. a field at left 40 and top 200 that is 300 wide and
        // 50 tall has a bottom of 250, so a touch at y 260 returns true. A null or non-EditText
        // focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
