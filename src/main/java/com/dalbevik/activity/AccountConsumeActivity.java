/*
 * Shows a user's office spending: a meeting total, an office total, their sum, and a grid of
 * related user entries. initView shows a progress dialog and queues a request for the userId
 * passed in the Intent. The parsed AccountBean arrives at onEventMainThread through EventBus,
 * which the activity registers for in onCreate and unregisters in onDestroy. That handler hides
 * the dialog, fills the totals and builds the grid adapter. Tapping a grid cell opens
 * SonAccountConsumeActivity for that entry's user id, and onRestart sends the same request again
 * so the page refreshes on return.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.dalbevik.bean.AccountBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyGridView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class AccountConsumeActivity extends BaseActivity {
    private TextView title, meetingConsume, officeConsume, consume;
    private String userId;
    private ScrollView view;
    /**
     * Meeting amount taken from the first consume entry of the latest response; it is kept as an
     * int so the total is a plain integer sum.
     */
    private int countMeet;
    private int otherAmount;
    private MyGridView myGridView;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    private StringRequest stringRequest;
    /**
     * List shared by the grid adapter and the item click listener, so a grid position indexes the
     * same entry in both.
     */
    private List<AccountBean.UserInfoEntity> userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_son_account);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        // Registered before initView queues the request, so this activity is already a subscriber
        // when the AccountBean result is delivered.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog is created in initView, which onCreate always calls. It is dismissed rather
        // than hidden so its window is not left attached after the activity is destroyed.
        dialog.dismiss();
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.show();
        view = (ScrollView) findViewById(R.id.scollView4);
        myGridView = (MyGridView) findViewById(R.id.son_account_list);
        meetingConsume = (TextView) findViewById(R.id.meeting_consume);
        officeConsume = (TextView) findViewById(R.id.office_consume);
        consume = (TextView) findViewById(R.id.consume);
        // Gives focus to the outer layout itself, so no child view starts out holding focus.
        findViewById(R.id.layout).setFocusable(true);
        findViewById(R.id.layout).setFocusableInTouchMode(true);
        findViewById(R.id.layout).requestFocus();
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("办公消费");
        // With no "userId" extra this is null, and String.format then puts the text "null" into
        // the query string.
        userId = getIntent().getStringExtra("userId");
        stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/card/listOfficeMoney.html?userId=%s", userId), new AccountBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                // Only hidden here; the same dialog object is dismissed later in onDestroy.
                dialog.hide();
                Toast.makeText(AccountConsumeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds and requeues the request from initView with the stored userId. The progress
        // dialog is not shown again, so the refresh happens without it.
        stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/card/listOfficeMoney.html?userId=%s", userId), new AccountBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(AccountConsumeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Takes a View and switches on its id; only look_all_consume opens SonAccountAllBillsActivity,
     * and any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_all_consume:
                Intent lookAllConsume = new Intent(this, SonAccountAllBillsActivity.class);
                startActivity(lookAllConsume);
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(AccountBean bean) {
        dialog.hide();
        view.setVisibility(View.VISIBLE);
        // Reads only element 0 of the consume list, so the response must contain at least one
        // consume entry.
        countMeet = bean.getConsume().get(0).getCountMeet();
        otherAmount = bean.getConsume().get(0).getOtherAmount();
        meetingConsume.setText("￥" + countMeet);
        officeConsume.setText("￥" + otherAmount);
        // Total is the integer sum of the two amounts: countMeet 120 and otherAmount 30 show
        // "￥150".
        consume.setText("￥" + (countMeet + otherAmount));
        userInfo = bean.getUserInfo();
        // A new adapter is built on each result, so a refresh from onRestart replaces the grid's
        // contents instead of appending to them. The item count passed in is the size of userInfo.
        MyBaseAdapter<AccountBean.UserInfoEntity> adapter = new MyBaseAdapter<AccountBean.UserInfoEntity>(userInfo, R.layout.son_account_layout, this, userInfo.size()) {
            private AccountBean.UserInfoEntity userInfoEntity;
            private ImageView imageView;

            @Override
            protected void fileData(MyViewHolder holder, int pos) {
                // These anonymous-class fields are overwritten on each call and used only within
                // that call to bind the name and the cover image.
                userInfoEntity = userInfo.get(pos);
                imageView = (ImageView) holder.findView(R.id.account_cover);
                ((TextView) holder.findView(R.id.account_name)).setText(userInfoEntity.getUserName());
                // The entry's img value is appended to the server base path to form the image URL
                // that Glide loads.
                Glide.with(AccountConsumeActivity.this).load(String.format("http://203.0.113.10/sktProject/%s", userInfoEntity.getImg())).into(imageView);
            }
        };
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AccountBean.UserInfoEntity userInfoEntity;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes userInfo directly, which matches the list and count given to
                // the adapter.
                userInfoEntity = userInfo.get(position);
                Intent toSonAccount = new Intent(AccountConsumeActivity.this, SonAccountConsumeActivity.class);
                toSonAccount.putExtra("userId", userInfoEntity.getUserId());
                startActivity(toSonAccount);
            }
        });
    }
}
