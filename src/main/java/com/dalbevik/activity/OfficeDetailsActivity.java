/*
 * Reads "name" and "towerId" from the intent, then shows the check-in date and end date computed
 * from the shared checkIn calendar. It then requests the tower details through the shared Volley
 * queue. The parsed TowerDetailsBean arrives on EventBus in onEventMainThread, which fills the
 * header and builds one row per office type. The date picker writes checkIn, the month field
 * triggers showDates, and the lease button forwards both resulting strings. Both booking buttons
 * depend on fields set by the event handler (officeType, towerInfo), so they refuse to continue
 * until a successful reply has arrived.
 */
package com.dalbevik.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.TowerDetailsBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 大厦详情: a tower's picture, name, address, introduction and office types (prices, deposit,
 * free count), loaded by "towerId". The user picks a check-in date and a lease length in months,
 * then books stations (SelectStationActivity) or a visit (OrderVisitOfficeActivity).
 * PaySuccessActivity opens it with "towerId" alone (the name then comes from the details).
 */
public class OfficeDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The server returns relative picture paths, and they are appended to this base.
     */
    private static final String BASE_URL = "http://203.0.113.10/sktProject/";

    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    private ImageView towerImg;
    private TextView title, towerName, towerAddr, towerIntroduce, checkInDate, endDate;
    private EditText checkInCycle;
    private LinearLayout officeTypeContainer;
    /**
     * -1 means the caller passed no tower id. In that case no request is sent and the screen keeps
     * only what the intent gave.
     */
    private int towerId;
    private String name;
    /**
     * Stays null until a reply with a usable first entry arrives, and is set back to null when its
     * status is not "0". order_visit checks it.
     */
    private TowerDetailsBean.TowerInfoEntity towerInfo;
    /**
     * Stays null until a reply arrives, and becomes an empty list when the server sends no office
     * types. lease_station checks both cases.
     */
    private List<TowerDetailsBean.OfficeTypeEntity> officeType;
    /**
     * Locale.US keeps the digits ASCII. Zero-padded yyyy-MM-dd strings then sort in date order,
     * which the date picker's string comparison relies on.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Starts at the moment the screen is created, so the default check-in day is today.
     */
    private final Calendar checkIn = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_details);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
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
        // name may be null. The title then falls back to 大厦详情, and the tower name view shows
        // nothing until the reply supplies a name.
        name = getIntent().getStringExtra("name");
        towerId = getIntent().getIntExtra("towerId", -1);

        title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText(name == null ? "大厦详情" : name);
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(this);
        towerImg = (ImageView) findViewById(R.id.tower_img);
        towerName = (TextView) findViewById(R.id.tower_name);
        towerAddr = (TextView) findViewById(R.id.tower_addr);
        towerIntroduce = (TextView) findViewById(R.id.tower_introduce);
        officeTypeContainer = (LinearLayout) findViewById(R.id.office_type_container);
        checkInDate = (TextView) findViewById(R.id.check_in_date);
        checkInCycle = (EditText) findViewById(R.id.check_in_cycle);
        endDate = (TextView) findViewById(R.id.end_date);
        towerName.setText(name);
        checkInDate.setOnClickListener(this);
        findViewById(R.id.lease_station).setOnClickListener(this);
        findViewById(R.id.order_visit).setOnClickListener(this);
        // The end date is recalculated after every edit of the month count.
        checkInCycle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDates();
            }
        });
        // Fills both date views once before any typing, based on the field's initial text.
        showDates();

        if (towerId != -1) {
            dialog.show();
            // %s inserts the tower id as a decimal string into the query.
            MyStringReqeust request = new MyStringReqeust(String.format(BASE_URL + "appTower/getTowerDetailById.html?towerId=%s",
                    Integer.toString(towerId)), new TowerDetailsBean(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("tag", error.toString());
                    dialog.dismiss();
                    Toast.makeText(OfficeDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(request);
        }
    }

    /** Lease length in months from the text field, or 0 when it is empty or not a number. */
    private int getCycle() {
        // The text is trimmed, so " 3 " gives 3. Empty text, letters and numbers beyond int range
        // all throw and give 0. A negative number such as -2 parses, and callers reject it through
        // their cycle > 0 and cycle <= 0 checks.
        try {
            return Integer.parseInt(checkInCycle.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showDates() {
        checkInDate.setText(format.format(checkIn.getTime()));
        int cycle = getCycle();
        if (cycle > 0) {
            // The calendar is cloned so that adding months does not move checkIn itself.
            // Calendar.add clamps the day, so the 31st plus one month lands on the last day of a
            // 30-day month.
            Calendar end = (Calendar) checkIn.clone();
            end.add(Calendar.MONTH, cycle);
            endDate.setText(format.format(end.getTime()));
        } else {
            endDate.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(TowerDetailsBean towerDetailsBean) {
        dialog.dismiss();
        // Only the first TowerInfoEntity is used; any further entries are ignored.
        List<TowerDetailsBean.TowerInfoEntity> info = towerDetailsBean.getTowerInfo();
        if (info == null || info.isEmpty()) {
            Toast.makeText(this, "暂无大厦信息", Toast.LENGTH_SHORT).show();
            return;
        }
        towerInfo = info.get(0);
        // A null status counts as success; only a non-null status other than "0" rejects the
        // reply.
        if (towerInfo.getStatus() != null && !"0".equals(towerInfo.getStatus())) {
            Toast.makeText(this, "" + towerInfo.getMessage(), Toast.LENGTH_SHORT).show();
            towerInfo = null;
            return;
        }
        // A name from the server replaces the one from the intent. The new name is also the one
        // later passed to both booking screens.
        if (towerInfo.getName() != null) {
            name = towerInfo.getName();
            title.setText(name);
            towerName.setText(name);
        }
        towerAddr.setText(towerInfo.getAddr());
        towerIntroduce.setText(towerInfo.getIntrduce());
        // The image path from the server is relative and is resolved against BASE_URL.
        Glide.with(this).load(BASE_URL + towerInfo.getImg()).into(towerImg);

        officeType = towerDetailsBean.getOfficeType();
        if (officeType == null) {
            officeType = new ArrayList<>();
        }
        // Clearing first makes a second reply replace the rows rather than add to them.
        officeTypeContainer.removeAllViews();
        for (TowerDetailsBean.OfficeTypeEntity entity : officeType) {
            // Passing false uses the container only for layout parameters; the row is attached by
            // the addView below.
            View row = LayoutInflater.from(this).inflate(R.layout.item_office_type, officeTypeContainer, false);
            ((TextView) row.findViewById(R.id.office_type_name)).setText(entity.getOfficeType());
            ((TextView) row.findViewById(R.id.office_type_price)).setText("￥" + entity.getPrice() + "/月  月付"
                    + entity.getDiscountMonthPrice() + "元/月  季付" + entity.getDiscountReasonPrice() + "元/月");
            ((TextView) row.findViewById(R.id.office_type_count)).setText("押金" + entity.getDeposit() + "元  剩余"
                    + entity.getAvailableCount() + "个");
            officeTypeContainer.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.check_in_date:
                // "Today" is captured when the picker opens, not when a date is chosen.
                final Calendar today = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, monthOfYear, dayOfMonth);
                        // Comparing the formatted strings ignores time of day. Equal strings give
                        // 0, so today is accepted and only earlier days are refused.
                        if (format.format(picked.getTime()).compareTo(format.format(today.getTime())) < 0) {
                            Toast.makeText(OfficeDetailsActivity.this, "入驻日期不能早于今天", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the date fields are set, so checkIn keeps its time of day.
                            // Month arithmetic in showDates is unaffected.
                            checkIn.set(year, monthOfYear, dayOfMonth);
                            showDates();
                        }
                    }
                }, checkIn.get(Calendar.YEAR), checkIn.get(Calendar.MONTH), checkIn.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.lease_station:
                int cycle = getCycle();
                // Office types are checked before the month count. Without a reply the user sees
                // 暂无可租工位 even if no lease length has been entered.
                if (officeType == null || officeType.isEmpty()) {
                    Toast.makeText(this, "暂无可租工位", Toast.LENGTH_SHORT).show();
                } else if (cycle <= 0) {
                    Toast.makeText(this, "请输入租期（月）", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, SelectStationActivity.class);
                    // The cast selects the Serializable overload of putExtra. The ArrayList this
                    // screen creates when the server sends none implements it.
                    intent.putExtra("officeType", (Serializable) officeType);
                    intent.putExtra("towerId", towerId);
                    intent.putExtra("checkInDate", checkInDate.getText().toString());
                    // The same month count goes out twice, as the string "checkInCircle" and as
                    // the int "cycle".
                    intent.putExtra("checkInCircle", Integer.toString(cycle));
                    // This text is non-empty here, because cycle > 0 and showDates ran after the
                    // last edit of the field.
                    intent.putExtra("endDateView", endDate.getText().toString());
                    intent.putExtra("name", name);
                    intent.putExtra("cycle", cycle);
                    startActivity(intent);
                }
                break;
            case R.id.order_visit:
                if (towerInfo == null) {
                    Toast.makeText(this, "暂无大厦信息", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, OrderVisitOfficeActivity.class);
                    // Plain text: OrderVisitOfficeActivity shows "towerName" as it comes and
                    // URL-decodes it only when sending, which leaves plain text unchanged.
                    intent.putExtra("towerName", name);
                    // This is the relative image path from the server, not a full URL.
                    intent.putExtra("towerUrl", towerInfo.getImg());
                    startActivity(intent);
                }
                break;
        }
    }
}
