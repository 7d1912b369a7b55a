/*
 * Shows one order's number and total and lets the user pay it by account balance or through the
 * Alipay demo screen. The launching intent's type picks the lookup: 0 fetches a regular order and
 * 1 a meeting order. Replies arrive as BaseBean events on the default EventBus, and
 * onEventMainThread sorts them by subtype to fill the two text fields and keep the entity. The
 * confirm button reads the two payment buttons, which are selected one at a time. Balance payment
 * posts to the server, and its BalancePayBean reply decides whether the success screen opens;
 * Alipay hands the loaded order data to PayDemoActivity.
 */
package com.dalbevik.activity;

import alipay.sdk.pay.demo.PayDemoActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalbevik.bean.OrderDetailsBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyDialogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity {

    private OrderDetailsBean.OrderDetailEntity orderDetailEntity;
    private BalancePayBean.InfoEntity infoEntity;
    private TextView orderNum, totalPay;
    /**
     * Only the entity matching type is filled: orderDetailEntity for type 0, meetOrderEntity for
     * type 1, and the Alipay branch reads the one for the current type.
     */
    private MeetingOrderDetails.MeetOrderEntity meetOrderEntity;
    /**
     * Order kind from the intent: 0 regular, 1 meeting; it is 1000 when the extra is absent, and
     * then no lookup is sent and the progress dialog stays up.
     */
    private int type;
    private ProgressDialog dialog;
    /**
     * Read from shared preferences and null if never stored; userId is sent as the payer in the
     * balance payment.
     */
    private String userId, userInfo;
    private RequestQueue requestQueue;
    private Button aliPay, accountPay;
    private RelativeLayout frameLayout;
    private List<OrderDetailsBean.OrderDetailEntity> orderDetail;
    private int orderId;
    /**
     * Caller-supplied index forwarded unchanged to the payment and success screens.
     */
    private int backIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        userId = myApplication.getSharedPreferences().getString("userId", null);
        userInfo = myApplication.getSharedPreferences().getString("userInfo", null);
        // Registered before initView queues the lookup, so the reply event already has a
        // subscriber.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dialog.dismiss();
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.show();
        frameLayout = (RelativeLayout) findViewById(R.id.frame);
        aliPay = (Button) findViewById(R.id.ali_pay);
        accountPay = (Button) findViewById(R.id.account_pay);
        Intent intent = getIntent();
        // Missing extras default to 1000, and that value is sent to the server as the id
        // unchanged.
        orderId = intent.getIntExtra("orderId", 1000);
        backIndex = intent.getIntExtra("index", 1000);
        type = intent.getIntExtra("type", 1000);
        // The two branches differ only in endpoint and in the bean handed to the request, which
        // matches the branch of onEventMainThread that fills the screen on success.
        if (type == 0) {
            StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appOrder/listOrderDetailByOrderId.html?orderId=%s", Integer.toString(orderId)), new OrderDetailsBean(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("tag", error.toString());
                            // hide() keeps the dialog attached to the activity; onDestroy dismisses it.
                            dialog.hide();
                            Toast.makeText(OrderDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
            // On failure only the toast appears; the content frame is made visible only by
            // onEventMainThread.
            requestQueue.add(stringRequest);
        } else if (type == 1) {
            StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appMeetOrder/listMeetOrderByOrderId.html?meetOrderId=%s", Integer.toString(orderId)), new MeetingOrderDetails(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("tag", error.toString());
                            dialog.hide();
                            Toast.makeText(OrderDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
            requestQueue.add(stringRequest);
        }
        orderNum = (TextView) findViewById(R.id.order_num2);
        totalPay = (TextView) findViewById(R.id.total_pay);
    }

    /**
     * Receives clicks on the listed ids without implementing OnClickListener; tapping one payment
     * button deselects the other, so at most one is selected when pay_sure is read.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ali_pay:
                aliPay.setSelected(true);
                accountPay.setSelected(false);
                break;
            case R.id.account_pay:
                aliPay.setSelected(false);
                accountPay.setSelected(true);
                break;
            case R.id.call_service2:
                MyDialogUtils.showDialog(this, "4000000000");
                break;
            case R.id.pay_sure:
                // Example: Alipay selected gives 3, balance selected gives 2, and neither gives 0,
                // which only shows a prompt.
                int payWay = 0;
                if (aliPay.isSelected()) {
                    payWay = 3;
                } else if (accountPay.isSelected()) {
                    payWay = 2;
                }
                switch (payWay) {
                    case 0:
                        Toast.makeText(OrderDetailsActivity.this, "选择支付方式", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // The same dialog is reused; it is dismissed when the BalancePayBean event
                        // arrives or hidden on a network error.
                        dialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("orderId", "" + orderId);
                        requestQueue.add(new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appPayMent/payConsumeByBlance.html", new BalancePayBean(), params, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("tag", error.toString());
                                dialog.hide();
                                Toast.makeText(OrderDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }));
                        break;
                    case 3:
                        // A meeting order (type 1) has no OrderDetailsBean: its room number names it.
                        Intent intent = new Intent(OrderDetailsActivity.this, PayDemoActivity.class);
                        intent.putExtra("goodsName", type == 1 ? meetOrderEntity.getMeetRoomNum() : orderDetailEntity.getOrderName());
                        // Needs the lookup reply first: the total text must hold a whole number
                        // (e.g. "120" gives 120), and the entity for the current type must already
                        // be set.
                        intent.putExtra("totalMoney", Integer.parseInt(totalPay.getText().toString()));
                        intent.putExtra("orderNum", orderNum.getText().toString());
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("type", type);
                        intent.putExtra("id", 0);
                        intent.putExtra("index", backIndex);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }


    /**
     * Every BaseBean event posted on the default bus lands here; each reply's first list entry is
     * used, so the list is expected to hold at least one.
     */
    @Subscribe
    public void onEventMainThread(BaseBean bean) {
        dialog.dismiss();
        // The content frame is revealed on any reply, including the payment reply.
        frameLayout.setVisibility(View.VISIBLE);
        if (bean instanceof OrderDetailsBean) {
            OrderDetailsBean orderDetailsBean = (OrderDetailsBean) bean;
            orderDetail = orderDetailsBean.getOrderDetail();
            orderDetailEntity = orderDetail.get(0);
            totalPay.setText("" + orderDetailEntity.getTotalMoney());
            orderNum.setText(orderDetailEntity.getOrderNum());
        } else if (bean instanceof MeetingOrderDetails) {
            MeetingOrderDetails meetingOrderDetails = (MeetingOrderDetails) bean;
            meetOrderEntity = meetingOrderDetails.getMeetOrder().get(0);
            totalPay.setText("" + meetOrderEntity.getAmountMoney());
            orderNum.setText(meetOrderEntity.getMeetOrderNum());
        } else if (bean instanceof BalancePayBean) {
            BalancePayBean balancePayBean = (BalancePayBean) bean;
            infoEntity = balancePayBean.getInfo().get(0);
            // Status "0" opens the success screen and closes this one; the server message is
            // toasted whether or not the payment succeeded.
            if (infoEntity.getStatus().equals("0")) {
                Intent intent = new Intent(OrderDetailsActivity.this, PaySuccessActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("orderId", orderId);
                intent.putExtra("index", backIndex);
                // towerId is copied from this screen's own intent, -1 when absent.
                intent.putExtra("towerId", getIntent().getIntExtra("towerId", -1));
                startActivity(intent);
                finish();
            }
            Toast.makeText(this, "" + infoEntity.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
