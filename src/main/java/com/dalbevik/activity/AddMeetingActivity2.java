/*
 * Lets the user pick a meeting date and a time span, checks that the booking is not in the past,
 * and passes the choice to SelectMeetingRoomActivity. initView records today's date and hour once,
 * and both the date picker check and the next-step check compare against them. The date and time
 * views hold the current selection as text, and the next-step case parses that text back into
 * start and end timestamps. The select* fields track the picked date as numbers, so the past-hour
 * check can tell whether today was chosen. The ispay extra received at launch is forwarded
 * unchanged.
 */
package com.dalbevik.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bruce.pickerview.popwindow.TimeLoopView;
import com.dalbevik.R;
import com.dalbevik.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddMeetingActivity2 extends BaseActivity {

    private TextView dateSelect;
    /**
     * Hour labels "0:00" through "23:00", filled by initData and given to the time picker.
     */
    private List<String> hours = new ArrayList<>();
    private TextView timeSelect;
    private int year;
    private int month1;
    private String[] timeArray;
    /**
     * Hour value from the time picker callback, sent as the "hour" extra; it stays 0 until a time
     * is picked.
     */
    private int orderHour = 0;
    /**
     * Today's date and hour, captured once in initView; recentMonth is zero-based like
     * Calendar.MONTH.
     */
    private int recentYear;
    private int recentMonth;
    private int recentDay;
    private int hourOfDay;
    /**
     * Last accepted date from the picker, with a zero-based month; it starts as today.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private String month;
    private String day;
    private String ispay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meeting2);

        TextView title = (TextView) findViewById(R.id.add_meeting_title_layout).findViewById(R.id.title);
        title.setText("租赁会议室");

        initView();
        initData();
    }

    private void initData() {
        for (int i = 0; i < 24; i++){
            hours.add(i + ":00");
        }
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null){
            ispay = intent.getStringExtra("ispay");
        }

        Calendar calendar = Calendar.getInstance();
        recentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0; the display code adds 1.
        recentMonth = calendar.get(Calendar.MONTH);
        recentDay = calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        selectYear = recentYear;
        selectMonth = recentMonth;
        selectDay = recentDay;

        // Pads month and day to two digits: a zero-based month of 2 becomes "03" and day 5 becomes
        // "05", giving text like "<year>-03-05".
        if (recentMonth + 1 < 10){
            month = 0 + "" + (recentMonth + 1);
        }else {
            month = (recentMonth + 1) + "" ;
        }
        if (recentDay < 10){
            day = 0 + "" + recentDay;
        }else {
            day = recentDay + "" ;
        }
        dateSelect = (TextView) findViewById(R.id.date_text);
        timeSelect = (TextView) findViewById(R.id.time_text);
        dateSelect.setText(recentYear + "-" + month + "-" + day);

        // Default span used if the time picker is never opened; the next-step parser expects this
        // "H:00-H:00" form.
        timeSelect.setText("8:00-9:00");
        year = DateUtil.getYear(dateSelect.getText().toString());
        month1 = DateUtil.getMonth(dateSelect.getText().toString());
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.select_date:
                // The dialog always opens on today, not on the last accepted date.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Rejects a date earlier than the today captured in initView by comparing
                        // year, then month, then day; on rejection the previous selection and its
                        // text stay as they were.
                        if (year < recentYear){
                            Toast.makeText(AddMeetingActivity2.this, "请选择合法的日期，所选年份不得小于当前年份", Toast.LENGTH_SHORT).show();
                        }else if (year == recentYear && monthOfYear < recentMonth){
                            Toast.makeText(AddMeetingActivity2.this, "请选择合法的日期，所选月份不得小于当前月份", Toast.LENGTH_SHORT).show();
                        }else if (year == recentYear && monthOfYear == recentMonth && dayOfMonth < recentDay){
                            Toast.makeText(AddMeetingActivity2.this, "请选择合法的日期，所选日不得小于当前日", Toast.LENGTH_SHORT).show();
                        }else {
                            // Stores the accepted date so the next-step check can detect whether
                            // today was chosen.
                            selectYear = year;
                            selectMonth = monthOfYear;
                            selectDay = dayOfMonth;
                            // monthOfYear is zero-based, so values below 9 are months 1 to 9 and
                            // need a leading zero; e.g. monthOfYear 8 and day 7 give
                            // "<year>-09-07", while monthOfYear 9 and day 12 give "<year>-10-12".
                            if (monthOfYear < 9){
                                if (dayOfMonth < 10){
                                    dateSelect.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                }else {
                                    dateSelect.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }

                            }else {
                                if (dayOfMonth < 10){
                                    dateSelect.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                }else {
                                    dateSelect.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }
                            }

                        }


                    }
                }, recentYear, recentMonth, recentDay);
                datePickerDialog.show();
                break;
            case R.id.select_time:
                // Both wheels use the same 24 hour labels; the callback's text replaces the time
                // view, and its hour is kept for the next screen.
                TimeLoopView timeLoopView = new TimeLoopView(this, hours, hours, new TimeLoopView.OnClickListener() {
                    @Override
                    public void onSelectComplete(String venue, int hour) {

                        timeSelect.setText(venue);
                        orderHour = hour;
                    }
                });
               timeLoopView.showPopWin(this);
                break;
            case R.id.meeting_next_step:

                // Parses the displayed span back into hours: "8:00-9:00" splits into "8" and "9",
                // which become "<date> 08:00:00" and "<date> 09:00:00".
                timeArray = timeSelect.getText().toString().split("-");
                String timeStart = timeArray[0].split(":")[0];
                String timeEnd = timeArray[1].split(":")[0];

                StringBuffer startTime = new StringBuffer();
                if (Integer.parseInt(timeStart) < 10){
                    startTime.append(dateSelect.getText().toString() + " 0" + timeStart + ":00:00");
                }else {
                    startTime.append(dateSelect.getText().toString() + " " + timeStart + ":00:00");
                }

                StringBuffer endTime = new StringBuffer();
                if (Integer.parseInt(timeEnd) < 10){
                    endTime.append(dateSelect.getText().toString() + " 0" + timeEnd + ":00:00");
                }else {
                    endTime.append(dateSelect.getText().toString() + " " + timeEnd + ":00:00");
                }
                // Refuses a start hour at or before the current hour only when the chosen date is
                // today; e.g. at 14:30 a start of 14 is refused but 15 passes, and any hour is
                // allowed on a later date.
                if (Integer.parseInt(timeStart) <= hourOfDay && selectYear == recentYear && selectMonth == recentMonth
                        && selectDay == recentDay){
                    Toast.makeText(AddMeetingActivity2.this, "请选择正确的预约时间", Toast.LENGTH_SHORT).show();
                }else {
                    // Sends both timestamps, the raw span and date texts, the picked hour and the
                    // forwarded ispay value to the room selection screen.
                    Intent intent = new Intent(AddMeetingActivity2.this, SelectMeetingRoomActivity.class);
                    intent.putExtra("startTime", startTime.toString());
                    intent.putExtra("endTime",endTime.toString());
                    intent.putExtra("dateSpan",timeSelect.getText().toString());
                    intent.putExtra("meetDate",dateSelect.getText().toString());
                    intent.putExtra("hour", orderHour);
                    intent.putExtra("ispay",ispay);
                    startActivity(intent);
                }
                break;
        }
    }

}
