/*
 * Runs a two-step password-recovery screen: the user requests a code for a phone number, then
 * submits that code to move on to the new-password screen. onClick checks the input and queues
 * POST requests on the application's shared Volley queue. onEventMainThread receives posted result
 * beans and stores verifyCode, status, message and userId from them. The second step only sends
 * its request once a VertifiBean result has filled verifyCode and the typed code equals it.
 * TimeCount locks the code button for 60 seconds after each send.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.ProvingBean;
import com.dalbevik.bean.VertifiBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindSecretActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private EditText phoneNum;
    private EditText verification;
    private Button getVer;
    private Button proving;
    private List<VertifiBean.ResigerEntity> resiger;
    /**
     * Taken from the first VertifiBean entry and null until one arrives; while null, the equals
     * check in the proving branch is false, so the "wrong code" toast shows instead of a request.
     */
    private String verifyCode;
    private TimeCount timeCount;
    private List<ProvingBean.FindBackPasswordEntity> findBackPassword;
    private String status;
    private String message;
    /**
     * Read from the ProvingBean result and passed on as the int extra "userId" to SetNewSecret.
     */
    private int userId;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_secret);
        MyApplication myApplication= (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // Registered before any request can be queued so results can reach this instance, and
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // timeCount is always created in initView, so it is non-null here; cancelling stops
        // further onTick and onFinish calls on getVer after the screen is gone.
        timeCount.cancel();
    }

    private void initView() {
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        verification = (EditText) findViewById(R.id.verification);
        back = (LinearLayout) findViewById(R.id.back);
        getVer = (Button) findViewById(R.id.getVerification);
        proving = (Button) findViewById(R.id.proving);
        back.setOnClickListener(this);
        getVer.setOnClickListener(this);
        proving.setOnClickListener(this);
        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        getVer.setInputType(InputType.TYPE_CLASS_PHONE);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down in whole seconds
        // for one minute.
        timeCount = new TimeCount(60000, 1000);
    }

    private Map<String, String> getVerParams() {
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhoneNo", phoneNum.getText().toString());
        return map;
    }

    /**
     * verifyCode here is the code stored from the server result, not the typed text; the check in
     * onClick makes the two equal before this map is built.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhoneNo", phoneNum.getText().toString());
        map.put("verifyCode", verifyCode);
        map.put("status", "0");
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVerification:
                // The empty check runs before the format check, so a blank field shows "phone
                // number cannot be empty" rather than the format message.
                if(TextUtils.isEmpty(phoneNum.getText().toString())){
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())){
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
                // The countdown starts before the request is queued, so the button locks for a
                // minute whether or not the request succeeds.
                timeCount.start();
                Request<String> request = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/appuserInterface/createVerfiy.html", new VertifiBean(), getVerParams(), FindSecretActivity.this);
                requestQueue.add(request);
                break;
            case R.id.proving:
                if (!TextUtils.isEmpty(phoneNum.getText().toString()) && !TextUtils.isEmpty(verification.getText().toString())) {
                    // The typed code is compared with the stored one on the device; only a match
                    // sends the findBackPassword request.
                    if (verification.getText().toString().equals(verifyCode)) {
                        Request<String> request_2 = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/appuserInterface/findBackPassword.html", new ProvingBean(), getParams_2(), FindSecretActivity.this);
                        requestQueue.add(request_2);
                    }else{
                        Toast.makeText(this,"请输入正确的验证码",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // The runtime type of the posted bean picks the branch, so one subscriber handles both
        // requests' results.
        if (baseBean instanceof VertifiBean) {
            VertifiBean vertifiBean = (VertifiBean) baseBean;
            resiger = vertifiBean.getResiger();
            // Each new VertifiBean overwrites the previous code, so only the latest sent code is
            // accepted.
            verifyCode = resiger.get(0).getVerifyCode();
        } else if (baseBean instanceof ProvingBean) {
            ProvingBean provingBean = (ProvingBean) baseBean;
            findBackPassword = provingBean.getFindBackPassword();
            status = findBackPassword.get(0).getStatus();
            message = findBackPassword.get(0).getMessage();
            userId = findBackPassword.get(0).getUserId();
            // Only the status string "5" opens SetNewSecret; any other status shows the server's
            // message as a toast.
            if (status.equals("5")) {
                Intent intent = new Intent(this, SetNewSecret.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                // Finishing here means pressing back on SetNewSecret does not return to this
                // screen.
                finish();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) { //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the original label and makes the button clickable again so a new code can
            // be requested.
            getVer.setText("获取验证码");
            getVer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button unclickable and shows the remaining whole seconds, e.g.
            // 42500 ms left displays "42s".
            getVer.setClickable(false);
            getVer.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
