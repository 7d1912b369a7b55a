/*
 * Lists the meeting-room bookings of the user whose id comes in the intent. initView shows a
 * progress dialog and queues the request, and keeps the URL so onRestart can fetch the list again.
 * A MeetingBean event builds a new adapter over the returned rooms, or toasts the server message
 * when status is not "0". The add_meet button opens AddMeetingActivity2 and passes ispay along.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.MeetingBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MeetingRoomActivity extends BaseActivity
{
    private MyListView myListView;
    private RequestQueue requestQueue;
    /**
     * userId and ispay come from the intent; status and message come from the last response.
     */
    private String userId, message, ispay, status;
    /**
     * Kept so onRestart can repeat the same query.
     */
    private String url;
    private StringRequest stringRequest;
    private List<MeetingBean.MeetRoomEntity> meetRoom;
    private TextView empty;
    private ProgressDialog dialog;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.add_meet:
                Intent intent = new Intent(this, AddMeetingActivity2.class);
                intent.putExtra("ispay", ispay);
                startActivity(intent);
                break;
        }
    }

    private void initView()
    {
        relativeLayout = (RelativeLayout) findViewById(R.id.layout);
        // Puts focus on the root layout when the screen opens, rather than on a child view.
        relativeLayout.setFocusable(true);
        relativeLayout.setFocusableInTouchMode(true);
        relativeLayout.requestFocus();
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.show();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        ispay = intent.getStringExtra("ispay");
        // String.format writes a null userId as the text "null".
        url = String.format("http://203.0.113.10/sktProject/appMeetOrder/listMeetRoomByUserId.html?userId=%s", userId);
        stringRequest = new MyStringReqeust(url, new MeetingBean(), new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(MeetingRoomActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
        myListView = (MyListView) findViewById(R.id.meetingList);
        empty = (TextView) findViewById(R.id.empty);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Refreshes the list when the user returns, without showing the dialog.
        stringRequest = new MyStringReqeust(url, new MeetingBean(), this);
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(MeetingBean meetingBean)
    {
        dialog.dismiss();
        status = meetingBean.getStatus();
        message = meetingBean.getMessage();
        meetRoom = meetingBean.getMeetRoom();
        // Only status "0" builds the list; other statuses keep the previous adapter and toast the
        // message.
        if (status.equals("0"))
        {
            // A new adapter is built for each response, with its count taken from the current list
            // size.
            MyBaseAdapter<MeetingBean.MeetRoomEntity> myBaseAdapter = new MyBaseAdapter<MeetingBean.MeetRoomEntity>(meetRoom, R.layout.meeting_item_layout, this, meetRoom.size())
            {
                private MeetingBean.MeetRoomEntity meetRoomEntity;
                private ImageView imageView;

                @Override
                protected void fileData(MyViewHolder holder, int position)
                {
                    // Entity for the bound row; the shared field is overwritten on every bind.
                    meetRoomEntity = meetRoom.get(position);
                    ((TextView) holder.findView(R.id.meet_name)).setText(meetRoomEntity.getTowerName() + meetRoomEntity.getMeetRoomNum());
                    ((TextView) holder.findView(R.id.date)).setText(meetRoomEntity.getMeetDate() + " " + meetRoomEntity.getDay());
                    ((TextView) holder.findView(R.id.time)).setText(meetRoomEntity.getDateSpan());
                    imageView = (ImageView) holder.findView(R.id.meetingCover);
                    // The image path from the server is appended to the server base path before
                    // loading.
                    Glide.with(MeetingRoomActivity.this).load(String.format("http://203.0.113.10/sktProject/%s", meetRoomEntity.getImg())).into(imageView);
                }
            };
            myListView.setAdapter(myBaseAdapter);
            // The empty TextView is shown when the returned list has no rooms.
            myListView.setEmptyView(empty);
        } else
        {
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }
}
