/*
 * Shows the list of frequently asked questions. onCreate sets up a RecyclerView with a vertical
 * LinearLayoutManager and an empty FAQAdapter, registers on the default EventBus, then setData
 * queues a GET request on the Volley queue taken from MyApplication. The FaqBean event handler
 * gives the adapter the FAQ list and refreshes it, and the back arrow finishes the activity.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.FAQAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.FaqBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class FAQActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_faq_black;
    private RecyclerView rv_faq_content;
    private RequestQueue requestQueue;
    private FAQAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        MyApplication application = (MyApplication) getApplication();
        requestQueue = application.getRequestQueue();
        // Registered before setData runs, so the response event has a subscriber.
        EventBus.getDefault().register(this);
        iv_faq_black = (ImageView) findViewById(R.id.iv_faq_black);
        rv_faq_content = (RecyclerView) findViewById(R.id.rv_faq_content);
        rv_faq_content.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FAQAdapter();
        // The adapter is attached while empty and filled when the FaqBean event arrives.
        rv_faq_content.setAdapter(adapter);

        iv_faq_black.setOnClickListener(this);
        setData();
    }

    private void setData() {
        String url = "http://203.0.113.10/sktProject/faq/findFaqListForApp.html";
        StringRequest request = new MyStringReqeust(url, new FaqBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the list stays empty.
                Toast.makeText(FAQActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_faq_black:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(FaqBean faqBean){
        // Replaces the adapter's list from info.faqs, which must be present; notifyDataSetChanged
        // then redraws every row.
        adapter.setFaqEntities(faqBean.getInfo().getFaqs());
        adapter.notifyDataSetChanged();
    }
}
