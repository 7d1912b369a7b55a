/*
 * Loads one order and its sub-orders by orderId and lists each sub-order as a renewable
 * workstation row. The id comes from the launching intent and is kept so onRestart can reload the
 * same order. The parsed OfficeUsesDetailsBean reaches the BaseBean subscriber through EventBus,
 * and the subscriber builds a fresh adapter with one row per sub-order. Each row's renew button
 * opens SelectPaymethodActivity2 with the whole sub-order list, the row's position, and dates and
 * ids taken from the first order entry.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.OfficeUsesDetailsBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.List;

public class MyOfficeActivity extends BaseActivity {


    private ListView myListView;
    /**
     * Taken from the intent extra "orderId", or 1000 when the extra is absent; reused by
     * onRestart.
     */
    private int orderId;
    /**
     * Only element 0 is read, and its dates and ids are shared by every row.
     */
    private List<OfficeUsesDetailsBean.OrderEntity> order;
    /**
     * Source of the list rows; it is also passed whole to the next screen together with the chosen
     * position.
     */
    private List<OfficeUsesDetailsBean.SuberOrderEntity> suberOrder;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;

    /**
     * The bus registration must happen before initView, because initView queues the request whose
     * result the subscriber handles.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relet_office);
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
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.show();
        myListView = (ListView) findViewById(R.id.office_list);
        View head = findViewById(R.id.relet_office);
        TextView textView = (TextView) head.findViewById(R.id.title);
        textView.setText("工位续租");
        orderId = getIntent().getIntExtra("orderId", 1000);
        StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appOrder/listOrderAndSubOrder.html?orderId=%s",
                Integer.toString(orderId)), new OfficeUsesDetailsBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(MyOfficeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
        // 放入请求队列
        requestQueue.add(stringRequest);
    }

    protected void onRestart() {
        super.onRestart();
        // Reloads the same orderId when the activity returns from being stopped, so the list
        // reflects any renewal made on the next screen.
        StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appOrder/listOrderAndSubOrder.html?orderId=%s",
                Integer.toString(orderId)), new OfficeUsesDetailsBean(), this);
        requestQueue.add(stringRequest);
    }


    /**
     * Every click routed here closes the screen, whichever view it came from.
     */
    public void onClick(View v) {
        finish();
    }

    /**
     * Takes any BaseBean, so any such event posted while registered dismisses the dialog; only an
     * OfficeUsesDetailsBean rebuilds the list.
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        dialog.dismiss();
        if (baseBean instanceof OfficeUsesDetailsBean) {
            OfficeUsesDetailsBean officeUsesDetailsBean = (OfficeUsesDetailsBean) baseBean;
            order = officeUsesDetailsBean.getOrder();
            suberOrder = officeUsesDetailsBean.getSuberOrder();
            // The adapter is given the sub-order list, the row layout and the list size as its
            // item count, so there is one row per sub-order.
            MyBaseAdapter<OfficeUsesDetailsBean.SuberOrderEntity> myBaseAdapter = new MyBaseAdapter<OfficeUsesDetailsBean.SuberOrderEntity>(suberOrder,
                    R.layout.item_relet_layout, this, suberOrder.size()) {
                // Reassigned on each fileData call; the click listener below does not read it and
                // uses the captured position instead.
                private OfficeUsesDetailsBean.SuberOrderEntity suberOrderEntity;

                @Override
                protected void fileData(MyViewHolder myViewHolder, final int position) {
                    suberOrderEntity = suberOrder.get(position);
                    TextView facilityName = (TextView) myViewHolder.findView(R.id.facility_name);
                    facilityName.setText(suberOrderEntity.getOfficeType() + "");
                    TextView facilityPrice = (TextView) myViewHolder.findView(R.id.facility_price);
                    facilityPrice.setText(suberOrderEntity.getPrice()+ "元/月");
                    TextView monthPayDiscount = (TextView) myViewHolder.findView(R.id.month_pay_discount2);
                    monthPayDiscount.setText(suberOrderEntity.getDiscountMonthPrice()+ "元/月");
                    TextView quarterPayDiscount = (TextView) myViewHolder.findView(R.id.quarter_pay_discount2);
                    quarterPayDiscount.setText(suberOrderEntity.getDiscountReasonPrice()+ "元/月");
                    TextView depositRev = (TextView) myViewHolder.findView(R.id.deposit_re);
                    depositRev.setText(suberOrderEntity.getDeposit()+ "元");
                    TextView stationNum = (TextView) myViewHolder.findView(R.id.station_num);
                    stationNum.setText(suberOrderEntity.getStotal() + "");
                    TextView leaseCycle = (TextView) myViewHolder.findView(R.id.let_cycle);
                    // The lease cycle is the first order's contract start and end joined by 至; the
                    // pay cycle below joins its settled and expiration times the same way.
                    leaseCycle.setText(order.get(0).getContractStartDate()+"至"+order.get(0).getContractEndDate());
                    TextView payCycle = (TextView) myViewHolder.findView(R.id.pay_cycle);
                    payCycle.setText(order.get(0).getSettledTime() + "至" + order.get(0).getExpirationDate());
                    // This looks up the same view as facilityPrice, so the list price just set is
                    // drawn struck through beside the two discounted monthly prices.
                    TextView particular = (TextView) myViewHolder.findView(R.id.facility_price);
                    particular.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    View reletOffice = myViewHolder.findView(R.id.relet_office2);
                    reletOffice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyOfficeActivity.this, SelectPaymethodActivity2.class);
                            // putExtra with a Serializable cast requires the runtime list to
                            // actually be serializable for the extra to be delivered.
                            intent.putExtra("suberOrder",(Serializable)suberOrder);
                            // position is final and captured per row, so each renew button reports
                            // its own row index to the next screen.
                            intent.putExtra("position",position);
                            intent.putExtra("contractStartDate", order.get(0).getContractStartDate());
                            intent.putExtra("contractEndDate", order.get(0).getContractEndDate());
                            intent.putExtra("startDate", order.get(0).getSettledTime());
                            intent.putExtra("expirationDate", order.get(0).getExpirationDate());
                            intent.putExtra("contractMonths", order.get(0).getContractMonths());
                            intent.putExtra("months", order.get(0).getMonths());
                            intent.putExtra("towerId", order.get(0).getTowerId());
                            intent.putExtra("towerName", order.get(0).getBuildName());
                            startActivity(intent);


                        }
                    });

                }
            };
            myListView.setAdapter(myBaseAdapter);
        }
    }
}
