/*
 * Runs the phone-number registration screen: it validates the form, asks the server whether the
 * number is already taken, then requests a verification code, and finally submits the
 * registration. Requests go through the shared Volley queue from MyApplication, and replies are
 * handled in onEventMainThread, which branches on the bean type it receives over EventBus, so each
 * step continues only once the earlier reply arrives. The code the server returns is kept in
 * verifyCode and compared locally before the registration is sent. A 60-second TimeCount locks the
 * code button after a code is requested, and touches outside the focused text field close the soft
 * keyboard.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.RegisterBean;
import com.dalbevik.bean.VerUserIsExit;
import com.dalbevik.bean.VertifiBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的注册界面
 */
public class MyRegisterAcitivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout back;
    private Button getVer;
    private Button register;
    private EditText phoneNum;
    private EditText phonePwd;
    private EditText rePhonePwd;
    private EditText verification;
    private RequestQueue requestQueue;
    /**
     * First entry of the verification-code reply; its code is copied into verifyCode.
     */
    private VertifiBean.ResigerEntity resigerEntity;
    private List<RegisterBean.ResigerEntity> resiger;
    /**
     * Status and message of the registration reply; status "0" closes the screen.
     */
    private String status;
    private String message;
    /**
     * Code from the latest verification-code reply; register compares the typed code against it
     * locally, and each new reply overwrites it.
     */
    private String verifyCode;
    /**
     * One progress dialog for the existence check and the registration request, closed when their
     * reply or error arrives.
     */
    private ProgressDialog dialog;
    private VerUserIsExit.CheckExistUserEntity checkExistUserEntity;
    /**
     * Status and message of the existence-check reply, held in separate fields from status and
     * message.
     */
    private String status1;
    private String message1;
    /**
     * Countdown that locks the code button; created once in initView and restarted for every
     * accepted code request.
     */
    private TimeCount timeCount;
    private RadioButton agreeBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_register_acitivity);
        MyApplication application = (MyApplication) getApplicationContext();
        // Shared Volley queue from the application object; every request of this screen is added
        // to it.
        requestQueue = application.getRequestQueue();
        // Registered before initView wires the buttons, so the subscriber exists before any
        // request can be sent.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so replies arriving after the screen is gone are not delivered to it, and
        // cancels the countdown so onTick and onFinish stop touching the button.
        EventBus.getDefault().unregister(this);
        timeCount.cancel();
    }





    private void initView() {
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在发送请求...");
        back = (LinearLayout) findViewById(R.id.back);
        getVer = (Button) findViewById(R.id.getVerification);
        register = (Button) findViewById(R.id.register);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        phonePwd = (EditText) findViewById(R.id.secret);
        rePhonePwd = (EditText) findViewById(R.id.reSecret);
        verification = (EditText) findViewById(R.id.verification);
        agreeBox = (RadioButton) findViewById(R.id.agree_box);
        back.setOnClickListener(this);
        getVer.setOnClickListener(this);
        register.setOnClickListener(this);

        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);//手机号输入类型

        // 60,000 ms in total with a tick every 1,000 ms, so the label updates about sixty times.
        timeCount=new TimeCount(60000,1000);//倒计时初始化


    }



    /**
     * Body of both the existence check and the code request: only the typed phone number, sent as
     * typed without trimming.
     */
    private Map<String, String> getVerParams() {
        Map<String,String> map=new HashMap<String,String>();
        map.put("mobilePhoneNo",phoneNum.getText().toString());
        return map;
    }



    /**
     * Registration body; status is always the constant "0", and only the first password field is
     * sent.
     */
    private Map<String,String> getRegisterParams(){
        Map<String,String> map=new HashMap<>();
        map.put("mobilePhoneNo",phoneNum.getText().toString());
        map.put("password",phonePwd.getText().toString());
        map.put("verifyCode",verification.getText().toString());
        map.put("status","0");
        return map;
    }









    @Override
    public void onClick(View v) {
        // Each validation failure shows a toast and breaks out of the switch, so no request is
        // sent.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.getVerification:


                // The existence check runs only for a non-empty number that PhoneNoUtil.isMobileNO
                // accepts; the code itself is requested later, from the VerUserIsExit reply
                // handler.
                if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                    Toast.makeText(MyRegisterAcitivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                  break;
                }else{
                    if(!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())){
                        Toast.makeText(MyRegisterAcitivity.this,"请输入合法手机号",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                dialog.show();
                // The VerUserIsExit instance selects the bean type of the reply, which
                // onEventMainThread reacts to. On failure the dialog is hidden and a network-error
                // toast is shown, and nothing else changes.
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appuserInterface/checkExistUser.html", new VerUserIsExit(), getVerParams(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("tag",error.toString());
                        dialog.hide();
                        Toast.makeText(MyRegisterAcitivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }
                });

                requestQueue.add(stringRequest);

                break;
            case R.id.register:

                // Checks run in this order: phone empty, phone format, code empty, password empty,
                // password format, password match, agreement, code match; the first failure stops
                // the click.
                if(TextUtils.isEmpty(phoneNum.getText().toString())){
                    Toast.makeText(MyRegisterAcitivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                   break;
                }else{
                    if(!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())){
                        Toast.makeText(MyRegisterAcitivity.this,"请输入正确的手机格式",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if(TextUtils.isEmpty(verification.getText().toString())){
                    Toast.makeText(MyRegisterAcitivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(phonePwd.getText().toString())){
                    Toast.makeText(MyRegisterAcitivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                } else{
                        if(!PhoneNoUtil.isSecret(phonePwd.getText().toString())){
                            Toast.makeText(MyRegisterAcitivity.this,"请输入正确的密码格式，首位为字母，密码必须含大写",Toast.LENGTH_SHORT).show();
                            break;
                         }
                    }
                if(!phonePwd.getText().toString().equals(rePhonePwd.getText().toString())){
                    Toast.makeText(MyRegisterAcitivity.this,"两次输入密码不同",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!agreeBox.isChecked()) {
                    Toast.makeText(MyRegisterAcitivity.this,"是否同意注册星河馆协议",Toast.LENGTH_SHORT).show();
                      break;
                }
                // verifyCode stays null until a code has been requested
                if(!verification.getText().toString().equals(verifyCode)){
                    Toast.makeText(MyRegisterAcitivity.this,"请输入正确的验证码",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reached only when the typed code equals verifyCode; String.equals returns false
                // for null, so a form filled before any code reply is refused just above.
                dialog.show();
                // Sends the registration; its RegisterBean reply decides in onEventMainThread
                // whether the screen closes.
                StringRequest stringRequest1 = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appuserInterface/registerUser.html", new RegisterBean(), getRegisterParams(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("tag",error.toString());
                        dialog.hide();
                        Toast.makeText(MyRegisterAcitivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest1);

                break;
            case R.id.xieyi:
                Intent intent=new Intent(this, H5RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Handles reply beans on the main thread, so it can update the dialog, toasts and timer
     * directly. The VertifiBean and RegisterBean checks are independent, and VerUserIsExit is
     * handled in the else branch.
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        if(baseBean instanceof  VertifiBean){
            dialog.dismiss();
            VertifiBean vertifiBean= (VertifiBean) baseBean;
             // Only the first entry of each reply list is read.
             resigerEntity = vertifiBean.getResiger().get(0);
             verifyCode = resigerEntity.getVerifyCode();
        }
        if(baseBean instanceof RegisterBean){
            RegisterBean registerBean= (RegisterBean) baseBean;
            resiger = registerBean.getResiger();
            status = resiger.get(0).getStatus();
            message = resiger.get(0).getMessage();
            dialog.dismiss();
            // Status "0" shows the server message and closes the screen; any other status shows
            // the message and keeps the form open.
            if(status.equals("0")){
                Toast.makeText(MyRegisterAcitivity.this,message,Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(MyRegisterAcitivity.this,message,Toast.LENGTH_SHORT).show();
            }
        }else {
            if(baseBean instanceof VerUserIsExit){
                dialog.dismiss();
                VerUserIsExit verUserIsExit= (VerUserIsExit) baseBean;
               checkExistUserEntity = verUserIsExit.getCheckExistUser().get(0);
               status1 = checkExistUserEntity.getStatus();
               message1 = checkExistUserEntity.getMessage();
                // Status "1" only shows the server message and stops; any other value starts the
                // countdown and requests a code, whose VertifiBean reply fills verifyCode.
                if(status1.equals("1")){
                    Toast.makeText(MyRegisterAcitivity.this,""+message1,Toast.LENGTH_SHORT).show();
                }else{
                    timeCount.start();//倒计时开始计时
                    Toast.makeText(MyRegisterAcitivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                    // This code request shows no dialog, and the toast above appears before its
                    // reply arrives.
                    StringRequest stringRequest=new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appuserInterface/createVerfiy.html",new VertifiBean(),getVerParams(),this);
                    requestQueue.add(stringRequest);
                }
            }

        }
    }
    /**
     * Drives the code button: unclickable and labelled with the remaining seconds while running,
     * restored when the time is up.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {//计时完毕时触发
            getVer.setText("获取验证码");
            getVer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            getVer.setClickable(false);
            // Integer division drops the remainder: 45,300 ms left shows "45s".
            getVer.setText(millisUntilFinished /1000+"s");
        }
    }


    /**
     * On each ACTION_DOWN, closes the keyboard if the tap lands outside the focused EditText, then
     * dispatches normally; other actions go to the window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its bounds in the window. Example: a field at (40, 300) sized 600×120 keeps the keyboard for
     * 40 < x < 640 and 300 < y < 420; a touch exactly on an edge counts as outside.
     */
    @Override
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // Null or non-EditText focus never hides the keyboard.
        return false;
    }

}
