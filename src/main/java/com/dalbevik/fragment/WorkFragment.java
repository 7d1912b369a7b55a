/*
 * Builds the workbench screen: on first creation it shows today's Gregorian and lunar date and the
 * station address from the fragment arguments, then queues two Volley requests keyed by userId,
 * one for the user's meeting rooms and one for which entry panels to show. Responses arrive as
 * BaseBean objects through EventBus, and onEventMainThread dispatches them by class.
 * disposeButtonShow turns the meeting and dinner panels visible, and disposeMeeting fills the list
 * with rooms whose status is "1". Registration in onCreateView pairs with unregistration in
 * onDestroyView, so events are handled only while the view exists.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.activity.MettingListActivity;
import com.dalbevik.activity.ReserveDinnerActivity;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.ButtonShowBean;
import com.dalbevik.bean.MeetingBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.CalendarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//工作台页面的Fragment
public class WorkFragment extends Fragment {
    private View view;
    private TextView year;
    private TextView day;
    private TextView week;
    private LinearLayout meeting;
    private LinearLayout dinner;
    private ListView listView;
    private LinearLayout linearLayout;
    private TextView stationAddr;
    private RequestQueue requestQueue;
    /**
     * Set in onAttach; onCreateView and every listener below read it, so the fragment must be
     * attached before its view is built.
     */
    private Activity context;
    private String url; //获取用户会议室的url地址
    private String showUrl; //显示会议室和订晚餐按钮的url
    private String userId;     //用户Id
    private String isBoss;     //当前登录的用户是否时主管
    private String addr; //工作台地址值
    private String status;
    private String message;
    /**
     * Raw room list from the latest meeting response; the list view shows a filtered copy, not
     * this list.
     */
    private List<MeetingBean.MeetRoomEntity> meetRoom;
    private String ispay; //用于判断当前用户是否需要缴餐费

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        requestQueue = application.getRequestQueue();
        // Pairs with the unregister in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);
        // The inflated view is kept in a field and reused when the view is rebuilt, so initView,
        // with the date text and both network requests, runs only the first time.
        if (view == null) {
            initView(inflater, container);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //初始化布局组件
    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_work, container, false);
        year = (TextView) view.findViewById(R.id.year);
        day = (TextView) view.findViewById(R.id.day);
        week = (TextView) view.findViewById(R.id.week);
        meeting = (LinearLayout) view.findViewById(R.id.meetingRoom);
        dinner = (LinearLayout) view.findViewById(R.id.dinner);
        listView = (ListView) view.findViewById(R.id.will_due_list);
        linearLayout = (LinearLayout) view.findViewById(R.id.empty);
        stationAddr = (TextView) view.findViewById(R.id.station_addr);
//     1.设置初始显示信息
//     1.1 设置显示今天的时间
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        Time t = new Time();
        t.setToNow();
        int y = t.year;
        // Time.month is zero-based, hence the +1 below: in January m is 0 and the header ends in
        // "1月".
        int m = t.month;
        int d = t.monthDay;
        year.setText(y + "年" + (m + 1) + "月");
        day.setText("" + d);
        // CalendarUtil is given the 1-based month, m + 1, the same as the header.
        String stringDay = new CalendarUtil().getChineseDay(y, m + 1, d);
        String stringMon = new CalendarUtil().getChineseMonth(y, m + 1, d);
        // EEEE gives the full weekday name in the device's default locale, so the week line is
        // that name followed by "农历" and the lunar month and day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        String weekDay = simpleDateFormat.format(date);
        week.setText(weekDay + " 农历" + stringMon + stringDay);
        // userId, isBoss and addr come from the arguments, each null when its key is absent;
        // userId is placed into both request URLs below.
        Bundle bundle = getArguments();
        userId = bundle.getString("userId", null);
        isBoss = bundle.getString("isBoss", null);
        addr = bundle.getString("addr", null);
        //0.调用网络，获取时间后的会议室
        url = String.format("http://203.0.113.10/sktProject/appMeetOrder/listMeetRoomByUserId.html?userId=%s", userId);
        // The empty MeetingBean marks the response type; the parsed result is handled by
        // disposeMeeting once it arrives through onEventMainThread.
        StringRequest request = new MyStringReqeust(url, new MeetingBean(), context);
        requestQueue.add(request);
        //0.1.设置显示预定会议室的按钮
        showUrl = String.format("http://203.0.113.10/sktProject/appMeetOrder/isShowMeetingAndDinner.html?userId=%s", userId);
        StringRequest request2 = new MyStringReqeust(showUrl, new ButtonShowBean(), context);
        requestQueue.add(request2);

//     1.2 设置显示工作台的位置信息
        stationAddr.setText(addr);
        // Both panels get click listeners here, but whether they turn visible is decided later by
        // disposeButtonShow.
        meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MettingListActivity.class);
                startActivity(intent);
            }
        });
        dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReserveDinnerActivity.class);
                // The dinner screen receives the user id, while the meeting list screen is started
                // without extras.
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
    }

    @Subscribe

    public void onEventMainThread(BaseBean baseBean) {
        // Dispatch is by runtime class; a BaseBean of any other type is ignored.
        if (baseBean instanceof ButtonShowBean) {
            disposeButtonShow((ButtonShowBean) baseBean);
        } else if (baseBean instanceof MeetingBean) {
            disposeMeeting((MeetingBean) baseBean);
        }
    }

//---------------------------------------------------------------------处理数据类-----------------------------------------------------------------------------------------

    //处理会议室显示和餐费显示
    private void disposeButtonShow(ButtonShowBean bean) {
        // Status "0" is the success case; any other status shows the server message as a toast,
        // and + "" makes a null message print as "null".
        if (bean.getStatus().equals("0")) {
            // Only the first entry of the show list is read: isshow holds comma-separated codes,
            // and ispay is kept in its field.
            String isShow = bean.getShow().get(0).getIsshow();
            ispay = bean.getShow().get(0).getIspay();
            if (isShow == null || isShow.equals("")) {
                return;
            }
            // Each code is checked separately: "1" shows the meeting panel and "2" the dinner
            // panel, so "1,2" shows both, "2" shows only dinner, and unknown codes are skipped; no
            // panel is hidden here.
            String[] str = isShow.split(",");

            for (int i = 0; i < str.length; i++) {
                if (str[i].equals("1")) { //会议室
                    meeting.setVisibility(View.VISIBLE);
                } else if (str[i].equals("2")) {
                    dinner.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Toast.makeText(context, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    }

    //处理会议室显示
    private void disposeMeeting(MeetingBean bean) {
        // The response parts are kept in fields, and only rooms whose own status is "1" are copied
        // into the displayed list; for example, statuses "1","0","1" give two rows.
        status = bean.getStatus();
        message = bean.getMessage();
        meetRoom = bean.getMeetRoom();
        final List<MeetingBean.MeetRoomEntity> list = new ArrayList<MeetingBean.MeetRoomEntity>();
        if (status.equals("0")) {
            for (MeetingBean.MeetRoomEntity meetRoomEntity : meetRoom) {
                if (meetRoomEntity.getStatus().equals("1")) {
                    list.add(meetRoomEntity);
                }
            }
                // The adapter gets the filtered list and its size, and fileData reads each row's
                // room from that same list by position.
                MyBaseAdapter<MeetingBean.MeetRoomEntity> adapter = new MyBaseAdapter<MeetingBean.MeetRoomEntity>(list, R.layout.meeting_item_layout, context, list.size()) {
                // These fields are shared by every fileData call and hold only the most recently
                // bound row.
                private MeetingBean.MeetRoomEntity meetRoomEntity;
                private ImageView   imageView;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        meetRoomEntity = list.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.meet_name);
                        // Tower name and room number are joined without a separator; the date line
                        // is the meeting date, a space, then the day value.
                        textView.setText(meetRoomEntity.getTowerName() + meetRoomEntity.getMeetRoomNum());
                        TextView textView1 = (TextView) myViewHolder.findView(R.id.date);
                        textView1.setText(meetRoomEntity.getMeetDate() + " " + meetRoomEntity.getDay());
                        TextView textView2 = (TextView) myViewHolder.findView(R.id.time);
                        textView2.setText(meetRoomEntity.getDateSpan());
                        imageView = (ImageView) myViewHolder.findView(R.id.meetingCover);
                        // The image path from the response is appended to the server's project
                        // base, and Glide loads it into the row's cover image.
                        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s",meetRoomEntity.getImg())).into(imageView);
                    }
                };
                listView.setAdapter(adapter);
                // When no room passes the filter, the list is empty and the empty layout is shown
                // instead.
                listView.setEmptyView(linearLayout);
        } else {
            Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
        }
    }

}
