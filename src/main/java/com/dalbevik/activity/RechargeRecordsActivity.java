/*
 * Lists the user's recharge history in groups, each with a month heading and its own inner list of
 * entries. onCreate requests the records by user id, parses the reply with Gson and reposts it on
 * the event bus. The subscriber then builds a two-level adapter from it. A radio button serves as
 * the empty view when the outer list has no groups.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.RechargeRecordsBean;
import com.dalbevik.view.MyListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class RechargeRecordsActivity extends BaseActivity {

    private RequestQueue requestQueue;
    private String userId;
    private ListView lv_records;
    private RadioButton empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_records);
        MyApplication myApplication= (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        userId = myApplication.getSharedPreferences().getString("userId", null);
        EventBus.getDefault().register(this);
        View layout= findViewById(R.id.layout);
        ((TextView) layout.findViewById(R.id.title)).setText("充值记录");
        lv_records= (ListView) findViewById(R.id.lv_records);

        layout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        empty = (RadioButton) findViewById(R.id.empty);
        // userId comes straight from preferences and may be null, in which case String.format puts
        // the text "null" into the query. The parsed result goes through EventBus rather than
        // straight to the list, so the adapter is built by the subscriber below.
        StringRequest stringRequest = new StringRequest(String.format("http://203.0.113.10/sktProject/appCharging/listChargingRecordByUserId.html?userId=%s", userId), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                RechargeRecordsBean rechargeRecordsBean = new Gson().fromJson(s, RechargeRecordsBean.class);
                EventBus.getDefault().post(rechargeRecordsBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(RechargeRecordsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(final RechargeRecordsBean rechargeRecordsBean){
      // The outer adapter gets one row per group from getCharging(). Each row builds its own inner
      // adapter over that group's entries and sets it on a MyListView nested in the row. The inner
      // adapter is created anew every time a row is filled.
      MyBaseAdapter<List<RechargeRecordsBean.RechargeRecordsInfo>> myBaseAdapter = new MyBaseAdapter<List<RechargeRecordsBean.RechargeRecordsInfo>>(rechargeRecordsBean.getCharging(),R.layout.item_recharge_lsit,this,rechargeRecordsBean.getCharging().size()) {
          @Override
          protected void fileData(MyViewHolder holder, int position) {
              final List<RechargeRecordsBean.RechargeRecordsInfo> info = rechargeRecordsBean.getCharging().get(position);
              MyBaseAdapter<RechargeRecordsBean.RechargeRecordsInfo> infoMyBaseAdapter = new MyBaseAdapter<RechargeRecordsBean.RechargeRecordsInfo>(info,R.layout.item_recharge_detail,RechargeRecordsActivity.this,info.size()) {
                  @Override
                  protected void fileData(MyViewHolder holder, int position) {
                      // Each entry line joins the day with the character 日 and the week text; for
                      // day "12" the date shows "12日" followed by the week. The amount is shown
                      // with a leading plus sign.
                      RechargeRecordsBean.RechargeRecordsInfo rechargeRecordsInfo = info.get(position);
                      ((TextView)holder.findView(R.id.lv_recharge_date)).setText(rechargeRecordsInfo.getDay()+"日  "+rechargeRecordsInfo.getWeek());
                      ((TextView)holder.findView(R.id.lv_recharge_from)).setText(rechargeRecordsInfo.getChargingType());
                      ((TextView)holder.findView(R.id.lv_recharge_money)).setText("+"+rechargeRecordsInfo.getChargingAmount());
                  }
              };
              // The month heading comes from the group's first entry, so an empty group leaves the
              // heading untouched but still receives its empty inner list.
              if(info.size()>0)((TextView)holder.findView(R.id.tv_recharge_mon)).setText(info.get(0).getMonth());
                  ((MyListView)holder.findView(R.id.mlv_recharge_lsit)).setAdapter(infoMyBaseAdapter);
          }
      };
        lv_records.setAdapter(myBaseAdapter);
        // The empty view is set after the adapter; ListView shows it whenever the adapter reports
        // zero groups.
        lv_records.setEmptyView(empty);

    }
}
