/*
 * Shows the booked time slots of one meeting room for a chosen day and lets the user switch days.
 * The room comes in as a serialized extra. initView fills the header, setNowDate labels five day
 * tiles (today through four days ahead), and today's bookings are requested. getData passes
 * MyStringReqeust an empty TimeLineBean and only an error listener; results reach the screen
 * through the EventBus subscriber for TimeLineBean, which hides the progress dialog and hands the
 * order list to the ReserveShaftView. Tile clicks and the date picker both go through selectDate
 * to restyle the tiles, then call getData with a year-month-day string.
 */
package com.dalbevik.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.MeetingListBean;
import com.dalbevik.bean.TimeLineBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.ReserveShaftView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MettingChooseActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    /**
     * Room id sent with every booking query. It stays 0 when no room extra was passed, and in that
     * case initView sends no request.
     */
    private int meetofficeid = 0;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    /**
     * Shared Time holder. After setNowDate it holds today plus four days, so showDateDialog resets
     * it to now before reading it.
     */
    private Time time;
    /**
     * Gives a four-digit year and a zero-padded month and day. The picker callback builds the same
     * shape by hand.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

    //view
    private DatePickerDialog pickerDialog;
    private MeetingListBean.MeetRoomBean meetRoomBean;

    private ImageView iv_metting_back;
    private ImageView iv_metting_image;
    private TextView tv_metting_name;
    private TextView tv_metting_addres;
    private FrameLayout fl_metting_date;
    private ImageView iv_metting_date;
    private ImageView iv_metting_add;
    private LinearLayout ll_metting_date;
    private TextView tv_metting_day;
    private TextView tv_metting_month;
    private TextView tv_metting_choose;
    private ScrollView sv_metting_time;
    private ReserveShaftView rsv_metting_time;

    private LinearLayout ll_metting_date1;
    private LinearLayout ll_metting_date2;
    private LinearLayout ll_metting_date3;
    private LinearLayout ll_metting_date4;
    private LinearLayout ll_metting_date5;
    private TextView tv_metting_day1;
    private TextView tv_metting_day2;
    private TextView tv_metting_day3;
    private TextView tv_metting_day4;
    private TextView tv_metting_day5;
    private TextView tv_metting_month1;
    private TextView tv_metting_month2;
    private TextView tv_metting_month3;
    private TextView tv_metting_month4;
    private TextView tv_metting_month5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metting_choose);
        MyApplication myApp = (MyApplication) getApplication();
        // May be null if nothing was saved under this key. It is put into the request params
        // unchanged.
        userId = myApp.getSharedPreferences().getString("userId", null);
        requestQueue = myApp.getRequestQueue();
        // Registration must come before initView, because initView may already queue a request
        // whose result arrives as an event.
        EventBus.getDefault().register(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("请稍候...");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissed here so the dialog is not left attached to the destroyed activity window.
        dialog.dismiss();
    }

    /**
     * Builds the POST form for one user, date and room. The dialog shown after queuing is hidden
     * by either the error listener below or the TimeLineBean subscriber.
     */
    private void getData(String date) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("meetOrder.userid", userId);
        params.put("meetOrder.meetdate", date);
        params.put("meetOrder.meetofficeid", meetofficeid + "");
        StringRequest request = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/newmeetorder/meeorderList.html", new TimeLineBean(), params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.hide();
                // Clears the timeline so that bookings for the previously selected day are not
                // left under the new date.
                rsv_metting_time.setBeanlist(null);
                Toast.makeText(MettingChooseActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
        dialog.show();
    }

    //获取数据
    @Subscribe
    public void onEventMainThread(TimeLineBean event) {
        Log.e("tag", event.toString());
        dialog.hide();
        // An empty list is still passed on below, so the timeline is cleared. The toast is only a
        // notice.
        if (event.getMeetorder().size() == 0) {
            Toast.makeText(this, "暂无预约", Toast.LENGTH_SHORT).show();
        }
        rsv_metting_time.setBeanlist(event.getMeetorder());
    }

    private void initView() {
        // The extra may be absent. The header then stays empty and meetofficeid keeps 0.
        meetRoomBean = (MeetingListBean.MeetRoomBean) getIntent().getSerializableExtra("entity");
        iv_metting_back = (ImageView) findViewById(R.id.iv_metting_back);
        iv_metting_image = (ImageView) findViewById(R.id.iv_metting_image);
        iv_metting_date = (ImageView) findViewById(R.id.iv_metting_date);
        iv_metting_add = (ImageView) findViewById(R.id.iv_metting_add);
        tv_metting_choose = (TextView) findViewById(R.id.tv_metting_choose);
        tv_metting_name = (TextView) findViewById(R.id.tv_metting_name);
        tv_metting_addres = (TextView) findViewById(R.id.tv_metting_addres);
        fl_metting_date = (FrameLayout) findViewById(R.id.fl_metting_date);
        tv_metting_day = (TextView) findViewById(R.id.tv_metting_day);
        tv_metting_day1 = (TextView) findViewById(R.id.tv_metting_day1);
        tv_metting_day2 = (TextView) findViewById(R.id.tv_metting_day2);
        tv_metting_day3 = (TextView) findViewById(R.id.tv_metting_day3);
        tv_metting_day4 = (TextView) findViewById(R.id.tv_metting_day4);
        tv_metting_day5 = (TextView) findViewById(R.id.tv_metting_day5);
        tv_metting_month = (TextView) findViewById(R.id.tv_metting_month);
        tv_metting_month1 = (TextView) findViewById(R.id.tv_metting_month1);
        tv_metting_month2 = (TextView) findViewById(R.id.tv_metting_month2);
        tv_metting_month3 = (TextView) findViewById(R.id.tv_metting_month3);
        tv_metting_month4 = (TextView) findViewById(R.id.tv_metting_month4);
        tv_metting_month5 = (TextView) findViewById(R.id.tv_metting_month5);
        ll_metting_date = (LinearLayout) findViewById(R.id.ll_metting_date);
        ll_metting_date1 = (LinearLayout) findViewById(R.id.ll_metting_date1);
        ll_metting_date2 = (LinearLayout) findViewById(R.id.ll_metting_date2);
        ll_metting_date3 = (LinearLayout) findViewById(R.id.ll_metting_date3);
        ll_metting_date4 = (LinearLayout) findViewById(R.id.ll_metting_date4);
        ll_metting_date5 = (LinearLayout) findViewById(R.id.ll_metting_date5);
        sv_metting_time = (ScrollView) findViewById(R.id.sv_metting_time);
        rsv_metting_time = (ReserveShaftView) findViewById(R.id.rsv_metting_time);

        tv_metting_choose.setOnClickListener(this);
        iv_metting_back.setOnClickListener(this);
        iv_metting_add.setOnClickListener(this);
        ll_metting_date1.setOnClickListener(this);
        ll_metting_date2.setOnClickListener(this);
        ll_metting_date3.setOnClickListener(this);
        ll_metting_date4.setOnClickListener(this);
        ll_metting_date5.setOnClickListener(this);
        fl_metting_date.setOnClickListener(this);

        // Tiles are labelled whether or not a room was passed.
        setNowDate();
        if (meetRoomBean != null) {
            // The bean's image path is appended to the server base path before loading.
            Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", meetRoomBean.getImg())).into(iv_metting_image);
            tv_metting_name.setText(meetRoomBean.getMeetRoomNum());
            tv_metting_addres.setText(meetRoomBean.getTowerName());
            meetofficeid = meetRoomBean.getMeetRoomId();
            getData(formater.format(new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Labels the five tiles by adding whole days in milliseconds to the current time: 86400000 is
     * one day, and 172800000, 259200000 and 345600000 are two, three and four days. Time rolls
     * over months itself, so if today is the 31st of a 31-day month, tile 2 shows day 1 of the
     * next month. onClick uses the same offsets, so each tile queries the day it shows.
     */
    private void setNowDate() {
        time = new Time();
        time.setToNow();
        tv_metting_day1.setText(time.monthDay + "");
        // Time.month counts from 0, so the first month of the year is shown as 1.
        tv_metting_month1.setText((time.month + 1) + "月");
        time.set(System.currentTimeMillis() + 86400000);
        tv_metting_day2.setText(time.monthDay + "");
        tv_metting_month2.setText((time.month + 1) + "月");
        time.set(System.currentTimeMillis() + 172800000);
        tv_metting_day3.setText(time.monthDay + "");
        tv_metting_month3.setText((time.month + 1) + "月");
        time.set(System.currentTimeMillis() + 259200000);
        tv_metting_day4.setText(time.monthDay + "");
        tv_metting_month4.setText((time.month + 1) + "月");
        time.set(System.currentTimeMillis() + 345600000);
        tv_metting_day5.setText(time.monthDay + "");
        tv_metting_month5.setText((time.month + 1) + "月");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_metting_add://添加会议
                intent = new Intent(this, AddMeetingActivity2.class);
                // ispay is sent as the string "0".
                intent.putExtra("ispay", "0");
                startActivity(intent);
                break;
            case R.id.iv_metting_back:
                this.finish();
                break;
            case R.id.tv_metting_choose:
                intent = new Intent();
                intent.setClass(MettingChooseActivity.this, MettingListActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_metting_date:
                showDateDialog();
                break;
            case R.id.ll_metting_date1:
                // The first argument false brings back the calendar icon in place of a custom-date
                // label. The true flag selects which tile is highlighted. The queried date uses
                // the same offset as the tile's label.
                selectDate(false, true, false, false, false, false);
                getData(formater.format(new Date(System.currentTimeMillis())));
                break;
            case R.id.ll_metting_date2:
                selectDate(false, false, true, false, false, false);
                getData(formater.format(new Date(System.currentTimeMillis() + 86400000)));
                break;
            case R.id.ll_metting_date3:
                selectDate(false, false, false, true, false, false);
                getData(formater.format(new Date(System.currentTimeMillis() + 172800000)));
                break;
            case R.id.ll_metting_date4:
                selectDate(false, false, false, false, true, false);
                getData(formater.format(new Date(System.currentTimeMillis() + 259200000)));
                break;
            case R.id.ll_metting_date5:
                selectDate(false, false, false, false, false, true);
                getData(formater.format(new Date(System.currentTimeMillis() + 345600000)));
                break;
        }
    }

    /**
     * At most one flag should be true. otherDate swaps the calendar icon for the picked-date
     * label. Every tile is restyled on each call, so the previous highlight is always cleared.
     */
    private void selectDate(boolean otherDate, boolean day1, boolean day2, boolean day3, boolean day4, boolean day5) {
        if (otherDate) {
            iv_metting_date.setVisibility(View.GONE);
            ll_metting_date.setVisibility(View.VISIBLE);
        } else {
            iv_metting_date.setVisibility(View.VISIBLE);
            ll_metting_date.setVisibility(View.GONE);
        }
        setClickDate(tv_metting_day1, tv_metting_month1, ll_metting_date1, day1);
        setClickDate(tv_metting_day2, tv_metting_month2, ll_metting_date2, day2);
        setClickDate(tv_metting_day3, tv_metting_month3, ll_metting_date3, day3);
        setClickDate(tv_metting_day4, tv_metting_month4, ll_metting_date4, day4);
        setClickDate(tv_metting_day5, tv_metting_month5, ll_metting_date5, day5);


        // Returns the timeline to its top for the newly chosen day.
        sv_metting_time.scrollTo(0, 0);

    }

    /**
     * A selected tile gets white text and the "true" background. The others get grey text and the
     * "false" background.
     */
    private void setClickDate(TextView tv_day, TextView tv_month, LinearLayout ll_date, boolean selected) {
        if (selected) {
            tv_day.setTextColor(Color.parseColor("#ffffff"));
            tv_month.setTextColor(Color.parseColor("#ffffff"));
            ll_date.setBackgroundResource(R.drawable.meeting_date_true);
        } else {
            tv_day.setTextColor(Color.parseColor("#b5bbc4"));
            tv_month.setTextColor(Color.parseColor("#b5bbc4"));
            ll_date.setBackgroundResource(R.drawable.meeting_date_false);
        }
    }

    /**
     * The picker is created once and reused. Its starting date comes from time only on that first
     * creation; later openings keep whatever the picker last held.
     */
    public void showDateDialog() {
        time.setToNow();
        if (pickerDialog == null) {
            pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // A picked date uses the separate day/month label, so no tile is highlighted.
                    selectDate(true, false, false, false, false, false);
                    tv_metting_day.setText(dayOfMonth + "");
                    tv_metting_month.setText((monthOfYear + 1) + "月");
                    // The picker's month counts from 0, so 1 is added. Month and day below 10 are
                    // padded by hand to match formater's output: monthOfYear 2 with day 7 gives
                    // "-03-07".
                    if (monthOfYear + 1 < 10)
                        getData(year + "-" + "0" + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    else
                        getData(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                }
            }, time.year, time.month, time.monthDay);
        }
        pickerDialog.show();
    }
}
