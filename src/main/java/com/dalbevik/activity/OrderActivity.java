/*
 * Shows the confirmation screen for a workstation order and submits it. initView reads the chosen
 * station data and lease dates from the launching Intent and splits the comma-joined station
 * fields. initData then builds one SelectStationBean per kept station type and also builds
 * comma-joined strings for the request. The list adapter shows each type's line cost, and a loop
 * sums all lines into pay. With the agreement box checked, submit posts getParams_2 through the
 * shared Volley queue, and onEventMainThread handles the OrderNowBean that arrives on EventBus
 * while the activity is registered.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.OrderNowBean;
import com.dalbevik.bean.SelectStationBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.DateUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工位订单信息
 */
public class OrderActivity extends BaseActivity {
    /**
     * Comma-joined per-type values from the incoming SelectStationBean. initView splits all six
     * strings on commas, and after initData drops the zeros they are matched position by position.
     */
    private String stationDeposit;
    private String stationNums;
    private String stationPrice;
    private String stationPrice2;
    private String stationType;
    private String stationTypeId;
    private TextView payMethod;
    private TextView towerName;
    private TextView leaseStartDate;
    private TextView leaseEndDate;
    /**
     * Lease values from the Intent: checkInDate is the contract start, endDateView the contract
     * end shown on screen, checkInCircle the contract length sent as contractMonths, and name the
     * tower name shown.
     */
    private String checkInDate;
    private String checkInCircle;
    private String endDateView;
    private String name;
    private ListView stationOrderList;
    private CheckBox agreeBox;
    private TextView leaseStartDate2;
    private TextView leaseEndDate2;
    private TextView shouldPay;
    /**
     * Split forms of the six station strings, read only by initData.
     */
    private String[] type;
    private String[] typeId;
    private String[] price;
    private String[] price2;
    private String[] nums;
    private String[] deposit;
    /**
     * selectStationBean holds the bean received from the Intent; selectStationBean1 holds the
     * current bean in the total loop in initView.
     */
    private SelectStationBean selectStationBean;
    private SelectStationBean selectStationBean1;
    private OrderNowBean.AddOrderEntity addOrderEntity;
    /**
     * One bean per non-zero station type, filled by initData; it backs both the list adapter and
     * the order total.
     */
    private List<SelectStationBean> selectStationBeans = new ArrayList<>();

    private ProgressDialog dialog;

    /**
     * Each buffer collects one value per kept type followed by a comma, e.g. "3,5,". getParams_2
     * sends the typeId, num and deposit buffers.
     */
    private StringBuffer typeBuffer = new StringBuffer();
    private StringBuffer typeIdBuffer = new StringBuffer();
    private StringBuffer priceBuffer = new StringBuffer();
    private StringBuffer numBuffer = new StringBuffer();
    private StringBuffer depositBuffer = new StringBuffer();
    private StringBuffer price2Buffer = new StringBuffer();

    /**
     * Read from shared preferences and null if no userId was saved; getParams_2 sends it as is.
     */
    private String userId;
    private RequestQueue requestQueue;
    private int towerId;

    //100按月；200按季
    private int method;
    /**
     * Order total in yuan. initView accumulates it with +=, so it depends on starting at 0, and
     * getParams_2 sends it as totalMoney.
     */
    private int pay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        userId = application.getSharedPreferences().getString("userId", null);
        // Registering before initView makes the subscriber ready before any order can be
        // submitted; onDestroy unregisters so the bus stops delivering to a finished activity.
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
        selectStationBean = (SelectStationBean) getIntent().getSerializableExtra("selectStation");
        stationDeposit = selectStationBean.getStationDeposit();
        stationNums = selectStationBean.getStationNums();
        stationPrice = selectStationBean.getStationPrice();
        stationPrice2 = selectStationBean.getStationPrice2();
        stationType = selectStationBean.getStationType();
        stationTypeId = selectStationBean.getStationTypeId();

        //接受传递过来的charu数据
        checkInDate = getIntent().getStringExtra("checkInDate");
        checkInCircle = getIntent().getStringExtra("checkInCircle");
        endDateView = getIntent().getStringExtra("endDateView");
        name = getIntent().getStringExtra("name");
        // -1999 stands for a missing extra. Every method other than 100 is displayed as quarterly.
        method = getIntent().getIntExtra("method", -1999);
        towerId = getIntent().getIntExtra("towerId", -1999);

        payMethod = (TextView) findViewById(R.id.pay_method);
        if (method == 100){
            payMethod.setText("按月度付款");
        }else {
            payMethod.setText("按季度付款");
        }

        towerName = (TextView) findViewById(R.id.tower_name2);
        leaseStartDate = (TextView) findViewById(R.id.lease_start_date);
        leaseEndDate = (TextView) findViewById(R.id.lease_end_date);
        stationOrderList = (ListView) findViewById(R.id.station_order_list);
        agreeBox = (CheckBox) findViewById(R.id.agree_box2);
        leaseStartDate2 = (TextView) findViewById(R.id.lease_start_date2);
        leaseEndDate2 = (TextView) findViewById(R.id.lease_end_date2);
        shouldPay = (TextView) findViewById(R.id.should_pay);
        towerName.setText(name);
        leaseStartDate.setText(checkInDate);
        leaseEndDate.setText(endDateView);
        leaseStartDate2.setText(checkInDate);

        // First payment period: the start date plus 1 month for monthly or 3 months otherwise,
        // computed by DateUtil.addMonth. getParams_2 later reads this text back as expirationDate.
        if (method == 100){
            leaseEndDate2.setText(DateUtil.addMonth(checkInDate, 1));
        }else {
            leaseEndDate2.setText(DateUtil.addMonth(checkInDate, 3));
        }


        //将字符串转换为数组
        type = stationType.split(",");
        typeId = stationTypeId.split(",");
        price = stationPrice.split(",");
        price2 = stationPrice2.split(",");
        nums = stationNums.split(",");
        deposit = stationDeposit.split(",");

        // This must run before the adapter is built, because the adapter takes selectStationBeans
        // and its size when it is constructed.
        initData();
        //填充显示数据
        MyBaseAdapter<SelectStationBean> stationAdapter = new MyBaseAdapter<SelectStationBean>(selectStationBeans, R.layout.item_station_order_layout, this, selectStationBeans.size()) {
            private SelectStationBean selectStationBean;

            @Override
            protected void fileData(MyViewHolder holder, int position) {
                selectStationBean = selectStationBeans.get(position);

                if (method == 100){
                    ((TextView)holder.findView(R.id.price_text)).setText("月付价：");
                    ((TextView)holder.findView(R.id.cycle)).setText("1个月");
                    ((TextView)holder.findView(R.id.station_price)).setText(selectStationBean.getStationPrice() + "元/月");
                }else {
                    ((TextView)holder.findView(R.id.price_text)).setText("季付价：");
                    ((TextView)holder.findView(R.id.cycle)).setText("3个月");
                    ((TextView)holder.findView(R.id.station_price)).setText(selectStationBean.getStationPrice2() + "元/月");
                }

                ((TextView)holder.findView(R.id.station_type2)).setText(selectStationBean.getStationType());
                ((TextView)holder.findView(R.id.price_text2)).setText("x"+selectStationBean.getStationNums());
                ((TextView)holder.findView(R.id.deposit3)).setText(selectStationBean.getStationDeposit()+"元");
                ((TextView)holder.findView(R.id.deposit_num)).setText("x"+selectStationBean.getStationNums());

                // Monthly example: deposit 500, count 2 and price 800 give 500*2 + 800*2*1 = 2600.
                // Quarterly with price2 700 gives 500*2 + 700*2*3 = 5200. Integer.parseInt throws
                // NumberFormatException on any non-integer string.
                int shouldPay = 0;
                if (method == 100){
                    shouldPay = Integer.parseInt(selectStationBean.getStationDeposit()) * Integer.parseInt(selectStationBean.getStationNums())
                            + Integer.parseInt(selectStationBean.getStationPrice()) * Integer.parseInt(selectStationBean.getStationNums()) * 1;
                }else {
                    shouldPay = Integer.parseInt(selectStationBean.getStationDeposit()) * Integer.parseInt(selectStationBean.getStationNums())
                            + Integer.parseInt(selectStationBean.getStationPrice2()) * Integer.parseInt(selectStationBean.getStationNums()) * 3;
                }

                ((TextView)holder.findView(R.id.should_pay2)).setText("￥"+shouldPay);
            }

        };
        stationOrderList.setAdapter(stationAdapter);

        //计算订单合计

        for (int i=0; i < selectStationBeans.size(); i++){
            selectStationBean1 = selectStationBeans.get(i);
            if (method == 100){
                pay += (Integer.parseInt(selectStationBean1.getStationDeposit()) * Integer.parseInt(selectStationBean1.getStationNums())
                        + Integer.parseInt(selectStationBean1.getStationPrice()) * Integer.parseInt(selectStationBean1.getStationNums()) * 1);
            }else {
                pay += (Integer.parseInt(selectStationBean1.getStationDeposit()) * Integer.parseInt(selectStationBean1.getStationNums())
                        + Integer.parseInt(selectStationBean1.getStationPrice2()) * Integer.parseInt(selectStationBean1.getStationNums()) * 3);
            }

        }
        shouldPay.setText(pay+"元");


    }

    /**
     * Drops every "0" entry from each split array on its own, then pairs the filtered lists by
     * index into beans, one per kept type. Each step reads index i from every list, so every
     * filtered list needs at least as many entries as typeList, or get throws.
     */
    private void initData() {
        List<String> typeList = new ArrayList<String>();
        for (int i = 0; i < type.length; i++) {
            if (type[i].equals("0")) {
                continue;
            } else {
                typeList.add(type[i]);
            }
        }

        List<String> typeIdList = new ArrayList<String>();
        for (int i = 0; i < typeId.length; i++) {
            if (typeId[i].equals("0")) {
                continue;
            } else {
                typeIdList.add(typeId[i]);
            }
        }

        List<String> priceList = new ArrayList<String>();
        for (int i = 0; i < price.length; i++) {
            if (price[i].equals("0")) {
                continue;
            } else {
                priceList.add(price[i]);
            }
        }

        List<String> numList = new ArrayList<String>();
        for (int i = 0; i < nums.length; i++) {
            if (nums[i].equals("0")) {
                continue;
            } else {
                numList.add(nums[i]);
            }
        }

        List<String> deposutList = new ArrayList<String>();
        for (int i = 0; i < deposit.length; i++) {
            if (deposit[i].equals("0")) {
                continue;
            } else {
                deposutList.add(deposit[i]);
            }
        }


        List<String> price2List = new ArrayList<String>();
        for (int i = 0; i < price2.length; i++) {
            if (price2[i].equals("0")) {
                continue;
            } else {
                price2List.add(price2[i]);
            }
        }

        // Each bean also carries the contract length checkInCircle. The buffers receive the same
        // values with trailing commas, e.g. type ids 3 and 5 give "3,5,".
        for (int i = 0; i < typeList.size(); i++) {
            SelectStationBean bean = new SelectStationBean();
            bean.setStationTypeId(typeIdList.get(i));
            bean.setStationType(typeList.get(i));
            bean.setStationDeposit(deposutList.get(i));
            bean.setStationNums(numList.get(i));
            bean.setStationPrice(priceList.get(i));
            bean.setStationPrice2(price2List.get(i));
            bean.setStationCycle(checkInCircle);
            selectStationBeans.add(bean);
            typeBuffer.append(typeList.get(i) + ",");
            typeIdBuffer.append(typeIdList.get(i) + ",");
            priceBuffer.append(priceList.get(i) + ",");
            numBuffer.append(numList.get(i) + ",");
            depositBuffer.append(deposutList.get(i) + ",");
            price2Buffer.append(price2List.get(i) + ",");
        }
    }

    /**
     * Handles clicks by view id. Back closes the screen, the agreement view flips the box, the
     * protocol link opens H5RegisterActivity, and submit sends the order.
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
                // Submitting needs the agreement box checked; otherwise a toast asks the user to
                // agree and nothing is sent.
                if (!agreeBox.isChecked()) {
                    Toast.makeText(this, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The progress dialog stays up until onEventMainThread dismisses it or the error
                // listener hides it.
                dialog.show();
                // POSTs the form fields from getParams_2 with an OrderNowBean instance handed to
                // the request. Only an error listener is given here, and it logs the error and
                // shows a network-error toast.
                StringRequest request = new MyStringReqeust(Request.Method.POST,
                        "http://203.0.113.1/sktProject/appOrder/addAppOrderImm.html",
                        new OrderNowBean(), getParams_2(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("tag", volleyError.toString());
                        dialog.hide();
                        Toast.makeText(OrderActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(request);
                break;
        }

    }

    /**
     * Builds the form body. rentType and months are 0 and 1 for monthly (100) and 1 and 3 for
     * quarterly (200); for any other method neither key is added.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> param = new HashMap<>();
        if (method == 100){
            param.put("rentType", "0");
            param.put("months", "1");
        }else if (method == 200){
            param.put("rentType", "1");
            param.put("months", "3");
        }

        param.put("towerId", Integer.toString(towerId));
        param.put("userId", userId);
        // The dates are read back from the TextViews filled in initView, so the request carries
        // exactly the dates the screen shows.
        param.put("startDate", leaseStartDate2.getText().toString());
        param.put("expirationDate", leaseEndDate2.getText().toString());
        param.put("contractStartDate", leaseStartDate.getText().toString());
        param.put("contractEndDate", leaseEndDate.getText().toString());
        // pay as summed by the total loop in initView.
        param.put("totalMoney", pay +"");  //合计
        param.put("contractMonths", checkInCircle);
        // Comma-joined values with a trailing comma, matched by index across typeId, stotal and
        // deposit.
        param.put("typeId", typeIdBuffer.toString());
        param.put("stotal", numBuffer.toString());
        param.put("deposit", depositBuffer.toString());
        return param;
    }

    @Subscribe
    public void onEventMainThread(OrderNowBean bean){
        dialog.dismiss();
        addOrderEntity = bean.getAddOrder().get(0);
        Toast.makeText(OrderActivity.this, "" + addOrderEntity.getMessage(), Toast.LENGTH_SHORT).show();
        if (addOrderEntity.getStatus().equals("0")){
            Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("orderId", addOrderEntity.getOrderId());
            intent.putExtra("index", 9);
            intent.putExtra("towerId", towerId);
            startActivity(intent);
            finish();
        }
    }
}
