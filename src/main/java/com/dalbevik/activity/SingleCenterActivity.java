/*
 * Personal profile page that loads the signed-in user's details from the server and lets the user
 * edit single fields. onCreate reads userId from the app's shared preferences and sends the user
 * to LoginActivity if it is missing. Otherwise initView binds the views and requests the details.
 * The details come back as a UserDetailsBean on the default EventBus and fill the text fields, the
 * gender buttons and two images loaded with Glide. Text fields are edited through
 * SingleMessageActivity: onClick stores the target view in editingView and starts that activity
 * for a result, and onActivityResult writes the returned text into that view. Touching outside the
 * focused EditText also hides the soft keyboard.
 */
package com.dalbevik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.UserDetailsBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/*
*
* 个人中心的显示的界面
* */
public class SingleCenterActivity extends BaseActivity {
    private TextView occupation;
    private TextView phoneNum;
    private TextView email;
    private TextView company;
    private TextView companyAddress;
    private TextView companyPhoneNum;
    private TextView companyUrl;
    private TextView birthday;
    private SharedPreferences sharedPreferences;
    private RadioButton male;
    private RadioButton female;
    private RequestQueue requestQueue;
    private String userId;
    /**
     * Profile entry from the latest reply, stored with its status and message; all three are set
     * and read only inside the event handler.
     */
    private UserDetailsBean.UserInfoDetailEntity userInfoDetailEntity;
    private String message;
    private String status;
    private ProgressDialog dialog;
    private EditText userName;
    private ImageView header;
    private ImageView companyLogo;
    /**
     * The TextView that the next SingleMessageActivity result will fill. It is set just before
     * each launch because every launch uses the same REQUEST_CODE, so the result alone cannot tell
     * which field it belongs to.
     */
    private TextView editingView;
    /**
     * One request code for every field edit; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_center);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        sharedPreferences = myApplication.getSharedPreferences();
        requestQueue = myApplication.getRequestQueue();
        // Registered before the login check below, so the unregister in onDestroy always has a
        // matching register, even when the activity finishes early.
        EventBus.getDefault().register(this);
        userId = sharedPreferences.getString("userId", null);
        // A missing key and an empty string both count as not signed in; this is the state after
        // logout in SetActivity clears the preferences.
        if ("".equals(userId) || userId == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips initView, so no views are bound and no request is sent when no
            // user is signed in.
            return;
        }
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);

        birthday = (TextView) findViewById(R.id.birthday_date);
        header = (ImageView) findViewById(R.id.user_header);
        userName = (EditText) findViewById(R.id.user_name);
        occupation = (TextView) findViewById(R.id.input_profession);
        phoneNum = (TextView) findViewById(R.id.input_mobile);
        email = (TextView) findViewById(R.id.input_email);
        company = (TextView) findViewById(R.id.input_company);
        companyLogo = (ImageView) findViewById(R.id.company_logo);
        companyAddress = (TextView) findViewById(R.id.input_company_address);
        companyPhoneNum = (TextView) findViewById(R.id.input_company_mobile);
        companyUrl = (TextView) findViewById(R.id.input_company_url);

        View layout = findViewById(R.id.layout);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText("个人中心");
        // The progress dialog stays up during the load and is closed by either the event handler
        // or the error listener.
        dialog.show();
        // String.format puts the user id into the query string; the reply type is UserDetailsBean,
        // which matches the subscriber below.
        StringRequest informationRequest = new MyStringReqeust(String.format("http://203.0.113.1/sktProject/appUserInfo/listUserInfoDetailById.html?userId=%s",userId),
                new UserDetailsBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(SingleCenterActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(informationRequest);
    }

    @Subscribe
    public void onEventMainThread(UserDetailsBean userBean) {
        dialog.dismiss();
        // Only the first entry of the returned list is read. A status of "0" fills every field;
        // any other status leaves the fields as they are and shows the server message followed by
        // a request to complete the profile.
        userInfoDetailEntity = userBean.getUserInfoDetail().get(0);
        message = userInfoDetailEntity.getMessage();
        status = userInfoDetailEntity.getStatus();
        if ("0".equals(status)) {
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
            // The image path from the entity is appended to the server's project base address, and
            // Glide loads the result into the header view; the company logo below is loaded the
            // same way.
            Glide.with(this).load(String.format("http://203.0.113.1/sktProject/%s",userInfoDetailEntity.getImg())).into(header);
            userName.setText(userInfoDetailEntity.getRealName());
            // Any gender other than exactly 男 checks the female button. For example, "男" checks
            // male, while "女", an empty string or null checks female.
            if ("男".equals(userInfoDetailEntity.getGender())) {
                male.setChecked(true);
            }else {
                female.setChecked(true);
            }

            birthday.setText(userInfoDetailEntity.getBornDate());
            occupation.setText(userInfoDetailEntity.getOccupation());
            phoneNum.setText(userInfoDetailEntity.getMobilePhoneNo());
            email.setText(userInfoDetailEntity.getEmail());
            company.setText(userInfoDetailEntity.getCompanyName());
            Glide.with(this).load(String.format("http://203.0.113.1/sktProject/%s",userInfoDetailEntity.getLogo())).into(companyLogo);
            companyPhoneNum.setText(userInfoDetailEntity.getCompanyPhoneNo());
            companyAddress.setText(userInfoDetailEntity.getAddress());
            companyUrl.setText(userInfoDetailEntity.getUrl());
        } else {
            Toast.makeText(this, message + "请先完善资料", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_header:
                Toast.makeText(this, "暂不支持", Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_birthday:
                // The picked date's description text goes straight into the birthday label; the
                // separate year, month and day numbers are not kept.
                DatePickerPopWin  datePickerPopWin =
                        new DatePickerPopWin(this, new DatePickerPopWin.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                birthday.setText(dateDesc);
                            }
                        });
                datePickerPopWin.showPopWin(this);
                break;
            case R.id.add_profession:
                // Each add_ case sets editingView first, then starts SingleMessageActivity with
                // title, hint and prompt extras that describe the field.
                editingView = (TextView) findViewById(R.id.input_profession);
                Intent intent  = new Intent(this, SingleMessageActivity.class);
                intent.putExtra("title", "添加职业");
                intent.putExtra("hint", "请输入您的职业");
                intent.putExtra("prompt", "职业");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.add_mobile:
                editingView = (TextView) findViewById(R.id.input_mobile);
                Intent intent2  = new Intent(this, SingleMessageActivity.class);
                intent2.putExtra("title", "移动电话");
                intent2.putExtra("hint", "请输入11位手机号");
                intent2.putExtra("prompt", "手机号");
                startActivityForResult(intent2, REQUEST_CODE);
                break;
            case R.id.add_email:
                editingView = (TextView) findViewById(R.id.input_email);
                Intent intent3  = new Intent(this, SingleMessageActivity.class);
                intent3.putExtra("title", "添加邮箱");
                intent3.putExtra("hint", "请输入您的邮箱");
                intent3.putExtra("prompt", "电子邮箱");
                startActivityForResult(intent3, REQUEST_CODE);
                break;
            case R.id.add_company:
                editingView = (TextView) findViewById(R.id.input_company);
                Intent intent4  = new Intent(this, SingleMessageActivity.class);
                intent4.putExtra("title", "添加公司");
                intent4.putExtra("hint", "请输入您的公司名称");
                intent4.putExtra("prompt", "公司名称");
                startActivityForResult(intent4, REQUEST_CODE);
                break;
            case R.id.add_logo:
                Toast.makeText(this, "暂不支持", Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_company_mobile:
                editingView = (TextView) findViewById(R.id.input_company_mobile);
                Intent intent5  = new Intent(this, SingleMessageActivity.class);
                intent5.putExtra("title", "添加公司电话");
                intent5.putExtra("hint", "请输入公司电话");
                intent5.putExtra("prompt", "公司电话");
                startActivityForResult(intent5, REQUEST_CODE);
                break;
            case R.id.add_company_address:
                editingView = (TextView) findViewById(R.id.input_company_address);
                Intent intent6  = new Intent(this, SingleMessageActivity.class);
                intent6.putExtra("title", "添加公司地址");
                intent6.putExtra("hint", "请输入您的公司地址");
                intent6.putExtra("prompt", "公司地址");
                startActivityForResult(intent6, REQUEST_CODE);
                break;
            case R.id.add_company_url:
                editingView = (TextView) findViewById(R.id.input_company_url);
                Intent intent7  = new Intent(this, SingleMessageActivity.class);
                intent7.putExtra("title", "添加公司网址");
                intent7.putExtra("hint", "请输入您的公式网址");
                intent7.putExtra("prompt", "公司网址");
                startActivityForResult(intent7, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled edit, or a result with no
        // data, leaves the field unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Writes into whichever view the most recent onClick stored, using the text from
                // the input extra.
                editingView.setText(data.getStringExtra("input"));
            }else {
                return;
            }
        }else {
            return;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so the keyboard is hidden once per tap outside the
        // field, not on every move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here because isShouldHideInput returns false for a null
                    // view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The event is still dispatched as usual, so the tap also reaches the view underneath
            // it.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * 判断触摸点是否落在当前获得焦点的输入框之外
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A focused view that is not an EditText, or no focused view at all, never causes the
        // keyboard to be hidden.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds come from the view's position in the window and its size; for a field at
            // (100, 200) that is 300 by 50, they span x 100 to 400 and y 200 to 250.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict. A touch at (150, 220) is inside and returns false, while
            // one exactly on an edge, such as x 100, counts as outside and returns true.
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
