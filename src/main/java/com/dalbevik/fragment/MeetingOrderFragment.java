/*
 * Loads and shows the current user's meeting-room orders. onCreateView inflates the view once and
 * queues a GET with the user id in the query, and onViewCreated queues another request for the
 * same URL. The EventBus handler builds the list only when a MyMeetingOrderBean arrives with
 * status "0". Tapping a row opens an order-details screen or a payment-success screen, chosen by
 * that order's status. The fragment registers with the bus in onCreateView and unregisters in
 * onDestroy.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.activity.MeetOrderDetailsActivity;
import com.dalbevik.activity.PaySuccessActivity;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.MyMeetingOrderBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MeetingOrderFragment extends Fragment {
    private Activity context;
    private View view;
    private RequestQueue requestQueue;
    /**
     * Holds whichever request was queued last; onViewCreated overwrites the one set in initView.
     */
    private StringRequest stringRequest;
    private String userId;
    private ListView listView;
    /**
     * Orders from the latest successful result; both the adapter and the click listener index into
     * this list by position, so they always read the same entries.
     */
    private List<MyMeetingOrderBean.MeetRoomEntity> meetRoom;
    /**
     * Server status and message from the latest result; the message is stored but not displayed in
     * this fragment.
     */
    private String status;
    private String message;
    private ProgressDialog dialog;
    private LinearLayout empty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication myApplication = ((MyApplication) context.getApplicationContext());
        requestQueue = myApplication.getRequestQueue();
        // Null when no "userId" is saved, in which case String.format puts the text "null" into
        // the query string.
        userId = myApplication.getSharedPreferences().getString("userId", null);
        // Registered before the request is queued, so the result can reach onEventMainThread.
        EventBus.getDefault().register(this);
        dialog = new ProgressDialog(context);
        // The inflated view is kept in a field, so when the view is created again the same view is
        // returned and initView, with its dialog and request, is skipped.
        if (view == null) {
            initView(inflater, container);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_meeting_order, container, false);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        listView = (ListView) view.findViewById(R.id.my_meet_order_list);
        dialog.setMessage("正在加载...");
        dialog.show();
        // The user id goes into the query string through String.format; the progress dialog shown
        // just before is dismissed by the event handler or hidden by the error listener.
        stringRequest = new MyStringReqeust(String.format("http://203.0.113.1/sktProject/appMeetOrder/lsitMyMeetOrderByUserId" +
                ".html?userId=%s", userId),
                new MyMeetingOrderBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after each onCreateView, so this request is queued on top of the one
        // from initView; this constructor takes the context instead of an error listener, and each
        // delivered result rebuilds the adapter.
        stringRequest = new MyStringReqeust(String.format("http://203.0.113.1/sktProject/appMeetOrder/lsitMyMeetOrderByUserId" +
                ".html?userId=%s", userId),
                new MyMeetingOrderBean(), context);
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Dismissed before the type check, so any BaseBean posted on the bus closes the dialog.
        dialog.dismiss();
        if (baseBean instanceof MyMeetingOrderBean) {
            MyMeetingOrderBean myMeetingOrderBean = (MyMeetingOrderBean) baseBean;
            status = myMeetingOrderBean.getStatus();
            message = myMeetingOrderBean.getMessage();
            // Only status "0" builds the list; any other status leaves the list and its empty view
            // as they were.
            if (status.equals("0")) {
                meetRoom = myMeetingOrderBean.getMeetRoom();
                MyBaseAdapter<MyMeetingOrderBean.MeetRoomEntity> adapter = new MyBaseAdapter<MyMeetingOrderBean.MeetRoomEntity>
                        (meetRoom, R.layout.my_meeting_order_layout, context, meetRoom.size()) {
                    private MyMeetingOrderBean.MeetRoomEntity meetRoomEntity;
                    private String status;
                    private ImageView imageView;

                    @Override
                    protected void fileData(MyViewHolder holder, int position) {
                        meetRoomEntity = meetRoom.get(position);
                        ((TextView) holder.findView(R.id.dasha_name)).setText(meetRoomEntity.getTowerName());
                        // Status "0" and "1" get the unpaid and paid labels; any other status
                        // leaves the pay_state text unchanged.
                        status = meetRoomEntity.getStatus();
                        if (status.equals("0")) {
                            ((TextView) holder.findView(R.id.pay_state)).setText("未支付");
                        } else if (status.equals("1")) {
                            ((TextView) holder.findView(R.id.pay_state)).setText("已支付");
                        }
                        ((TextView) holder.findView(R.id.meeting_name)).setText("门牌号：" + meetRoomEntity.getMeetRoomNum());
                        ((TextView) holder.findView(R.id.date)).setText("开会日期：" + meetRoomEntity.getMeetDate());
                        ((TextView) holder.findView(R.id.time_duration)).setText("时间段：" + meetRoomEntity.getDateSpan());
                        ((TextView) holder.findView(R.id.price)).setText("￥" + meetRoomEntity.getPrice());
                        ((TextView) holder.findView(R.id.order_total_pay)).setText("合计：￥" + meetRoomEntity.getAmountMoney());
                        imageView = (ImageView) holder.findView(R.id.order_cover);
                        // The cover URL is the server's project path with the entry's img value
                        // appended, and Glide loads it into this row's ImageView.
                        Glide.with(context)
                                .load(String.format("http://203.0.113.1/sktProject/%s", meetRoomEntity.getImg()))
                                .into(imageView);
                    }
                };
                listView.setAdapter(adapter);
                listView.setEmptyView(empty);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    private MyMeetingOrderBean.MeetRoomEntity meetRoomEntity;
                    private String status;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes meetRoom directly, matching the rows the
                        // adapter built from the same list.
                        meetRoomEntity = meetRoom.get(position);
                        status = meetRoomEntity.getStatus();
                        // Status "0" opens order details with ispay "0", and status "1" opens the
                        // payment-success screen; both pass type 1, the order id and a fixed index
                        // value, and any other status does nothing.
                        if (status.equals("0")) {
                            Intent intent = new Intent(context, MeetOrderDetailsActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("ispay", "0");
                            intent.putExtra("orderId", meetRoomEntity.getMeetOrderId());
                            intent.putExtra("index", 8);
                            startActivity(intent);
                        } else if (status.equals("1")) {
                            Intent intent = new Intent(context, PaySuccessActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("index", 10);
                            intent.putExtra("orderId", meetRoomEntity.getMeetOrderId());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
