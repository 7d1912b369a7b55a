/*
 * Collects feedback text and a phone number and submits them. The public onClick handles the back
 * and complete ids; on complete, isAllLegal checks the input and stores it in conStr and phoneStr,
 * and getParams_2 builds the POST form from those fields. The request goes through the Volley
 * queue taken from MyApplication, and onEventMainThread handles the SuggestBean event: status "0"
 * means success and leads to SetActivity, and any other status shows the server message.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.SuggestBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity{

    private EditText content;
    private EditText phone;
    private RequestQueue requestQueue;
    /**
     * Set by isAllLegal and read by getParams_2, so validation must run before the form is built.
     */
    private String conStr;
    private String phoneStr;
    private String status;
    private List<SuggestBean.SuggestionEntity> suggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        MyApplication application= (MyApplication) getApplicationContext();
        requestQueue=application.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        content= (EditText) findViewById(R.id.feedback_content);  //内容
        phone= (EditText) findViewById(R.id.feedback_phone);    //手机号
        // The shared top bar's complete button is relabelled as the submit button.
        Button button= (Button) findViewById(R.id.layout).findViewById(R.id.complete);
        button.setText("提交");
        TextView title= (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("意见反馈");
    }
    /**
     * Form fields "suggestionInfo" and "mobilePhoneNo", taken from the values isAllLegal stored
     * last.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("suggestionInfo",conStr);
        map.put("mobilePhoneNo",phoneStr);
        return map;
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:     //返回
                finish();
                break;
            case R.id.complete: //提交
                if (isAllLegal()){
                    StringRequest request = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appSuggestion/addSuggestion.html", new SuggestBean(), getParams_2(), this);
                    requestQueue.add(request);
                }else {
                    // Shown in addition to the specific message isAllLegal has already shown.
                    Toast.makeText(this, "不合法反馈", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 反馈内容及电话是否合法
     */
    public boolean isAllLegal(){
        // Checks run in order (content length, empty phone, phone format), and the first failure
        // returns false.
        boolean isLegal= false;
        conStr = content.getText().toString();
        phoneStr  = phone.getText().toString();
        Log.w("dev", conStr+":"+ phoneStr);
        //反馈内容是否少于5个字
        if(TextUtils.isEmpty(conStr) || conStr.length()<5){
            Toast.makeText(this, "内容至少五个字符", Toast.LENGTH_SHORT).show();
            content.requestFocus();//让EditText的焦点
            return isLegal;
        }
        //判断手机号码是否为空以及是否合法
        if(TextUtils.isEmpty(phoneStr)){
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            phone.requestFocus();//让EditText的焦点
            return isLegal;
        }else{
            if (!isMobileNO(phoneStr)) {
                Toast.makeText(this, "非法手机号", Toast.LENGTH_SHORT).show();
                // An ill-formed number is cleared so the user retypes it.
                phone.setText("");
                phone.requestFocus();//让EditText的焦点
                return isLegal;
            }
        }
        isLegal =true;
        return isLegal;
    }

    /**
     * 手机号码11位数，以13、15、17或18开头
     * */
    public boolean isMobileNO(String mobiles) {
        Pattern p =null;
        // Requires 1, then one of 3, 5, 7 or 8, then nine more digits, for 11 in all;
        // "13812345678" matches, "14812345678" fails on its second digit and "1381234567" is one
        // digit short.
        String x = "^[1][3578][0-9]{9}$";
        p = Pattern.compile(x);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Subscribe
    public void onEventMainThread(SuggestBean suggestBean){
        suggestion = suggestBean.getSuggestion();
        // Only the first entry of the suggestion list is read, so the list must not be empty.
        status = suggestion.get(0).getStatus();
        if(status.equals("0")){
            Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
            //成功之后休眠一秒钟，跳转设置页面
            try {
                Thread.sleep(1000);
                // Opens SetActivity and finishes this one, so Back does not return to the
                // submitted form.
                Intent intent = new Intent(this,SetActivity.class);
                startActivity(intent);
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }else{
            // Any non-"0" status shows the server's message; concatenating with "" turns a null
            // message into the text "null".
            Toast.makeText(this, ""+suggestion.get(0).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
