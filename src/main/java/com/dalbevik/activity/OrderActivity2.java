/*
 * Shows the confirmation screen for renewing one office sub-order and submits it. initView takes
 * the sub-order list, the chosen position and the current contract dates from the launching
 * Intent. It then fills the screen with the renewal period and the total for one monthly or
 * quarterly cycle. With the agreement box checked, submit posts getParams_2 to the renewal
 * endpoint through the shared Volley queue, and onEventMainThread handles the OrderNowBean that
 * arrives on EventBus while the activity is registered.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.OfficeUsesDetailsBean;
import com.dalbevik.bean.OrderNowBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.DateUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办公室续费订单信息
 */
public class OrderActivity2 extends BaseActivity {
    /**
     * Current lease from the Intent: expirationDate is the last day of the running period, and the
     * renewal starts the day after it.
     */
    private String expirationDate;
    private int contractMonths;
    private String contractStartDate;
    private String contractEndDate;
    private String startDate;
    private TextView towerName;
    private TextView leaseStartDate;
    private TextView leaseEndDate;
    private CheckBox agreeBox;
    private TextView leaseStartDate2;
    private TextView leaseEndDate2;
    private TextView shouldPay;
    /**
     * Sub-orders passed in by the caller. Only the entry at position is priced, displayed and
     * sent.
     */
    private List<OfficeUsesDetailsBean.SuberOrderEntity> suberOrder;
    private OrderNowBean.AddOrderEntity addOrderEntity;

    private String userId;
    private RequestQueue requestQueue;
    private int towerId;
    private String towerName1;

    //100按月;200按季
    private int method;
    private TextView payMethod;
    private TextView shouldPay2;
    private TextView stationType;
    private TextView stationPrice;
    private TextView cycle;
    private TextView stationNum;
    private TextView payMethodText;

    private ProgressDialog dialog;
    /**
     * Index into suberOrder chosen by the caller; -1000 when the extra is missing.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order2);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        userId = application.getSharedPreferences().getString("userId", null);
        // Registered before initView and unregistered in onDestroy, so order results reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在生成订单...");

        //接收传递过来的数据
        suberOrder = (List<OfficeUsesDetailsBean.SuberOrderEntity>) getIntent().getSerializableExtra("suberOrder");

        //接受传递过来的charu数据
        expirationDate = getIntent().getStringExtra("expirationDate");
        // Sent as is in getParams_2; -1999 stands for a missing extra.
        contractMonths = getIntent().getIntExtra("contractMonths", -1999);
        contractStartDate = getIntent().getStringExtra("contractStartDate");
        contractEndDate = getIntent().getStringExtra("contractEndDate");
        startDate = getIntent().getStringExtra("startDate");
        method = getIntent().getIntExtra("method", -1090);
        // Falls back to the field's own value, 0, when no towerId extra is present.
        towerId = getIntent().getIntExtra("towerId", towerId);
        towerName1 = getIntent().getStringExtra("towerName");
        position = getIntent().getIntExtra("position", -1000);

        payMethod = (TextView) findViewById(R.id.pay_method);
        if (method == 100){
            payMethod.setText("按月度付款");
        }else {
            payMethod.setText("按季度付款");
        }

        towerName = (TextView) findViewById(R.id.tower_name2);
        leaseStartDate = (TextView) findViewById(R.id.lease_start_date);
        leaseEndDate = (TextView) findViewById(R.id.lease_end_date);
        agreeBox = (CheckBox) findViewById(R.id.agree_box2);
        leaseStartDate2 = (TextView) findViewById(R.id.lease_start_date2);
        leaseEndDate2 = (TextView) findViewById(R.id.lease_end_date2);
        shouldPay = (TextView) findViewById(R.id.should_pay);
        shouldPay2 = (TextView) findViewById(R.id.should_pay2);
        stationType = (TextView) findViewById(R.id.station_type2);
        payMethodText = (TextView) findViewById(R.id.price_text);
        stationPrice = (TextView) findViewById(R.id.station_price);
        stationNum = (TextView) findViewById(R.id.price_text2);
        cycle = (TextView) findViewById(R.id.cycle);
        towerName.setText(towerName1);
        leaseStartDate.setText(contractStartDate);
        leaseEndDate.setText(contractEndDate);
        // The renewal start is one day after expirationDate, computed by DateUtil.addDay.
        leaseStartDate2.setText(DateUtil.addDay(expirationDate, 1));

        // Monthly uses the discounted month price for 1 month; otherwise the discounted quarter
        // price is used for 3 months. For example, price 900 and stotal 2 give 900*2*1 = 1800 a
        // month, and price 700 gives 700*2*3 = 4200 a quarter.
        if (method == 100){
            // End of the renewal period: the new start date plus 1 month, or plus 3 months in the
            // quarterly branch.
            leaseEndDate2.setText(DateUtil.addMonth(DateUtil.addDay(expirationDate, 1), 1));
            payMethodText.setText("月付折扣价：");
            stationPrice.setText(suberOrder.get(position).getDiscountMonthPrice() + "元/月");
            cycle.setText("1个月");
            // The row total and the footer total show the same number because only one sub-order
            // is displayed.
            shouldPay2.setText("￥"+(suberOrder.get(position).getDiscountMonthPrice() * suberOrder.get(position).getStotal() * 1));
            shouldPay.setText(suberOrder.get(position).getDiscountMonthPrice() * suberOrder.get(position).getStotal() * 1 + "元");
        }else {
            leaseEndDate2.setText(DateUtil.addMonth(DateUtil.addDay(expirationDate, 1), 3));
            payMethodText.setText("季付折扣价：");
            stationPrice.setText(suberOrder.get(position).getDiscountReasonPrice() + "元/月");
            cycle.setText("3个月");
            shouldPay2.setText("￥"+(suberOrder.get(position).getDiscountReasonPrice() * suberOrder.get(position).getStotal() * 3));
            shouldPay.setText(suberOrder.get(position).getDiscountReasonPrice() * suberOrder.get(position).getStotal() * 3 + "元");
        }

        stationType.setText(suberOrder.get(position).getOfficeType());
        stationNum.setText("x"+suberOrder.get(position).getStotal());

    }



    /**
     * Handles clicks by view id. Back closes the screen, the agreement view flips the box, the
     * protocol link opens H5RegisterActivity, and submit posts the renewal.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.agree_box2:
                if (agreeBox.isChecked()){
                    agreeBox.setChecked(false);
                }else {
                    agreeBox.setChecked(true);
                }
                break;
            case R.id.xieyi2:
                Intent intent = new Intent(this, H5RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.submit_order:
                // Nothing is sent until the agreement box is checked; otherwise a toast asks the
                // user to agree.
                if (!agreeBox.isChecked()) {
                    Toast.makeText(this, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog.show();
                // The dialog shown above stays up until onEventMainThread dismisses it or the
                // error listener hides it.
                StringRequest request = new MyStringReqeust(Request.Method.POST,
                        "http://203.0.113.1/sktProject/appOrder/renewOfficeOrderImm.html",
                        new OrderNowBean(), getParams_2(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("tag", volleyError.toString());
                        dialog.hide();
                        Toast.makeText(OrderActivity2.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(request);
                break;
        }

    }

    /**
     * rentType and months are 0 and 1 for 100 and 1 and 3 for 200. totalMoney uses the same
     * formula as the screen, and for any other method none of these three keys is added.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> param = new HashMap<>();
        if (method == 100){
            param.put("rentType", "0");
            param.put("months", "1");
            param.put("totalMoney",(suberOrder.get(position).getDiscountMonthPrice() * suberOrder.get(position).getStotal() * 1)+"");
        }else if (method == 200){
            param.put("rentType", "1");
            param.put("months", "3");
            param.put("totalMoney",(suberOrder.get(position).getDiscountReasonPrice() * suberOrder.get(position).getStotal() * 3)+"");
        }

        param.put("towerId", Integer.toString(towerId));
        param.put("userId", userId);
        // The dates are read back from the TextViews set in initView, so the request carries the
        // displayed renewal and contract dates.
        param.put("startDate", leaseStartDate2.getText().toString());
        param.put("expirationDate", leaseEndDate2.getText().toString());
        param.put("contractStartDate", leaseStartDate.getText().toString());
        param.put("contractEndDate", leaseEndDate.getText().toString());
        // typeId and stotal are single values taken from the selected sub-order, not comma-joined
        // lists.
        param.put("typeId", suberOrder.get(position).getOfficeTypeId()+"");
        param.put("stotal", suberOrder.get(position).getStotal()+"");
        param.put("contractMonths", contractMonths+"");
        return param;
    }

    @Subscribe
    public void onEventMainThread(OrderNowBean bean){
        dialog.dismiss();
        addOrderEntity = bean.getAddOrder().get(0);
        Toast.makeText(OrderActivity2.this, "" + addOrderEntity.getMessage(), Toast.LENGTH_SHORT).show();
        if (addOrderEntity.getStatus().equals("0")){
            Intent intent = new Intent(OrderActivity2.this, OrderDetailsActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("orderId", addOrderEntity.getOrderId());
            intent.putExtra("index", 11);
            startActivity(intent);
            finish();
        }
    }
}
