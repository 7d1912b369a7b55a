/*
 * Lets the user pick a meeting room that is free in a time window passed in the intent, and then
 * books it. Loading the screen posts the start and end times to the server. Room lists and booking
 * results come back as BaseBean events on EventBus and are handled in onEventMainThread, which
 * either rebuilds the list or opens the order details screen. POSITION holds the chosen row index
 * and is shared by the click handler, getParams and the next-step button, with -1999 meaning
 * nothing is chosen. A booking can only follow a loaded list, since it reads the room at POSITION.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.SelectMeetRoomAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AddMeetingBean;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.CreateMeetingOrderBean;
import com.dalbevik.interf.CallBack;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMeetingRoomActivity extends BaseActivity implements CallBack {

    private RequestQueue requestQueue;
    private MyListView meetList;
    private LinearLayout empty;
    private String userId;
    private String startTime;
    private String endTime;
    private List<AddMeetingBean.MeetRoomEntity> meetRoom;
    private String dateSpan;
    private String meetDate;
    private ProgressDialog dialog;
    private ScrollView viewMeet;
    private String ispay;
    /**
     * Read from the intent, with -20000 when the extra is missing, and sent unchanged as the
     * order's hour parameter.
     */
    private int hour;
    private int meetOrderId;
    /**
     * The sentinel -1999 means no room is selected. Any other value is used directly as an index
     * into meetRoom when the order is built.
     */
    private int POSITION = -1999;//会议室标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_meeting_room);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        SharedPreferences sharedPreferences = application.getSharedPreferences();
        userId = sharedPreferences.getString("userId", null);
        // Registration lets onEventMainThread receive BaseBean events, and onDestroy unregisters
        // to stop delivery to a finished activity.
        EventBus.getDefault().register(this);//注册
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消注册
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        meetList = (MyListView) findViewById(R.id.meet_list);
        //设置可选
        meetList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        empty = (LinearLayout) findViewById(R.id.empty);
        viewMeet = (ScrollView) findViewById(R.id.meet_view);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        dateSpan = getIntent().getStringExtra("dateSpan");
        meetDate = getIntent().getStringExtra("meetDate");
        ispay = getIntent().getStringExtra("ispay");
        hour = getIntent().getIntExtra("hour", -20000);
        View ll = findViewById(R.id.select_meet_title_layout);
        TextView textView = (TextView) ll.findViewById(R.id.title);//设置标题
        String title = "选择会议室";
        textView.setText(title);
        // The dialog stays up until the error listener hides it or onEventMainThread dismisses it
        // on a response.
        dialog.show();

        // Id 100 selects the time-window parameters, and an AddMeetingBean is handed to the
        // request, the type that onEventMainThread branches on to rebuild the list.
        StringRequest request = new MyStringReqeust(Request.Method.POST,
                "http://203.0.113.10/sktProject/appMeetOrder/listAvaiableMeetRoomByTime.html",
                new AddMeetingBean(), getParams(100), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(SelectMeetingRoomActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StringRequest request = new MyStringReqeust(Request.Method.POST,
                "http://203.0.113.10/sktProject/appMeetOrder/listAvaiableMeetRoomByTime.html",
                new AddMeetingBean(), getParams(100), this);
        requestQueue.add(request);
    }

    /**
     * Builds the POST body for one of two requests: 100 for the room query (starttime, endtime)
     * and 200 for creating an order. Any other id yields an empty map. Id 200 needs meetRoom
     * loaded and POSITION set to a valid row.
     */
    public Map<String, String> getParams(int id) {
        Map<String, String> params = new HashMap<>();
        if (id == 100) {
            params.put("starttime", startTime);
            params.put("endtime", endTime);
        } else if (id == 200) {
            params.put("userId", userId);
            params.put("meetRoomId", "" + meetRoom.get(POSITION).getMeetRoomId());
            params.put("dateSpan", dateSpan);
            // When ispay is "1" the price sent is "0". Otherwise it is the chosen room's own
            // price; for example, a room priced 80 sends "80".
            if (!ispay.equals("") && ispay.equals("1")) {
                params.put("price", "0");
            } else {
                params.put("price", "" + meetRoom.get(POSITION).getPrice());
            }
            params.put("hour", "" + hour);
            params.put("meetDate", meetDate);
        }
        return params;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_meet_next:
                // Guards the order request, because getParams(200) would otherwise index meetRoom
                // with the sentinel.
                if (POSITION == -1999) {
                    Toast.makeText(this, "请选择会议室", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    StringRequest request = new MyStringReqeust(Request.Method.POST,
                            "http://203.0.113.10/sktProject/appMeetOrder/createMeetOrder.html",
                            new CreateMeetingOrderBean(), getParams(200), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("tag", error.toString());
                            // On failure the list is emptied and the selection cleared, so the
                            // empty view shows and the next step asks for a room again.
                            meetRoom = new ArrayList<>();
                            POSITION = -1999;
                            viewMeet.setVisibility(View.VISIBLE);
                            SelectMeetRoomAdapter adapter = new SelectMeetRoomAdapter(meetRoom,
                                    SelectMeetingRoomActivity.this, requestQueue, ispay);
                            meetList.setAdapter(adapter);
                            meetList.setEmptyView(empty);
                            meetList.setSelector(R.drawable.button_back_5px);
                            meetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    POSITION = position;
                                }
                            });
                            dialog.hide();
                            Toast.makeText(SelectMeetingRoomActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(request);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseBean base) {
        dialog.dismiss();
        if (base instanceof AddMeetingBean) {
            AddMeetingBean bean = (AddMeetingBean) base;
            Toast.makeText(this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
            meetRoom = bean.getMeetRoom();
            // A fresh list makes any earlier row index meaningless, so the selection is reset
            // along with the adapter.
            POSITION = -1999;
            viewMeet.setVisibility(View.VISIBLE);
            SelectMeetRoomAdapter adapter = new SelectMeetRoomAdapter(meetRoom,
                    this, requestQueue, ispay);
            meetList.setAdapter(adapter);
            meetList.setEmptyView(empty);
            meetList.setSelector(R.drawable.button_back_5px);
            meetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    POSITION = position;
                }
            });
        } else if (base instanceof CreateMeetingOrderBean) {
            CreateMeetingOrderBean bean = (CreateMeetingOrderBean) base;
            // Only the first entry of the returned order list is read, for both the id and the
            // message.
            meetOrderId = bean.getMeetOrder().get(0).getMeetOrderId();
            Toast.makeText(this, "" + bean.getMeetOrder().get(0).getMessage(), Toast.LENGTH_SHORT).show();
            //会议室预订成功
            if (bean.getMeetOrder().get(0).getStatus().equals("0")) {
                Intent intent = new Intent(SelectMeetingRoomActivity.this,
                        MeetOrderDetailsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", meetOrderId);
                intent.putExtra("index", 8);
                intent.putExtra("ispay", ispay);
                startActivity(intent);
                // Finishing removes this screen, so going back from order details does not return
                // to room selection.
                finish();
            }
        }
    }

    /**
     * CallBack hook that stores its first argument as the selected row index in POSITION and
     * ignores all the other arguments.
     */
    @Override
    public void getTotal1(int price, int price2, int deposit, int num, int officeTypeId, String
            imageUrl, String stationType, int position) {
        POSITION = price;
    }
}
