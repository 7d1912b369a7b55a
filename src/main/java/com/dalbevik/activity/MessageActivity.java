/*
 * Shows the logged-in user's notifications in a pull-to-refresh list. Without a stored userId it
 * opens LoginActivity and finishes before registering or loading. Each MessageBean event ends any
 * refresh in progress and sets a new adapter over the returned notices. Pulling in either
 * direction clears the list and repeats the same full request.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.MessageBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MessageActivity extends BaseActivity
{
    private PullToRefreshListView pullToRefreshListView;
    private RequestQueue requestQueue;
    private String userId;
    private MyBaseAdapter<MessageBean.NoticeEntity> messageBeanMyBaseAdapter;
    private List<MessageBean.NoticeEntity> notice;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        userId = myApplication.getSharedPreferences().getString("userId", null);
        // The early return skips event registration and the request, so the rest of the setup runs
        // only for a logged-in user.
        if ("".equals(userId) || userId == null)
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView()
    {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_list);
        // Both pull directions are enabled; the listener below reloads the same way for each.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.show();
        StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appNotice/listNoticeByUserId.html?userId=%s", userId), new MessageBean(), new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(MessageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Any click bound to this handler closes the screen.
     */
    public void onClick(View v)
    {
        finish();
    }

    @Subscribe
    public void onEventMainThread(MessageBean messageBean)
    {
        dialog.dismiss();
        notice = messageBean.getNotice();
        // Stops the refresh indicator started by a pull; it is also called after the first load.
        pullToRefreshListView.onRefreshComplete();
        // A new adapter replaces the old one on each response, sized to the current notice count.
        messageBeanMyBaseAdapter = new MyBaseAdapter<MessageBean.NoticeEntity>(notice, R.layout.message_layout, this, notice.size())
        {
            private MessageBean.NoticeEntity noticeEntity;

            @Override
            protected void fileData(MyViewHolder holder, int position)
            {
                noticeEntity = notice.get(position);
                ((TextView) holder.findView(R.id.message_content)).setText(noticeEntity.getContext());
                ((TextView) holder.findView(R.id.message_date)).setText(noticeEntity.getCreateDate());
            }
        };
        pullToRefreshListView.setAdapter(messageBeanMyBaseAdapter);
        // The listener is set again on every response and refers to the newest notice list.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Empties the list the current adapter reads from; the next response supplies a
                // new list and adapter.
                notice.clear();
                StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appNotice/listNoticeByUserId.html?userId=%s", userId), new MessageBean(), MessageActivity.this);
                requestQueue.add(stringRequest);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pulling up does the same full reload as pulling down; nothing is paged.
                onPullDownToRefresh(refreshView);
            }
        });
    }
}
