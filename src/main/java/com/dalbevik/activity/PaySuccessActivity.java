/*
 * Shows the details of one just-paid order, fetched from the server after the screen opens. The
 * launching intent supplies three values: the order id, a type that chooses between a regular
 * order and a meeting-room order, and an index that decides where the complete button leads.
 * initView sends a request, and its parsed result arrives as a BaseBean event on the event bus.
 * The subscriber then fills the five text views from the first entry of that result. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events reach it only while
 * it exists.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.MeetingOrderDetails;
import com.dalbevik.bean.OrderDetailsBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class PaySuccessActivity extends BaseActivity {

    private RequestQueue requestQueue;
    private TextView goodsName;
    private TextView orderNum;
    private TextView orderTime;
    private TextView payState;
    private TextView payAmount;
    private int orderId ;
    private int type ;
    private List<OrderDetailsBean.OrderDetailEntity> orderDetail;
    private OrderDetailsBean.OrderDetailEntity orderDetailEntity;
    private int index;
    private MeetingOrderDetails.MeetOrderEntity meetOrderEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        goodsName = (TextView) findViewById(R.id.goods_name);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderTime = (TextView) findViewById(R.id.order_time);
        payState = (TextView) findViewById(R.id.pay_state);
        payAmount = (TextView) findViewById(R.id.pay_amount);
        Intent intent = getIntent();
        // Missing extras default to 1000, which neither the type branches nor the index branches
        // match. An intent without these extras therefore loads nothing, and the complete button
        // only closes the screen.
        orderId = intent.getIntExtra("orderId", 1000);
        type = intent.getIntExtra("type", 1000);
        index = intent.getIntExtra("index",1000);
        // Type 0 queries the regular order-detail endpoint and type 1 queries the meeting-order
        // endpoint, each with a different bean instance. The subscriber below tells the two
        // replies apart by the bean subclass it receives. Any other type sends no request, so the
        // text views stay empty.
        if (type == 0) {
            StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appOrder/listOrderDetailByOrderId.html?orderId=%s", Integer.toString(orderId)), new OrderDetailsBean(), this);
            requestQueue.add(stringRequest);
        } else if (type == 1) {
            StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appMeetOrder/listMeetOrderByOrderId.html?meetOrderId=%s", Integer.toString(orderId)), new MeetingOrderDetails(), this);
            requestQueue.add(stringRequest);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // The index picks the screen to open after payment: 8 opens meeting rooms with the
                // stored userId and ispay "0", 9 opens office details and forwards towerId (-1 if
                // absent), 10 opens the order list and 11 opens office rooms. Any other value
                // opens nothing, and finish() still runs, so this screen leaves the back stack in
                // every case.
                if(index==8){
                    Intent intent = new Intent(this, MeetingRoomActivity.class);
                    intent.putExtra("userId", ((MyApplication) getApplicationContext()).getSharedPreferences().getString("userId", null));
                    intent.putExtra("ispay", "0");
                    startActivity(intent);
                }else if(index == 9){
                    Intent intent = new Intent(this, OfficeDetailsActivity.class);
                    intent.putExtra("towerId", getIntent().getIntExtra("towerId", -1));
                    startActivity(intent);
                }else if(index == 10){
                    Intent intent = new Intent(this, MyOrderActivity.class);
                    startActivity(intent);
                }else if(index == 11){
                    Intent intent = new Intent(this, OfficeRoomActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // This method subscribes to the base type, so it receives every BaseBean posted while the
        // activity is registered and ignores subclasses other than the two order beans. Only the
        // first list entry is shown, so the response must hold at least one entry.
        if (baseBean instanceof OrderDetailsBean) {
            OrderDetailsBean orderDetailsBean = (OrderDetailsBean) baseBean;
            orderDetail = orderDetailsBean.getOrderDetail();
            orderDetailEntity = orderDetail.get(0);
            payAmount.setText(orderDetailEntity.getTotalMoney() + "");
            goodsName.setText(orderDetailEntity.getOrderName());
            orderNum.setText(orderDetailEntity.getOrderNum());
            orderTime.setText(orderDetailEntity.getCreateDate());
            // Status "0" shows the unpaid text, and any other status value, not just "1", shows
            // the paid text. getStatus() must be non-null here.
            if (orderDetailEntity.getStatus().equals("0")) {
                payState.setText("未支付");
            } else {
                payState.setText("已支付");
            }
        } else if (baseBean instanceof MeetingOrderDetails) {
            MeetingOrderDetails meetingOrderDetails = (MeetingOrderDetails) baseBean;
            meetOrderEntity = meetingOrderDetails.getMeetOrder().get(0);
            payAmount.setText(meetOrderEntity.getAmountMoney() + "");
            goodsName.setText(meetOrderEntity.getMeetRoomNum());
            orderNum.setText(meetOrderEntity.getMeetOrderNum());
            orderTime.setText(meetOrderEntity.getMeetDate());
            if (meetOrderEntity.getStatus().equals("0")) {
                payState.setText("未支付");
            } else {
                payState.setText("已支付");
            }
        }
    }
}
