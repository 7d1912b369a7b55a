/*
 * Shows one meeting-room order and lets the user pay it from the account balance. The order id
 * comes from the intent, and a Volley request fetches the details. onEventMainThread receives the
 * parsed beans and branches on their type: MeetingOrderDetails fills the views, and BalancePayBean
 * reports the payment result. To pay, account_pay must first be tapped to select it, then pay_sure
 * checks that choice and userInfo, asks for confirmation, and POSTs userId and meetOrderId. A
 * successful payment reopens MainActivity on its work tab.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BalancePayBean;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.MeetingOrderDetails;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MeetOrderDetailsActivity extends BaseActivity {
    private TextView orderNum, meetName, meetPrice, orderDate, orderTime, totalPay;
    private RelativeLayout viewMeet;
    private Button accoutPay;
    private MeetingOrderDetails.MeetOrderEntity meetOrderEntity;
    /**
     * orderId comes from the intent and is used to query; meetOrderId is taken from the loaded
     * order and used for payment.
     */
    private int orderId, meetOrderId, index, type;
    /**
     * userInfo is read from preferences; the value "0" blocks payment.
     */
    private String userId, userInfo, ispay;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    //余额支付后返回的对象
    private BalancePayBean.InfoEntity infoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_order_details);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        userId = myApplication.getSharedPreferences().getString("userId", null);
        userInfo = myApplication.getSharedPreferences().getString("userInfo", null);
        // Registered before initView so the event for the first request can be received.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // One dialog serves both loading and paying; the event handler dismisses it, and error
        // listeners hide it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        //当进入页面是隐藏,等有数据时显示
        viewMeet = (RelativeLayout) findViewById(R.id.order_detail_layout2);
        TextView textView = (TextView) findViewById(R.id.meet_order_title).findViewById(R.id.title);
        textView.setText("订单详情");
        orderNum = (TextView) findViewById(R.id.order_num2);
        meetName = (TextView) findViewById(R.id.meet_name2);
        meetPrice = (TextView) findViewById(R.id.meet_price);
        orderDate = (TextView) findViewById(R.id.order_date);
        orderTime = (TextView) findViewById(R.id.order_time2);
        totalPay = (TextView) findViewById(R.id.total_pay2);
        accoutPay = (Button) findViewById(R.id.account_pay);
        type = getIntent().getIntExtra("type", -1000);
        orderId = getIntent().getIntExtra("orderId", -1999);
        index = getIntent().getIntExtra("index", -1000);
        // "1" makes both the hourly price and the total show 0.
        ispay = getIntent().getStringExtra("ispay");

        dialog.show();
        // orderId, or -1999 when the extra is absent, is sent as the meetOrderId query parameter.
        StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appMeetOrder/listMeetOrderByOrderId.html?meetOrderId=%s", Integer.toString(orderId)), new MeetingOrderDetails(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(MeetOrderDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads details when the user returns, without the progress dialog; the activity itself
        // is passed as the third argument.
        StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appMeetOrder/listMeetOrderByOrderId.html?meetOrderId=%s", Integer.toString(orderId)), new MeetingOrderDetails(), this);
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // The layout is made visible before any type or status check, so it also shows when status
        // is not "0".
        dialog.dismiss();
        viewMeet.setVisibility(View.VISIBLE);
        if (baseBean instanceof MeetingOrderDetails) {
            MeetingOrderDetails meetingOrderDetails = (MeetingOrderDetails) baseBean;
            // Only the first order in the response is used, and fields are filled only when its
            // status is "0".
            meetOrderEntity = meetingOrderDetails.getMeetOrder().get(0);
            if (meetOrderEntity.getStatus().equals("0")) {
                // Set only here; until details load it stays at the int default 0, which
                // getParams_2 would send.
                meetOrderId = meetOrderEntity.getMeetOrderId();

                // Example: ispay "1" shows total "0" and price "￥0/时"; any other value shows
                // getAmountMoney() and "￥" + getPrice() + "/时".
                if (!ispay.equals("") && ispay.equals("1")) {
                    totalPay.setText("0");
                } else {
                    totalPay.setText("" + meetOrderEntity.getAmountMoney());
                }


                orderNum.setText(meetOrderEntity.getMeetOrderNum());
                meetName.setText(meetOrderEntity.getMeetRoomNum());

                if (!ispay.equals("") && ispay.equals("1")) {
                    meetPrice.setText("￥0/时");
                } else {
                    meetPrice.setText("￥" + meetOrderEntity.getPrice() + "/时");
                }

                orderDate.setText(meetOrderEntity.getMeetDate());
                orderTime.setText(meetOrderEntity.getDataSpan());
            }
        } else if (baseBean instanceof BalancePayBean) {
            BalancePayBean balancePayBean = (BalancePayBean) baseBean;
            infoEntity = balancePayBean.getInfo().get(0);
            // Status "0" opens MainActivity with id 100, which selects the work tab; the server
            // message is toasted in every case.
            if (infoEntity.getStatus().equals("0")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", 100);
                startActivity(intent);
                finish();
            }
            Toast.makeText(this, "" + infoEntity.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 余额支付参数
     */
    private Map<String, String> getParams_2() {
        // Built when the payment is confirmed, so it carries the meetOrderId of the most recent
        // load.
        Map<String, String> map = new HashMap<>();
        //接口所需要传入的参数都要写在这里
        map.put("userId", userId);
        map.put("meetOrderId", "" + meetOrderId);
        return map;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.account_pay:
                // Marks balance as the chosen method; the shown code only sets it to true.
                accoutPay.setSelected(true);
                break;
            case R.id.pay_sure:
                // Paying requires the balance option to be selected first.
                if (!accoutPay.isSelected()) {
                    Toast.makeText(this, "选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    // userInfo "0" stops payment with a toast.
                    if (userInfo.equals("0")) {
                        Toast.makeText(this, "暂未绑卡", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.create();
                        builder.setTitle("余额支付");
                        // Shows the text of totalPay, which is "0" when ispay is "1".
                        builder.setMessage("支付金额：" + totalPay.getText().toString());
                        //添加监听
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Qualified with the activity because the listener parameter named
                                // dialog hides the field.
                                MeetOrderDetailsActivity.this.dialog.show();
                                // POST with the form map from getParams_2; the result arrives as a
                                // BalancePayBean event.
                                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appPayMent/payConsumeByBlance.html", new BalancePayBean(), getParams_2(), new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("tag", error.toString());
                                        MeetOrderDetailsActivity.this.dialog.hide();
                                        Toast.makeText(MeetOrderDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                requestQueue.add(stringRequest);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }
                }
                break;
        }
    }
}
