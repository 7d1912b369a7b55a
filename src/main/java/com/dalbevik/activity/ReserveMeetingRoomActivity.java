/*
 * Lets a user book a meeting room for one day by picking a contiguous block of hour slots. The
 * room passed in the "meetRoom" extra fills the header. The chosen date (today at first) is sent
 * with the room id to fetch that day's unavailable hours. The TimeBean reply rebuilds a grid of 24
 * hour CheckBoxes with the unavailable hours disabled, and each click runs resetCheckedState,
 * which turns the checks into one block and updates the time, duration and cost labels through
 * startIndex and endIndex. Submitting checks those indices and the date, then sends the order, and
 * a successful CreateMeetingOrderBean reply opens the order details.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AddMeetingBean;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.CreateMeetingOrderBean;
import com.dalbevik.bean.ReserveMeetingBean;
import com.dalbevik.bean.TimeBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.MyCacheUtils;
import com.dalbevik.view.MyScrollView;
import com.zhy.autolayout.AutoLayoutActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预订会议室页面
 */
public class ReserveMeetingRoomActivity extends AutoLayoutActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Shared Volley queue taken from MyApplication; every request of this page goes through it.
     */
    private RequestQueue requestQueue;
    private RadioButton reserveDate;
    private ImageView meetingCover;
    private TextView duration;
    private GridView gridView;
    /**
     * Pieces of the comma-separated unavailable-hours text, used while uTime is parsed.
     */
    private String[] split;
    private TextView accommodate;
    private TextView explain;
    private TextView costTotal;
    private TextView meetingNum;
    private TextView selectTime;
    /**
     * Query string produced by ReserveMeetingBean.toString() for the order request.
     */
    private String meetingParams;
    /**
     * First and last checked, enabled slot found at the start of the latest click, with end
     * possibly cut back; they bound the block that resetCheckedState re-checks.
     */
    private int start = 0;
    private int end = 0;
    /**
     * Block bounds from the previous click. The -200 start value is below every slot index, so on
     * the first click getBetweenUncheckedIndex() >= oldEnd holds and the end is not cut back.
     */
    private int oldStart = -200;
    private int oldEnd = -200;
    private StringBuffer aString;
    private StringBuffer uString;
    private List<CheckBox> checkBoxes;
    Boolean[] checkStatus = new Boolean[24];
    private AddMeetingBean.MeetRoomEntity meetRoomEntity;
    private CreateMeetingOrderBean.MeetOrderEntity meetOrderEntity;
    private List<TimeBean.DateTimeEntity> dateTime;
    private MyScrollView scrollView;
    /**
     * Raw unavailable-hours text of the first dateTime entry; uTime holds its parsed hours, and
     * each listed hour disables the matching slot.
     */
    private String unAvailableTime;
    private int[] uTime;
    /**
     * Maps slot index to hour; every entry equals its index, so the submitted strings list hours 0
     * to 23.
     */
    private int[] time = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
    private ProgressDialog dialog;
    /**
     * Selection bounds after each click, or -1 for both when nothing is checked; endIndex -
     * startIndex is the hour count used by the labels and by addSure.
     */
    private int endIndex;
    private int startIndex;
    /**
     * Date chosen for the booking, with lastMonth zero-based like Calendar.MONTH so it compares
     * directly against c.
     */
    private int lastYear;
    private int lastMonth;
    private int lastDay;
    /**
     * Calendar taken when the page was built; the past-date checks measure against this moment,
     * not the moment of submitting.
     */
    private Calendar c;


    /**
     * User id from shared preferences, null when none is stored; it is parsed as an int when an
     * order is sent.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_meeting_room);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        userId = myApplication.getSharedPreferences().getString("userId", null);

        // Registered before initView because initView already sends the time request whose reply
        // this subscriber handles; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the POST body for the availability request from the room id and the date text in
     * reserveDate, so that text must be updated before this is called, as the date picker callback
     * does.
     */
    private Map<String, String> getParams_2()
    {
        Map<String, String> map = new HashMap<>();
        map.put("meetRoomId", Integer.toString(meetRoomEntity.getMeetRoomId()));
        map.put("dateTime", reserveDate.getText().toString());
        return map;
    }


    private void initView()
    {
        // The room must arrive as a Serializable "meetRoom" extra; the header fields below read it
        // directly.
        meetRoomEntity = (AddMeetingBean.MeetRoomEntity) getIntent().getSerializableExtra("meetRoom");
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        reserveDate = (RadioButton) findViewById(R.id.reserve_date);
        scrollView = (MyScrollView) findViewById(R.id.myscrollview);
        selectTime = (TextView) findViewById(R.id.time_start_end);
        duration = (TextView) findViewById(R.id.time_duration);
        meetingNum = (TextView) findViewById(R.id.meeting_num);
        accommodate = (TextView) findViewById(R.id.accommodate);
        meetingCover = (ImageView) findViewById(R.id.meetingCover);
        costTotal = (TextView) findViewById(R.id.cost_total);
        explain = (TextView) findViewById(R.id.explain);
        meetingNum.setText(meetRoomEntity.getMeetRoomNum());
        accommodate.setText(meetRoomEntity.getMaxPerson() + "");
        explain.setText(meetRoomEntity.getMeetRoomDesc());
        MyCacheUtils.imageCache(String.format("http://booking.example/project/%s", meetRoomEntity.getImg()), requestQueue, meetingCover, this);
        c = Calendar.getInstance();
        // 默认日期为今天
        lastYear = c.get(Calendar.YEAR);
        lastMonth = c.get(Calendar.MONTH);
        lastDay = c.get(Calendar.DATE);
        // Calendar months start at 0, hence the + 1; the date is not zero-padded, and this same
        // text is sent as the dateTime parameter.
        reserveDate.setText(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));
        gridView = (GridView) findViewById(R.id.reserve_meeting_time);
        // The dialog stays up until onEventMainThread dismisses it when the reply arrives.
        dialog.show();
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://booking.example/project/appMeetOrder/listMeetRoomByMeetRoomIdAndDate.html", new TimeBean(), getParams_2(), this);
        requestQueue.add(stringRequest);
    }

    /**
     * The CheckBox has already toggled its own checked state when this runs, so the scans in
     * resetCheckedState see the click's result. The tag is the slot index set when the grid was
     * built.
     */
    @Override
    public void onClick(View v)
    {
        int tag = Integer.parseInt(v.getTag().toString());
        resetCheckedState(tag - 1);
    }


    private void resetCheckedState(int index)
    {
        start = getStartIndex();
        end = getEndIndex();
        // The end is cut back to the first unchecked slot inside the range only when the new start
        // is not the old end, that gap lies before the old end, and the start has not moved
        // earlier. Example: with 9 to 12 selected, unchecking 10 leaves 9, 11 and 12; start 9, end
        // 12, gap 10; 9 != 12, 10 < 12 and 9 >= 9, so end becomes 10 and the block shrinks to
        // 9..10.
        if (!((start == oldEnd) || (getBetweenUncheckedIndex() >= oldEnd) || (start < oldStart)))
        {
            end = getBetweenUncheckedIndex();
        }

        // Saved before the loop so the next click compares against this click's block.
        oldStart = start;
        oldEnd = end;

        // Every enabled slot from start to end is checked and all others are unchecked; a disabled
        // slot inside the range stays unchecked. With start and end both -1 the range is empty and
        // every box clears.
        for (int i = 0; i < checkBoxes.size(); i++)
        {

            if (start <= i && i <= end)
            {
                if (checkBoxes.get(i).isEnabled())
                {
                    checkBoxes.get(i).setChecked(true);
                } else
                {
                    checkBoxes.get(i).setChecked(false);
                }
            } else
            {
                checkBoxes.get(i).setChecked(false);
            }
        }

        // Read again because the loop just changed the checks; -1 for both means nothing is
        // selected.
        endIndex = getEndIndex();
        startIndex = getStartIndex();
        if (endIndex == -1 && startIndex == -1)
        {
            selectTime.setText("00:00-00:00");
        } else
        {
            selectTime.setText(checkBoxes.get(startIndex).getText() + "-" + checkBoxes.get(endIndex).getText());
            // Hours are end minus start, so the last slot marks the end time: 9:00 and 12:00
            // checked give 3 hours and a total of price * 3, while a single checked slot gives 0
            // hours.
            duration.setText("时长：" + (endIndex - startIndex) + "/h");
            costTotal.setText("总金额：￥" + meetRoomEntity.getPrice() * (endIndex - startIndex));
        }
    }

    /**
     * Scans down from the last slot and returns the highest index that is both checked and
     * enabled, or -1 if there is none; disabled slots never count as selected.
     */
    private int getEndIndex()
    {
        for (int i = checkBoxes.size() - 1; i >= 0; i--)
        {
            if (checkBoxes.get(i).isChecked() && checkBoxes.get(i).isEnabled())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan upward from the first slot, giving the lowest checked, enabled index or -1.
     */
    private int getStartIndex()
    {
        for (int i = 0; i < checkBoxes.size(); i++)
        {
            if (checkBoxes.get(i).isChecked() && checkBoxes.get(i).isEnabled())
            {
                return i;
            }
        }
        return -1;
    }


    //得到选中区间内第一个未选中的位置
    public int getBetweenUncheckedIndex()
    {
        // Searches from start up to, but not including, end; if every slot there is checked it
        // returns end. With nothing checked both bounds are -1, the loop is skipped and -1 is
        // returned. Example: 9, 11 and 12 checked gives 10.
        for (int i = getStartIndex(); i < getEndIndex(); i++)
        {
            if (!checkBoxes.get(i).isChecked())
            {
                return i;
            }
        }
        return getEndIndex();
    }


    /**
     * Dispatches clicks by view id: back closes the page, the date row opens a picker, and addSure
     * validates and submits the order.
     */
    public void myClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.reserve_date:
                DatePickerPopWin datePickerPopWin = new DatePickerPopWin(this, new DatePickerPopWin.OnDatePickedListener()
                {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc)
                    {
                        // The text is set before getParams_2 runs, so the new request asks for the
                        // picked day; month - 1 puts lastMonth on Calendar's zero-based scale, as
                        // initView does.
                        reserveDate.setText(dateDesc);
                        lastYear = year;
                        lastMonth = month - 1;
                        lastDay = day;
                        dialog.show();
                        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://booking.example/project/appMeetOrder/listMeetRoomByMeetRoomIdAndDate.html",
                                new TimeBean(), getParams_2(), ReserveMeetingRoomActivity.this);
                        requestQueue.add(stringRequest);
                    }
                });
                datePickerPopWin.showPopWin(this);
                break;
            case R.id.addSure:
                // Zero hours covers both no selection (-1 minus -1) and a single slot, so at least
                // two slots must be checked.
                if (endIndex - startIndex == 0)
                {
                    Toast.makeText(ReserveMeetingRoomActivity.this, "请选择预订时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Year, month and day are compared with c in turn, and a later year or month gets
                // past its own test before the finer fields matter. Example: if c is on day 10 of
                // a month, picking day 9 of that month is rejected by the third test.
                if (lastYear < c.get(Calendar.YEAR))
                {
                    Toast.makeText(this, "不能选择已经过去的日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (lastYear == c.get(Calendar.YEAR) && lastMonth < c.get(Calendar.MONTH))
                {
                    Toast.makeText(this, "不能选择已经过去的日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (lastYear == c.get(Calendar.YEAR) && lastMonth == c.get(Calendar.MONTH) && lastDay < c.get(Calendar.DATE))
                {
                    Toast.makeText(this, "不能选择已经过去的日期", Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.show();
                aString = new StringBuffer();
                uString = new StringBuffer();
                // Every slot goes into exactly one list: checked or disabled slots into uString
                // and the rest into aString, each as comma-separated hours. Example: 9 to 12
                // checked and 14 disabled gives "9,10,11,12,14" as unavailable.
                for (int i = 0; i < checkBoxes.size(); i++)
                {
                    if (checkBoxes.get(i).isChecked() || !checkBoxes.get(i).isEnabled())
                    {
                        if (uString.length() == 0)
                        {
                            uString.append(time[i]);
                        } else
                        {
                            uString.append(("," + time[i]));
                        }
                    } else
                    {
                        if (aString.length() == 0)
                        {
                            aString.append(time[i]);
                        } else
                        {
                            aString.append(("," + time[i]));
                        }
                    }
                }

                ReserveMeetingBean reserveMeetingBean = new ReserveMeetingBean();
                // Amount is price times the same hour count shown in the duration label.
                reserveMeetingBean.setAmountMoney(meetRoomEntity.getPrice() * (endIndex - startIndex));
                reserveMeetingBean.setAvailableTime(aString.toString());
                reserveMeetingBean.setDateSpan(selectTime.getText().toString());
                reserveMeetingBean.setHour(endIndex - startIndex);
                reserveMeetingBean.setMeetDate(reserveDate.getText().toString());
                reserveMeetingBean.setMeetRoomId(meetRoomEntity.getMeetRoomId());
                reserveMeetingBean.setUnAvailableTime(uString.toString());
                // Needs a numeric userId in preferences; Integer.parseInt throws
                // NumberFormatException on null or non-numeric text.
                reserveMeetingBean.setUserId(Integer.parseInt(userId));
                meetingParams = reserveMeetingBean.toString();
                // The order data travels in the URL: the text from ReserveMeetingBean.toString()
                // is placed after '?' as the query string.
                StringRequest stringRequest = new MyStringReqeust(String.format("http://booking.example/project/appMeetOrder/createMeetOrder.html?%s", meetingParams),
                        new CreateMeetingOrderBean(), this);
                requestQueue.add(stringRequest);
                break;
        }
    }


    /**
     * Receives the replies of both requests and tells them apart by type; the loading dialog is
     * dismissed first in either case.
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean)
    {
        dialog.dismiss();
        if (baseBean instanceof TimeBean)
        {
            TimeBean timeBean = (TimeBean) baseBean;
            // A fresh list replaces the old slots, so loading a new date discards the previous
            // boxes together with their selection.
            checkBoxes = new ArrayList<CheckBox>();
            checkBoxes.clear();
            dateTime = timeBean.getDateTime();
            // Only the first dateTime entry is read; its value is a comma-separated list of hours,
            // or empty when every hour is free.
            unAvailableTime = dateTime.get(0).getUnAvailableTime();

            // Three cases by text length: one character is a single one-digit hour, two or more
            // are split on commas (so a lone "15" also lands there), and empty text disables
            // nothing. Example: "3,15" disables slots 3 and 15.
            if (unAvailableTime.length() < 2 && unAvailableTime.length() == 1)
            {
                uTime = new int[1];
                uTime[0] = Integer.parseInt(unAvailableTime);
                for (int i = 0; i < 24; i++)
                {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setBackgroundResource(R.drawable.time_selector);
                    checkBox.setButtonDrawable(R.drawable.time_selector);
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setText(i + ":00");
                    checkBox.setOnClickListener(this);
                    checkBox.setOnCheckedChangeListener(this);
                    if (i == uTime[0])
                    {
                        checkBox.setEnabled(false);
                    }

                    checkBox.setTag(i);
                    checkBox.setWidth(140);
                    checkBox.setHeight(100);
                    checkStatus[i] = false;
                    checkBoxes.add(checkBox);
                }
            } else if (unAvailableTime.length() >= 2)
            {
                split = unAvailableTime.split(",");
                uTime = new int[split.length];
                for (int i = 0; i < split.length; i++)
                {
                    uTime[i] = Integer.parseInt(split[i]);
                }

                for (int i = 0; i < 24; i++)
                {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setBackgroundResource(R.drawable.time_selector);
                    checkBox.setButtonDrawable(R.drawable.time_selector);
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setText(i + ":00");
                    checkBox.setOnClickListener(this);
                    checkBox.setOnCheckedChangeListener(this);

                    for (int j = 0; j < uTime.length; j++)
                    {
                        if (i == uTime[j])
                        {
                            checkBox.setEnabled(false);
                            break;
                        }
                    }
                    checkBox.setTag(i);
                    checkBox.setWidth(140);
                    checkBox.setHeight(100);
                    checkStatus[i] = false;
                    checkBoxes.add(checkBox);
                }
            } else
            {
                for (int i = 0; i < 24; i++)
                {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setBackgroundResource(R.drawable.time_selector);
                    checkBox.setButtonDrawable(R.drawable.time_selector);
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setText(i + ":00");
                    checkBox.setOnClickListener(this);
                    checkBox.setOnCheckedChangeListener(this);
                    checkBox.setTag(i);
                    checkBox.setWidth(140);
                    checkBox.setHeight(100);
                    checkStatus[i] = false;
                    checkBoxes.add(checkBox);
                }
            }
            // Each position returns its own CheckBox and ignores convertView, so the grid shows
            // the very objects held in checkBoxes, and their checked state is what the index scans
            // read.
            BaseAdapter adapter = new BaseAdapter()
            {
                @Override
                public int getCount()
                {
                    return checkBoxes.size();
                }

                @Override
                public Object getItem(int position)
                {
                    return checkBoxes.get(position);
                }

                @Override
                public long getItemId(int position)
                {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    return checkBoxes.get(position);
                }
            };
            gridView.setAdapter(adapter);
            // Resetting the bounds makes addSure see zero hours until the user selects again on
            // the new grid.
            endIndex = startIndex = -1;
            selectTime.setText("00:00-00:00");

        } else if (baseBean instanceof CreateMeetingOrderBean)
        {
            CreateMeetingOrderBean createMeetingOrderBean = (CreateMeetingOrderBean) baseBean;
            // Only the first order entry is read. Status "0" leads to the order details for the
            // new order id, and any other status only shows the server's message.
            meetOrderEntity = createMeetingOrderBean.getMeetOrder().get(0);
            if (meetOrderEntity.getStatus().equals("0"))
            {
                Toast.makeText(ReserveMeetingRoomActivity.this, "" + meetOrderEntity.getMessage(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ReserveMeetingRoomActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderId", meetOrderEntity.getMeetOrderId());
                intent.putExtra("type", 1);
                intent.putExtra("index", 8);
                startActivity(intent);
            } else
            {
                Toast.makeText(ReserveMeetingRoomActivity.this, "" + meetOrderEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

    }
}
