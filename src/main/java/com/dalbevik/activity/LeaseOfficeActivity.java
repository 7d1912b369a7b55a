/*
 * Lets a user choose workstation types, a check-in date and a number of weeks, then places an
 * order. onCreate reads the user id and request queue from MyApplication, registers with EventBus
 * and builds the views from an officeType list passed in the intent. StationAdapter gets this
 * activity as its CallBack; each getTotal call updates the totals and rebuilds stationBean with
 * comma-joined price, type and count lists. pay_now copies the current date, weeks and total into
 * that bean and sends its string as the query of an order request. The OrderNowBean result arrives
 * in onEventMainThread. Running amounts live as text in TextViews and are parsed back with
 * Integer.parseInt whenever they are needed.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bruce.pickerview.popwindow.PickerPopWin;
import com.dalbevik.R;
import com.dalbevik.adapter.StationAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.OrderNowBean;
import com.dalbevik.bean.StationBean;
import com.dalbevik.bean.TowerDetailsBean;
import com.dalbevik.interf.CallBack;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.DateStyle;
import com.dalbevik.utils.DateUtil;
import com.dalbevik.utils.MyCacheUtils;
import com.dalbevik.view.MyListView;
import com.zhy.autolayout.AutoLayoutActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 租用工位界面
 */
public class LeaseOfficeActivity extends AutoLayoutActivity implements CallBack {
    private TextView address, pText;
    private ImageView meetingCover;
    private String userId;
    private TextView checkInDate, checkInCycle;
    private TextView totalMoney, stationDeposit, totalPay;
    private TextView endDateView;
    private MyListView listView;
    /**
     * Comes from the intent. Its size fixes the lengths of price, typeId and stotal, and its first
     * element supplies towerId, so it must be non-empty.
     */
    private List<TowerDetailsBean.OfficeTypeEntity> officeType;
    //时间
    private int year, month, day;
    //所属大厦的ID
    private int towerId;
    private String addr, imageUrl;
    //json字符串
    private String json;
    /**
     * Replaced by a new instance on every getTotal call, and pay_now writes into the latest one.
     */
    private StationBean stationBean;
    private int orderId, pos;
    private String message, status;
    /**
     * price, typeId and stotal hold one slot per office type, indexed by the adapter position
     * passed to getTotal.
     */
    private String[] price;
    private String[] typeId;
    private String[] stotal;
    private RequestQueue requestQueue;
    private List<OrderNowBean.AddOrderEntity> addOrder;
    private ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_office);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        // getTotal parses this with Integer.parseInt, so a numeric id must be stored under
        // "userId".
        userId = myApplication.getSharedPreferences().getString("userId", null);
        requestQueue = myApplication.getRequestQueue();

        // Paired with the unregister in onDestroy. While registered, onEventMainThread receives
        // OrderNowBean events.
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
        dialog.setMessage("加载中...");
        //获取地址、封面控件
        address = (TextView) findViewById(R.id.address);
        pText = (TextView) findViewById(R.id.p_text);
        meetingCover = (ImageView) findViewById(R.id.meeting_cover);
        //获取入住日期、周期控件
        checkInDate = (TextView) findViewById(R.id.check_in_date);
        checkInCycle = (TextView) findViewById(R.id.check_in_cycle);
        //获取当前时间
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so +1 gives the calendar month. Month and day are not
        // zero-padded, and the text is later parsed with DateStyle.YYYY_MM_DD.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        checkInDate.setText(year + "-" + month + "-" + day);

        Intent intent = getIntent();
        // This is an unchecked cast of the serialized extra to the list type.
        officeType = (List<TowerDetailsBean.OfficeTypeEntity>) intent.getSerializableExtra("officeType");
        addr = intent.getStringExtra("addr");
        imageUrl = intent.getStringExtra("imageUrl");
        //显示地址
        address.setText(addr);
        //获取towerId
        towerId = officeType.get(0).getTowerId();
        //加载封面图片
        MyCacheUtils.imageCache(imageUrl, requestQueue, meetingCover, this);

        listView = (MyListView) findViewById(R.id.listView_station_type);
        //适配器
        StationAdapter stationAdapter = new StationAdapter(officeType, this);
        listView.setAdapter(stationAdapter);
        //共计
        totalMoney = (TextView) findViewById(R.id.total_money);
        //工位保证金
        stationDeposit = (TextView) findViewById(R.id.station_deposit);
        //合计支付金额
        totalPay = (TextView) findViewById(R.id.total_pay);
        //设置截至日期
        endDateView = (TextView) findViewById(R.id.end_date);

        // The week count here comes from the initial text of the check_in_cycle view. The end date
        // is the start plus cycle*7 days, so a cycle of 4 ends 28 days after check-in.
        String inDate = checkInDate.getText().toString();
        String inCycle = checkInCycle.getText().toString();
        int cycle = Integer.parseInt(inCycle);
        Date date = DateUtil.StringToDate(inDate, DateStyle.YYYY_MM_DD);
        Date endDate = DateUtil.addDay(date, cycle * 7);
        String endingDate = DateUtil.DateToString(endDate, DateStyle.YYYY_MM_DD);
        endDateView.setText(endingDate);

        //创建数组
        //价格
        price = new String[officeType.size()];
        //类型ID
        typeId = new String[officeType.size()];
        //数量
        stotal = new String[officeType.size()];
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relative1:
                //选择时间
                DatePickerPopWin pickerPopWin = new DatePickerPopWin(LeaseOfficeActivity.this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        Toast.makeText(LeaseOfficeActivity.this, dateDesc, Toast.LENGTH_SHORT).show();
                        checkInDate.setText(dateDesc);


                        String inDate = checkInDate.getText().toString();
                        String inCycle = checkInCycle.getText().toString();
                        int cycle = Integer.parseInt(inCycle);
                        Date date = DateUtil.StringToDate(inDate, DateStyle.YYYY_MM_DD);
                        Date endDate = DateUtil.addDay(date, cycle * 7);
                        String endingDate = DateUtil.DateToString(endDate, DateStyle.YYYY_MM_DD);
                        endDateView.setText(endingDate);
                    }
                });
                pickerPopWin.showPopWin(LeaseOfficeActivity.this);
                break;
            case R.id.relative2:
                //选择租赁周期
                PickerPopWin pickerPopWin1 = new PickerPopWin(LeaseOfficeActivity.this, new PickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The picker's month value is used as the number of weeks.
                        checkInCycle.setText(month + "");

                        String inDate = checkInDate.getText().toString();
                        String inCycle = checkInCycle.getText().toString();
                        int cycle = Integer.parseInt(inCycle);
                        Date date = DateUtil.StringToDate(inDate, DateStyle.YYYY_MM_DD);
                        Date endDate = DateUtil.addDay(date, cycle * 7);
                        String endingDate = DateUtil.DateToString(endDate, DateStyle.YYYY_MM_DD);
                        endDateView.setText(endingDate);

                        // Recomputed because the week count changed: total × weeks + deposit, e.g.
                        // 300 × 4 + 500 = 1700.
                        totalPay.setText(Integer.parseInt(totalMoney.getText().toString()) * Integer.parseInt(inCycle) + Integer.parseInt(stationDeposit.getText().toString()) + "");
                    }
                });
                pickerPopWin1.showPopWin(LeaseOfficeActivity.this);
                break;
            case R.id.pay_now:
                // A zero total is taken to mean that no workstation type has been picked yet.
                if (Integer.parseInt(totalPay.getText().toString()) == 0) {
                    Toast.makeText(LeaseOfficeActivity.this, "请选择工位类型", Toast.LENGTH_SHORT).show();
                } else {
                    //显示对话框
                    dialog.show();
                    //立即支付订单：日期、周期与合计取选择器的当前值
                    stationBean.setStartDate(checkInDate.getText().toString());
                    stationBean.setExpirationDate(endDateView.getText().toString());
                    stationBean.setWeeks(Integer.parseInt(checkInCycle.getText().toString()));
                    stationBean.setTotalMoney(Integer.parseInt(totalPay.getText().toString()));
                    json = stationBean.toString();
                    // The bean's toString output becomes the whole query string of the order URL.
                    String url = String.format("http://app.example/project/appOrder/addAppOrder.html?%s", json);
                    // The dialog shown above is dismissed in onEventMainThread, the handler for
                    // OrderNowBean events.
                    StringRequest stringRequest = new MyStringReqeust(url, new OrderNowBean(), this);
                    requestQueue.add(stringRequest);
                }
                break;
        }
    }

    @Override
    public void getTotal(int tag, int money, String type, int deposit, int num, int officeTypeId, int position) {
        pos = position;
        //tag:1为减，2为加
        if (tag == 1) {
            // The deposit is reduced only while it is non-zero, e.g. 500 − 500 gives 0; at 0 it
            // stays 0. A non-zero deposit smaller than the amount can still go negative.
            if (Integer.parseInt(stationDeposit.getText().toString()) != 0) {
                stationDeposit.setText(Integer.parseInt(stationDeposit.getText().toString()) - deposit + "");
            } else {
                stationDeposit.setText(Integer.parseInt(stationDeposit.getText().toString()) + "");
            }

            // The subtotal drops only if it is non-zero and at least money. For example, a
            // subtotal of 300 with money 500 stays 300.
            if (Integer.parseInt(totalMoney.getText().toString()) != 0 && Integer.parseInt(totalMoney.getText().toString()) >= money) {
                totalMoney.setText(Integer.parseInt(totalMoney.getText().toString()) - money + "");
            } else {
                totalMoney.setText(Integer.parseInt(totalMoney.getText().toString()) + "");
            }

        } else if (tag == 2) {
            //money:价格
            totalMoney.setText(Integer.parseInt(totalMoney.getText().toString()) + money + "");
            stationDeposit.setText(Integer.parseInt(stationDeposit.getText().toString()) + deposit + "");
        }

        //合计支付金额=（共计*周期）+铺底保证金
        totalPay.setText(Integer.parseInt(totalMoney.getText().toString()) * Integer.parseInt(checkInCycle.getText().toString()) + Integer.parseInt(stationDeposit.getText().toString()) + "");
        //创建StationBean
        stationBean = new StationBean();
        //保证金
        stationBean.setDeposit(Integer.parseInt(stationDeposit.getText().toString()));
        //开始时间
        stationBean.setStartDate(checkInDate.getText().toString());
        //截至时间
        stationBean.setExpirationDate(endDateView.getText().toString());
        //周期
        stationBean.setWeeks(Integer.parseInt(checkInCycle.getText().toString()));
        //TowerId
        stationBean.setTowerId(towerId);
        //获取用户ID
        stationBean.setUserId(Integer.parseInt(userId));
        //共计
        stationBean.setAmount(Integer.parseInt(totalMoney.getText().toString()));
        //合计支付金额
        stationBean.setTotalMoney(Integer.parseInt(totalPay.getText().toString()));
        //价格,是个数组，但是传递过去是字符串
        price[position] = money + "";
        StringBuffer priceBuffer = new StringBuffer();
        for (int i = 0; i < price.length; i++) {
            if (price[i] == null) {
                price[i] = "0";
            }
            // A comma follows every element except the last, so the joined string has exactly one
            // entry per office type.
            if (i != (price.length - 1)) {
                priceBuffer.append(price[i] + ",");
            } else {
                priceBuffer.append(price[i] + "");
            }
        }
        stationBean.setPrice(priceBuffer.toString());
        //类型ID
        typeId[position] = officeTypeId + "";
        StringBuffer typeIdBuffer = new StringBuffer();
        for (int i = 0; i < typeId.length; i++) {
            if (typeId[i] == null) {
                typeId[i] = "0";
            }
            if (i != (typeId.length - 1)) {
                typeIdBuffer.append(typeId[i] + ",");
            } else {
                typeIdBuffer.append(typeId[i] + "");
            }
        }
        stationBean.setTypeId(typeIdBuffer.toString());
        //数量
        stotal[position] = num + "";
        StringBuffer stotalBuffer = new StringBuffer();
        for (int i = 0; i < stotal.length; i++) {
            if (stotal[i] == null) {
                stotal[i] = "0";
            }
            if (i != (stotal.length - 1)) {
                stotalBuffer.append(stotal[i] + ",");
            } else {
                stotalBuffer.append(stotal[i] + "");
            }
        }
        stationBean.setStotal(stotalBuffer.toString());
    }

    //立即支付订单解析获取数据
    @Subscribe
    public void onEventMainThread(OrderNowBean orderNowBean) {
        //隐藏对话框
        dialog.dismiss();
        //获取解析的数据
        addOrder = orderNowBean.getAddOrder();
        //状态
        status = addOrder.get(0).getStatus();
        //提醒
        message = addOrder.get(0).getMessage();
        //订单Id
        orderId = addOrder.get(0).getOrderId();
        // Status "0" opens the order details with the order id, type 0, index 9 and this towerId.
        // Any other status shows the server's message as a toast.
        if ("0".equals(status)) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            //订单ID
            intent.putExtra("orderId", orderId);
            //类型
            intent.putExtra("type", 0);
            //存放主页面的信息index
            intent.putExtra("index", 9);
            intent.putExtra("towerId", towerId);
            startActivity(intent);
        } else {
            Toast.makeText(LeaseOfficeActivity.this, message + "", Toast.LENGTH_SHORT).show();
        }
    }
}
