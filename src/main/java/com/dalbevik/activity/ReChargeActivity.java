/*
 * Lets the user top up their account by typing a whole amount and choosing Alipay or WeChat Pay.
 * onClick toggles the two payment buttons as a mutually exclusive choice. On confirm it validates
 * the input, then either hands off to the Alipay payment screen or posts a prepay request to the
 * server. For WeChat, the server's reply arrives as a WxPayBean on the event bus, and the
 * subscriber turns it into a PayReq sent through the API created in onCreate. The user id and
 * phone number are read from shared preferences once, at creation, and reused in every request.
 */
package com.dalbevik.activity;

import alipay.sdk.pay.demo.PayDemoActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.WxPayBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.IsIntegerUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ReChargeActivity extends BaseActivity {
    private Button weiChatPay;
    private Button aliPay;
    private String userId;
    private String phoneNum;
    private IWXAPI api;
    private EditText inputMoney;
    private MyApplication myApplication;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge);
        myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);
        userId = myApplication.getSharedPreferences().getString("userId", null);
        phoneNum = myApplication.getSharedPreferences().getString("phoneNum", "");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        weiChatPay = (Button) findViewById(R.id.wei_chat_pay);
        aliPay = (Button) findViewById(R.id.ali_pay);
        inputMoney = (EditText) findViewById(R.id.input_money);
        View head = findViewById(R.id.head);
        TextView title = (TextView) head.findViewById(R.id.title);
        title.setText("充值");
    }

    /**
     * Copies the prepay fields one to one into the WeChat PayReq, except packageValue, which is a
     * constant rather than a server field. api must already exist, and onCreate creates it before
     * any button can be pressed.
     */
    @Subscribe
    public void onEventMainThread(WxPayBean wxPayBean) {
        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayBean.getSign();
        api.sendReq(req);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wei_chat_pay:
                // Selecting one method deselects the other, so at most one button is selected at a
                // time. The choice lives only in the buttons' selected flags.
                aliPay.setSelected(false);
                weiChatPay.setSelected(true);
                break;
            case R.id.ali_pay:
                aliPay.setSelected(true);
                weiChatPay.setSelected(false);
                break;
            case R.id.sure:
                // status encodes the choice: 0 means nothing is selected and the user is prompted
                // to choose, 1 means Alipay and 2 means WeChat. Alipay is checked first, though
                // the toggles already keep both from being selected at once.
                int status = 0;
                if (aliPay.isSelected()) {
                    status = 1;
                } else if (weiChatPay.isSelected()) {
                    status = 2;
                }
                switch (status) {
                    case 0:
                        Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Both payment paths validate the same way: empty input prompts for an
                        // amount, and text that IsIntegerUtil rejects prompts for a whole number.
                        if (TextUtils.isEmpty(inputMoney.getText().toString())) {
                            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                        } else if (!IsIntegerUtil.isInteger(inputMoney.getText().toString())) {
                            Toast.makeText(this, "请输入整数", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ReChargeActivity.this, PayDemoActivity.class);
                            intent.putExtra("goodsName","账户:"+phoneNum+" 充值");
                            intent.putExtra("orderNum","示例商户账户充值");
                            // The validated text is passed on as a double, so "50" becomes 50.0.
                            // This screen always passes id 1 together with the stored userId.
                            intent.putExtra("totalMoney", Double.parseDouble(inputMoney.getText().toString()));
                            intent.putExtra("id",1);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(inputMoney.getText().toString())) {
                            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                        } else if (!IsIntegerUtil.isInteger(inputMoney.getText().toString())) {
                            Toast.makeText(this, "请输入整数", Toast.LENGTH_SHORT).show();
                        } else {
                            // The trade number is generated once and saved with commit(), which
                            // writes synchronously, before the request is queued. The value kept
                            // in preferences is therefore the same value sent as sn.
                            SharedPreferences.Editor edit = myApplication.getSharedPreferences().edit();
                            String TradeNo = getOutTradeNo();
                            edit.putString("TradeNo", TradeNo);
                            edit.commit();
                            Map<String, String> postParms = new HashMap<>();
                            postParms.put("sn", TradeNo);
                            postParms.put("userId", userId);
                            // The amount goes to the server as the raw typed text, unlike the
                            // Alipay path, which converts it to a double.
                            postParms.put("totalAmount", inputMoney.getText().toString());
                            postParms.put("android", "android");
                            postParms.put("description","账户:"+phoneNum+" 充值");
                            StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/weixinNotifiy/weixinPrePay.html", new WxPayBean(), postParms, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(ReChargeActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            requestQueue.add(stringRequest);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Builds an order number from a 10-character month-day-hour-minute-second stamp followed by a
     * random int's decimal text, then keeps the first 15 characters. The stamp supplies ten of
     * them and the random value the next five. For a random value of 482913776 the suffix is
     * "48291"; a negative value contributes its minus sign, as in "-1234".
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

}
