/*
 * Collects a booking for an office visit: the tower name and cover image come from the launching
 * intent, and the user picks a date, an hour and a head count and types a name and mobile number.
 * The date and hour start from the current clock and can be replaced through a date dialog and two
 * picker pop-ups. The order button checks the fields in turn and only then posts them to the
 * appointment endpoint. The reply arrives as an AppointmentBean on the default EventBus; status
 * "0" opens the success screen with the same values, otherwise the server message is shown. A
 * touch outside a focused text box closes the soft keyboard.
 */
package com.dalbevik.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bruce.pickerview.popwindow.PeopleNumPickerPopWin;
import com.bruce.pickerview.popwindow.VisitTimePopWin;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AppointmentBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.PhoneNoUtil;
import com.dalbevik.view.MyDialogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderVisitOfficeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView officeCover;
    private LinearLayout callService;
    private TextView visitInDate, visitInTime, visitInNum, address;
    private RelativeLayout relative1, relative2, relative3;
    private EditText visitName, visitPhoneNo;
    /**
     * Raw tower name from the intent; it is shown as is but passed through decode() before it is
     * sent or forwarded.
     */
    private String name, url;
    /**
     * Today's date captured once in initView; recentMonth is zero-based as Calendar returns it,
     * and the date dialog checks picks against these values.
     */
    private int recentYear, recentMonth, recentDay;
    /**
     * Zero-padded strings for today's month and day, used only for the initial date text.
     */
    private String month, day;
    private RequestQueue requestQueue;
    private List<AppointmentBean.AppointMentEntity> appointMent;
    private String status;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_visit_office);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // Registered before any request can be sent, so the AppointmentBean reply reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        visitInDate = (TextView) findViewById(R.id.visit_in_date);
        visitInTime = (TextView) findViewById(R.id.visit_in_time);
        visitInNum = (TextView) findViewById(R.id.visit_num);
        officeCover = (ImageView) findViewById(R.id.meeting_cover);
        address = (TextView) findViewById(R.id.address);
        visitName = (EditText) findViewById(R.id.visit_name);
        visitPhoneNo = (EditText) findViewById(R.id.visit_phone);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);
        callService = (LinearLayout) findViewById(R.id.call_service);
        callService.setOnClickListener(this);
        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        Intent intent = getIntent();
        name = intent.getStringExtra("towerName");
        url = intent.getStringExtra("towerUrl");
        address.setText(name);
        // The intent's relative path is appended to the server's project root to form the cover
        // image address.
        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", url)).into(officeCover);
        Calendar c = Calendar.getInstance();
        recentYear = c.get(Calendar.YEAR);
        recentMonth = c.get(Calendar.MONTH);
        recentDay = c.get(Calendar.DAY_OF_MONTH);
        // Example: Calendar.MONTH 2 gives month 3, padded to "03"; day 5 becomes "05", and 12
        // stays "12".
        if ((recentMonth + 1) < 10) {
            month = "0" + (recentMonth + 1);
        } else {
            month = "" + (recentMonth + 1);
        }
        if (recentDay < 10) {
            day = "0" + recentDay;
        } else {
            day = "" + recentDay;
        }
        visitInDate.setText(recentYear + "-" + month + "-" + day);
        // The default visit time is the next full hour, e.g. "15:00" at 14:35 and "9:00" at 8:10;
        // at hour 23 it falls back to "00:00", which the order button treats as not chosen.
        if (c.get(Calendar.HOUR_OF_DAY) == 23) {
            visitInTime.setText("00:00");
        } else {
            visitInTime.setText((c.get(Calendar.HOUR_OF_DAY) + 1) + ":00");
        }

        // "无" marks the head count as not yet picked; the order button rejects it until the people
        // picker replaces it.
        visitInNum.setText("无");
    }

    /**
     * Builds the POST body from the current widget texts, casting the three picker-driven texts to
     * String.
     */
    private Map<String, String> gerParams() {
        Map<String, String> params = new HashMap<>();
        // The typed name is sent as typed; the request encodes it.
        params.put("visitName", visitName.getText().toString());
        params.put("mobilePhoneNo", visitPhoneNo.getText().toString());
        params.put("totalMen", (String) visitInNum.getText());
        params.put("appointDate", (String) visitInDate.getText());
        params.put("dateTimeSpan", (String) visitInTime.getText());
        // addr carries the decoded tower name, the same value later forwarded to the success
        // screen.
        params.put("addr", decode(name));
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.relative1:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Past dates are rejected by comparing the year, then the month, then the
                        // day with today's values; a rejected pick leaves the date text as it was.
                        if (year < recentYear) {
                            Toast.makeText(OrderVisitOfficeActivity.this, "请选择合法的日期，所选年份不得小于当前年份", Toast.LENGTH_SHORT).show();
                        } else if (year == recentYear && monthOfYear < recentMonth) {
                            Toast.makeText(OrderVisitOfficeActivity.this, "请选择合法的日期，所选月份不得小于当前月份", Toast.LENGTH_SHORT).show();
                        } else if (year == recentYear && monthOfYear == recentMonth && dayOfMonth < recentDay) {
                            Toast.makeText(OrderVisitOfficeActivity.this, "请选择合法的日期，所选日不得小于当前日", Toast.LENGTH_SHORT).show();
                        } else if (monthOfYear < 9) {
                            // The month and the day are zero-padded, as in the initial text.
                            visitInDate.setText(year + "-" + 0 + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                        } else {
                            // monthOfYear 9 and above are the two-digit months 10 to 12, so no
                            // padding is added.
                            visitInDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                        }
                    }
                }, recentYear, recentMonth, recentDay);
                datePickerDialog.show();
                break;
            case R.id.relative2:
                // A null or empty time from the pop-up resets the text to "00:00", which leaves
                // the time unchosen for the order check.
                VisitTimePopWin visitTimePopWin = new VisitTimePopWin(this, new VisitTimePopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, String time, int day, String dateDesc) {
                        if (time == null || time.equals("")) {
                            visitInTime.setText("00:00");
                        } else {
                            visitInTime.setText(time);
                        }
                    }
                });
                visitTimePopWin.showPopWin(this);
                break;
            case R.id.relative3:
                // The pop-up reports the picked count in its month argument, and that count
                // replaces the "无" placeholder.
                PeopleNumPickerPopWin peopleNumPickerPopWin = new PeopleNumPickerPopWin(this, new PeopleNumPickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        visitInNum.setText(month + "");
                    }
                });
                peopleNumPickerPopWin.showPopWin(this);
                break;
            case R.id.call_service:
                MyDialogUtils.showDialog(this, "4000000000");
                break;
            case R.id.order_now:
                // Checks run in this order and stop at the first failure: name and phone present,
                // head count picked, phone accepted by PhoneNoUtil, time not "00:00".
                if (TextUtils.isEmpty(visitName.getText().toString()) || TextUtils.isEmpty(visitPhoneNo.getText().toString())) {
                    Toast.makeText(OrderVisitOfficeActivity.this, "请输入姓名和联系方式", Toast.LENGTH_SHORT).show();
                } else if ("无".equals(visitInNum.getText())) {
                    Toast.makeText(OrderVisitOfficeActivity.this, "请选择参观人数", Toast.LENGTH_SHORT).show();
                } else if (!PhoneNoUtil.isMobileNO(visitPhoneNo.getText().toString())) {
                    Toast.makeText(OrderVisitOfficeActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (visitInTime.getText().toString().equals("00:00")) {
                    Toast.makeText(OrderVisitOfficeActivity.this, "请选择来访时间", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until the AppointmentBean reply dismisses it or a
                    // network error hides it.
                    dialog.show();
                    StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appointment/addAppointMentInfo.html", new AppointmentBean(), gerParams(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("tag", error.toString());
                            dialog.hide();
                            Toast.makeText(OrderVisitOfficeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(stringRequest);
                }
                break;
        }
    }

    /**
     * URL-decodes as UTF-8, e.g. "a+b" becomes "a b"; it returns null only if the encoding is
     * reported unsupported.
     */
    private String decode(String str) {
        String decode = null;
        try {
            decode = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decode;
    }

    /**
     * The reply's first appointment entry holds the status and message, so the list is expected to
     * be non-empty; the dialog is dismissed before either outcome.
     */
    @Subscribe
    public void onEventMainThread(AppointmentBean appointmentBean) {
        appointMent = appointmentBean.getAppointMent();
        status = appointMent.get(0).getStatus();
        dialog.dismiss();
        // Status "0" reads the booked values back from the widgets, passes them to the success
        // screen and closes this one.
        if (status.equals("0")) {
            Intent intent = new Intent(this, AppointmentSuccess.class);
            intent.putExtra("address", decode(name));
            intent.putExtra("date", visitInDate.getText());
            intent.putExtra("time", visitInTime.getText());
            intent.putExtra("peopleNum", visitInNum.getText());
            intent.putExtra("name", visitName.getText().toString());
            intent.putExtra("phone", visitPhoneNo.getText().toString());
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "" + appointMent.get(0).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //解决软键盘问题
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can close the keyboard; the focused view is tested against the touch,
        // and normal dispatch then continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: a box at left 40 and top 300, 600 wide and 100 high, covers x 40 to 640 and
            // y 300 to 400; a touch at (100, 350) returns false, one at y 450 returns true, and
            // one exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
