/*
 * Takes the user id from the intent or, failing that, from the preferences, and requests that
 * user's office orders through the shared Volley queue. The parsed OfficeBean arrives as an
 * EventBus event. The handler filters out message-only entries, replaces the order list and sets a
 * new adapter. The click listener reads the same field at click time, so a row position always
 * indexes the list currently shown.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.OfficeBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的办公室: the offices the user rents (tower, picture, lease dates), by "userId" (from the
 * extra, else from the preferences: PaySuccessActivity passes none). A row opens MyOfficeActivity
 * with its "orderId" (int) for renewal.
 */
public class OfficeRoomActivity extends BaseActivity {

    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    private ListView listView;
    /**
     * This field is replaced rather than mutated on each reply. The click listener and the adapter
     * both read it, so they stay in step.
     */
    private List<OfficeBean.OrderEntity> order = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_room);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);

        String userId = getIntent().getStringExtra("userId");
        // If neither source has an id, userId stays null, and %s formatting puts the text "null"
        // into the query.
        if (userId == null) {
            userId = myApplication.getSharedPreferences().getString("userId", null);
        }
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("我的办公室");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.office_room_list);
        // With no adapter set yet, the empty view is also shown while the request is loading.
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OfficeRoomActivity.this, MyOfficeActivity.class);
                // The extra carries the orderId of the entity at the tapped position of the
                // filtered list.
                intent.putExtra("orderId", order.get(position).getOrderId());
                startActivity(intent);
            }
        });

        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.show();
        MyStringReqeust request = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appOrder/listMyOfficeByUserId.html?userId=%s",
                userId), new OfficeBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.dismiss();
                Toast.makeText(OfficeRoomActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(OfficeBean officeBean) {
        dialog.dismiss();
        // A fresh list per reply keeps rows from an earlier reply out of the new one.
        order = new ArrayList<>();
        if (officeBean.getOrder() != null) {
            for (OfficeBean.OrderEntity entity : officeBean.getOrder()) {
                // An entry without an order only carries a message (e.g. no office yet).
                if (entity.getOrderId() != 0 || entity.getBuildName() != null) {
                    order.add(entity);
                } else if (entity.getMessage() != null) {
                    Toast.makeText(this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The adapter gets the filtered list, so its positions match the ones the click listener
        // uses.
        listView.setAdapter(new MyBaseAdapter<OfficeBean.OrderEntity>(order, R.layout.item_office_room, this, order.size()) {
            @Override
            protected void fileData(MyViewHolder viewHolder, int position) {
                OfficeBean.OrderEntity entity = order.get(position);
                ((TextView) viewHolder.findView(R.id.office_room_name)).setText(entity.getBuildName());
                ((TextView) viewHolder.findView(R.id.office_room_date)).setText(entity.getSettledTime() + "至" + entity.getExpirationDate());
                // The image path is relative and is resolved against the server's project root.
                Glide.with(OfficeRoomActivity.this).load("http://203.0.113.10/sktProject/" + entity.getImg())
                        .into((ImageView) viewHolder.findView(R.id.office_room_img));
            }
        });
    }
}
