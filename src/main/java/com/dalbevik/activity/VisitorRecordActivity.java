/*
 * Collects a visitor's details in a form and saves them on the server as a visit record. onCreate
 * reads the user id from the application's shared preferences and the area passed in the intent,
 * and the area's tower names fill the tower choice dialog. The time field goes through a date
 * picker and then a time picker, and the results are kept in date and time. Submitting disables
 * the button by clearing its listener and posts the filled fields through the shared Volley queue.
 * A VisitorBean event from EventBus then either closes the screen or restores the button, and a
 * network error restores the button directly.
 */
package com.dalbevik.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AreasEntity;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访客记录
 */
public class VisitorRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_visit_back;
    private EditText et_visit_name;
    private EditText et_visit_tell;
    private EditText et_visit_num;
    private EditText et_visit_this;
    private EditText et_visit_company;
    private EditText et_visit_content;
    private TextView tv_visit_time;
    private TextView tv_visit_submit;
    private RequestQueue requestQueue;
    /**
     * Read from shared preferences under "userId"; it is null if nothing was stored, and it is
     * still always sent as visit.userid.
     */
    private String userid;
    private TextView et_visit_tower;
    /**
     * Area passed in the intent extra "list"; its towers supply both the dialog labels and the
     * tower id sent on submit, so it must be present before initData runs.
     */
    private AreasEntity areasEntity;
    private List<AreasEntity.TowerEntity> towerEntities;
    /**
     * Tower names in the same order as areasEntity.getTowers(), so an index chosen in the dialog
     * maps straight back to its tower.
     */
    private String[] strs;
    /**
     * Index of the chosen tower, -1 until one is picked; -1 leaves the dialog with no checked row
     * and keeps visit.towerid out of the request.
     */
    private int item = -1;
    /**
     * Full date and time text shown in the time field and sent as visit.visitordate; it stays null
     * until the time picker fires, and while null the key is not sent.
     */
    private String time;
    /**
     * Date part written by the date picker and put in front of the time of day.
     */
    private String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_record);
        MyApplication application = (MyApplication) getApplication();
        requestQueue = application.getRequestQueue();
        // Registration pairs with unregister in onDestroy and must be done before any submit so
        // that onEventMainThread can receive the reply event.
        EventBus.getDefault().register(this);
        userid = application.getSharedPreferences().getString("userId", null);
        areasEntity = (AreasEntity) getIntent().getSerializableExtra("list");
        iv_visit_back = (ImageView) findViewById(R.id.iv_visit_back);
        et_visit_name = (EditText) findViewById(R.id.et_visit_name);
        et_visit_tell = (EditText) findViewById(R.id.et_visit_tell);
        et_visit_num = (EditText) findViewById(R.id.et_visit_num);
        et_visit_this = (EditText) findViewById(R.id.et_visit_this);
        et_visit_company = (EditText) findViewById(R.id.et_visit_company);
        et_visit_content = (EditText) findViewById(R.id.et_visit_content);
        tv_visit_time = (TextView) findViewById(R.id.tv_visit_time);
        tv_visit_submit = (TextView) findViewById(R.id.tv_visit_submit);
        et_visit_tower = (TextView) findViewById(R.id.et_visit_tower);

        iv_visit_back.setOnClickListener(this);
        tv_visit_time.setOnClickListener(this);
        tv_visit_submit.setOnClickListener(this);
        et_visit_tower.setOnClickListener(this);

        initData();
    }

    private void initData() {
        towerEntities = new ArrayList<>();
        // The array is sized to the tower count; with towers A and B, strs becomes {A, B}, and
        // dialog index 1 later selects B's id on submit.
        strs = new String[areasEntity.getTowers().size()];
        for (int i = 0; i < areasEntity.getTowers().size(); i++) {
            strs[i] = areasEntity.getTowers().get(i).getName();
        }
    }

    private void submit() {
        Map<String, String> map = new HashMap<>();
        // userid is put in unconditionally, even when null; every other field is added only when
        // non-empty, so a blank input sends no key at all.
        map.put("visit.userid", userid);
        if (!StringUtils.isEmpty(et_visit_name.getText().toString()))
            map.put("visit.visitorname", et_visit_name.getText().toString());
        if (!StringUtils.isEmpty(et_visit_tell.getText().toString()))
            map.put("visit.tel", et_visit_tell.getText().toString());
        if (!StringUtils.isEmpty(et_visit_num.getText().toString()))
            map.put("visit.visitornum", et_visit_num.getText().toString());
        if (!StringUtils.isEmpty(time))
            map.put("visit.visitordate", time);
        if (!StringUtils.isEmpty(et_visit_this.getText().toString()))
            map.put("visit.hostname", et_visit_this.getText().toString());
        if (!StringUtils.isEmpty(et_visit_company.getText().toString()))
            map.put("visit.company", et_visit_company.getText().toString());
        if (!StringUtils.isEmpty(et_visit_content.getText().toString()))
            map.put("visit.reason", et_visit_content.getText().toString());
        // item is the index from the dialog, so the tower id comes from the same list the names
        // came from.
        if (item != -1)
            map.put("visit.towerid", areasEntity.getTowers().get(item).getTowerId() + "");
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                "http://203.0.113.10/sktProject/visit/saveVisitByApp.html",
                new VisitorBean(), map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The label is reset and this listener is attached again, undoing what onClick did
                // before submitting, so the user can retry.
                Toast.makeText(VisitorRecordActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                tv_visit_submit.setText("提交");
                tv_visit_submit.setOnClickListener(VisitorRecordActivity.this);
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Status "1" is success: the server's message is shown and the screen closes. Any other status
     * shows the message and re-enables the button for another try.
     */
    @Subscribe
    public void onEventMainThread(VisitorBean result) {
        if (result.getResult().getStatus().equals("1")) {
            Toast.makeText(this, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
            tv_visit_submit.setText("提交");
            tv_visit_submit.setOnClickListener(this);
        }
    }

    private void getTime() {
        Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Hour 9 and minute 5 give the stored date, two spaces, then "9:5"; minutes are
                // not zero-padded.
                time = date + "  " + hourOfDay + ":" + minute;
                tv_visit_time.setText(time);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        // The date picker opens first and its callback stores the date and then opens the time
        // picker, so time carries the date picked just before it; if the date dialog is cancelled,
        // time stays as it was.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(VisitorRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: month index 2 is written as 3.
                date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                timePickerDialog.show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("访问社区")
                .setSingleChoiceItems(strs, item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_visit_tower.setText(areasEntity.getTowers().get(which).getName());
                        item = which;
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_visit_back:
                finish();
                break;
            case R.id.tv_visit_time:
                getTime();
                break;
            case R.id.et_visit_tower:
                showDialog();
                break;
            case R.id.tv_visit_submit:
                // Removing the listener stops a double tap from sending two requests; the error
                // callback and a failure status put it back.
                tv_visit_submit.setText("提交中...");
                tv_visit_submit.setOnClickListener(null);
                submit();
                break;
        }
    }

    /**
     * Parsed reply to the save request; result holds the status and message read in
     * onEventMainThread.
     */
    public static class VisitorBean extends BaseBean {
        private ResultEntity result;

        public ResultEntity getResult() {
            return result;
        }

        public void setResult(ResultEntity result) {
            this.result = result;
        }
    }

    /**
     * Status string and message returned by the server; onEventMainThread treats status "1" as
     * success.
     */
    public static class ResultEntity {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
