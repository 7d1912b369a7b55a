/*
 * Lists one user's daily spending, grouped by month. initView shows a progress dialog and queues a
 * GET request with the "userId" Intent extra on the Volley queue taken from MyApplication.
 * onEventMainThread handles the resulting DialyConsumeBean event: it dismisses the dialog, reveals
 * the scroll view and binds a MyBaseAdapter in which each row holds one month header plus one
 * inflated line per consumption entry. The dialog is created in initView and used by the error
 * listener, the event handler and onDestroy.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.dalbevik.bean.DialyConsumeBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class DialyConsumeActivity extends BaseActivity {
    private RequestQueue requestQueue;
    /**
     * Month groups from the last response; the adapter reads them by row position.
     */
    private List<DialyConsumeBean.DailyConsumeEntity> dailyConsume;
    private MyListView myListView;
    private LinearLayout empty;
    private ProgressDialog dialog;
    /**
     * The scroll view is made visible only once data arrives.
     */
    private ScrollView view;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialy_consume);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue=application.getRequestQueue();
        // Registered before initView queues the request, so the response event has a subscriber.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a still-showing dialog from outliving its activity window.
        dialog.dismiss();
    }

    private void initView() {
        view = (ScrollView) findViewById(R.id.scollView3);
        // The title and back button live inside the included top bar R.id.layout, so they are
        // looked up through it.
        TextView title= (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("日常消费");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.show();
        myListView= (MyListView) findViewById(R.id.consume_list);
        empty= (LinearLayout) findViewById(R.id.empty);
        userId = getIntent().getStringExtra("userId");
        // The user id is formatted straight into the query string of a GET request.
        StringRequest request1 = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/card/searchMyDailyCounsumeByUserId.html?userId=%s",userId), new DialyConsumeBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag",error.toString());
                // The error path only hides the dialog; it is dismissed for good in onDestroy.
                dialog.hide();
                Toast.makeText(DialyConsumeActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request1);
    }

    @Subscribe
    public void onEventMainThread(final DialyConsumeBean dialyConsumeBean) {
        dialog.dismiss();
        view.setVisibility(View.VISIBLE);
        dailyConsume = dialyConsumeBean.getDailyConsume();
        // The item count is taken from the list's size, so the response must contain a non-null
        // list.
        MyBaseAdapter<DialyConsumeBean.DailyConsumeEntity> baseAdapter = new MyBaseAdapter<DialyConsumeBean.DailyConsumeEntity>(dailyConsume, R.layout.item_recharge_month, DialyConsumeActivity.this, dailyConsume.size()) {
           // Scratch fields reused for every row, meaningful only during one fileData call.
           private DialyConsumeBean.DailyConsumeEntity dailyConsumeEntity;
            private List<DialyConsumeBean.DailyConsumeEntity.DataListEntity> dataList;
            private LinearLayout view;
            @Override
            protected void fileData(MyViewHolder holder, int position) {
                dailyConsumeEntity = dailyConsume.get(position);
                TextView month= (TextView) holder.findView(R.id.lv_recharge_month);
                month.setText(dailyConsumeEntity.getYearmonth());
                view = (LinearLayout) holder.findView(R.id.content);
                // Rows can be recycled, so the previous month's lines are cleared first; without
                // this, lines would pile up across months.
                view.removeAllViews();
                dataList = dailyConsumeEntity.getDataList();
                for (int i = 0; i <dataList.size() ; i++) {
                    // Inflated with no parent, so the layout params of the XML root are not
                    // applied before addView.
                    View view1 = LayoutInflater.from(DialyConsumeActivity.this).inflate(R.layout.consume_layout, null);
                    TextView consume= (TextView) view1.findViewById(R.id.consume);
                    consume.setText("￥"+dataList.get(i).getAmount());
                    TextView week= (TextView) view1.findViewById(R.id.week);
                    week.setText(dataList.get(i).getWeek());
                    TextView day= (TextView) view1.findViewById(R.id.day);
                    day.setText(dataList.get(i).getDay());
                    TextView uses= (TextView) view1.findViewById(R.id.uses);
                    uses.setText(dataList.get(i).getConsumeType());
                    view.addView(view1);
                }
            }
        };
        myListView.setAdapter(baseAdapter);
        // The empty view takes the list's place when the adapter has no items.
        myListView.setEmptyView(empty);
    }

}
