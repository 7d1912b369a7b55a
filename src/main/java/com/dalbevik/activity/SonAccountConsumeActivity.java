/*
 * Loads and shows one sub-account's profile and its office consumption records. onCreate takes the
 * shared request queue from MyApplication, registers on the default EventBus and then starts the
 * request in initView. The parsed BillBean comes back through onEventMainThread, not through a
 * response listener, so registration must happen before the request is queued. A progress dialog
 * covers the wait; it is dismissed on success, hidden on network error and dismissed again in
 * onDestroy.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.dalbevik.bean.BillBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class SonAccountConsumeActivity extends BaseActivity {

    private ImageView acountHeader;
    private TextView accountName;
    private TextView accountPhone;
    private TextView accountCompany;
    private ScrollView sonView;
    private TextView emptyView;
    private List<BillBean.OfficeConsumeEntity> officeConsume;
    private MyListView myListView;
    private RequestQueue requestQueue;
    private BillBean.UserInfoEntity userInfoEntity;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_son_account_consume);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // initView creates the dialog during onCreate, so it is set by the time the activity is
        // destroyed.
        dialog.dismiss();
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载");
        dialog.show();
        emptyView = (TextView) findViewById(R.id.empty);
        sonView = (ScrollView) findViewById(R.id.son_view);
        // The userId extra goes straight into the query string; if it is missing, String.format
        // writes the text "null".
        String userId = getIntent().getStringExtra("userId");
        accountName = (TextView) findViewById(R.id.account_name);
        accountPhone = (TextView) findViewById(R.id.zhanghao);
        accountCompany = (TextView) findViewById(R.id.company_name);
        acountHeader = (ImageView) findViewById(R.id.account_cover);
        myListView = (MyListView) findViewById(R.id.office_consume_list);
        // Only an error listener is supplied. The empty BillBean passed in matches the event type
        // that the subscriber below receives.
        StringRequest request = new MyStringReqeust(String.format("http://203.0.113.1/sktProject/card/searchSubAccountConsume.html?userId=%s", userId),
                new BillBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(SonAccountConsumeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    public void onClick(View view) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(BillBean data) {
        dialog.dismiss();
        // The content scroll view becomes visible only once data arrives.
        sonView.setVisibility(View.VISIBLE);
        // Only the first user-info entry is shown.
        userInfoEntity = data.getUserInfo().get(0);
        accountName.setText(userInfoEntity.getUserName());
        accountCompany.setText(userInfoEntity.getCompanyName());
        accountPhone.setText(userInfoEntity.getUserNobilePhoneNo());
        // The image field is a path relative to the server's project root, so it is joined onto
        // that base URL before Glide loads it.
        Glide.with(this).load(String.format("http://203.0.113.1/sktProject/%s", userInfoEntity.getImg())).
                into(acountHeader);
        officeConsume = data.getOfficeConsume();
        // The adapter is given the list, the row layout and a row count equal to the list size.
        MyBaseAdapter<BillBean.OfficeConsumeEntity> adapter = new MyBaseAdapter<BillBean.OfficeConsumeEntity>(officeConsume,
                R.layout.bill_layout, this, officeConsume.size()) {
            private BillBean.OfficeConsumeEntity officeConsumeEntity;

            @Override
            protected void fileData(MyViewHolder myViewHolder, int position) {
                // Each row shows the tower name, consume type, placed date and the amount prefixed
                // with ￥. The entity is kept in a field but used only within this call.
                officeConsumeEntity = officeConsume.get(position);
                ((TextView) myViewHolder.findView(R.id.belong)).setText(officeConsumeEntity.getTowerName());
                ((TextView) myViewHolder.findView(R.id.uses)).setText(officeConsumeEntity.getConsumeType());
                ((TextView) myViewHolder.findView(R.id.date)).setText(officeConsumeEntity.getPlaceddate());
                ((TextView) myViewHolder.findView(R.id.price)).setText("￥" + officeConsumeEntity.getAmount());
            }
        };
        myListView.setAdapter(adapter);
        // The list shows emptyView instead of rows when the adapter reports no rows, for example
        // with an empty consume list.
        myListView.setEmptyView(emptyView);
    }
}
