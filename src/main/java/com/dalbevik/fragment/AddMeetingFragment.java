/*
 * Lists the meeting rooms of one tower and opens a booking screen for the room that is tapped.
 * initView runs only while no view is cached. It shows a progress dialog and queues a request
 * built from the towerId argument on the application's shared Volley queue. The reply arrives as
 * an AddMeetingBean through EventBus in onEventMainThread, which closes the dialog. When the
 * status is "0", that handler fills the list with a MyBaseAdapter that loads each room's cover
 * through MyCacheUtils; any other status shows the message and the empty view.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.activity.ReserveMeetingRoomActivity;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AddMeetingBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.MyCacheUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class AddMeetingFragment extends Fragment {
    /**
     * Set in onAttach and used as the context for the adapter, the image loading, the toasts and
     * the booking Intent.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private View view;
    private ListView listView;
    private String status;
    private String message;
    private ProgressDialog dialog;
    private List<AddMeetingBean.MeetRoomEntity> meetRoom;
    private LinearLayout empty;
    private RequestQueue requestQueue;
    private int towerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication myApplication = (MyApplication) activity.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // Registration comes before initView queues the request, so the subscriber is in place by
        // the time the reply is posted.
        EventBus.getDefault().register(this);
        // The view is built once and kept in a field, so a later onCreateView reuses the list and
        // does not send the request again.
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
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        dialog.show();
        view = inflater.inflate(R.layout.fragment_add_meeting, container, false);
        listView = (ListView) view.findViewById(R.id.meet_list);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        // Without a towerId argument, 1000 is used, and the query then ends with towerId=1000.
        // getArguments() must return a Bundle, so the fragment has to be created with arguments.
        towerId = getArguments().getInt("towerId", 1000);
        String url = String.format("http://api.example/project/appMeetOrder/listMeetRoomByTowerId.html?towerId=%s", Integer.toString(towerId));
        // The empty AddMeetingBean handed over here is of the same type as the event that
        // onEventMainThread subscribes to.
        StringRequest stringRequest = new MyStringReqeust(url, new AddMeetingBean(),activity);
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(AddMeetingBean addMeetingBean) {
        status = addMeetingBean.getStatus();
        message = addMeetingBean.getMessage();
        meetRoom = addMeetingBean.getMeetRoom();
        dialog.dismiss();
        if (status.equals("0")) {
            MyBaseAdapter<AddMeetingBean.MeetRoomEntity> myBaseAdapter = new MyBaseAdapter<AddMeetingBean.MeetRoomEntity>(meetRoom, R.layout.add_meet_layout, activity, meetRoom.size()) {
                private AddMeetingBean.MeetRoomEntity meetRoomEntity;
                private ImageView imageView;

                @Override
                protected void fileData(MyViewHolder myViewHolder, int position) {
                    // The row's room is looked up by position in meetRoom. The entity and image
                    // view fields of the adapter are overwritten on each call, so they only ever
                    // hold the row being bound.
                    meetRoomEntity = meetRoom.get(position);
                    ((TextView) myViewHolder.findView(R.id.meet_name)).setText(meetRoomEntity.getTowerName() + meetRoomEntity.getMeetRoomNum());
                    ((TextView) myViewHolder.findView(R.id.price)).setText("￥ " + meetRoomEntity.getPrice() + "/小时");
                    ((TextView) myViewHolder.findView(R.id.seatNum)).setText("座位" + meetRoomEntity.getMaxPerson() + "人");
                    imageView = (ImageView) myViewHolder.findView(R.id.meetingCover);
                    // The bean's cover path is appended to the project base address before it is
                    // handed to MyCacheUtils.imageCache together with the row's ImageView.
                    String URL = String.format("http://api.example/project/%s", meetRoomEntity.getImg());
                    MyCacheUtils.imageCache(URL, requestQueue, imageView, AddMeetingFragment.this.activity);

                }
            };
            listView.setAdapter(myBaseAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private AddMeetingBean.MeetRoomEntity meetRoomEntity;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes meetRoom in the same order the adapter was built
                    // from. The whole entity goes to ReserveMeetingRoomActivity under the
                    // "meetRoom" key.
                    meetRoomEntity = meetRoom.get(position);
                    Intent intent = new Intent(activity, ReserveMeetingRoomActivity.class);
                    intent.putExtra("meetRoom", meetRoomEntity);
                    startActivity(intent);
                }
            });
        } else {
            // Adding the message to an empty string shows the text "null" when no message came
            // back, instead of throwing.
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            listView.setEmptyView(empty);
        }
    }
}
