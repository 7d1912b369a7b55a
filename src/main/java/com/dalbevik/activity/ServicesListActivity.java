/*
 * Shows a list of services loaded from the server. onCreate puts an empty ServiceListAdapter into
 * a vertical RecyclerView, and getData then queues a request on the app-wide Volley queue. The
 * list is filled only when a SpecialServiceBean is posted on the default EventBus. The activity is
 * subscribed to that bus between onCreate and onDestroy, and the request is built with a bean of
 * that same type.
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
import com.dalbevik.adapter.ServiceListAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.SpecialServiceBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ServicesListActivity extends BaseActivity {

    /**
     * Shared queue taken from MyApplication, not a queue private to this screen.
     */
    private RequestQueue requestQueue;
    private ImageView iv_service_list_black;
    private RecyclerView rv_service_list_content;
    private ServiceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_list);


        MyApplication myApplication = (MyApplication) getApplication();
        requestQueue = myApplication.getRequestQueue();
        // Registration comes before getData is called below, so the subscriber is in place before
        // any reply to the request can be handled.
        EventBus.getDefault().register(this);

        iv_service_list_black = (ImageView) findViewById(R.id.iv_service_list_black);
        rv_service_list_content = (RecyclerView) findViewById(R.id.rv_service_list_content);
        rv_service_list_content.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear only after onEventMainThread gives it the
        // service list.
        adapter = new ServiceListAdapter();
        rv_service_list_content.setAdapter(adapter);
        iv_service_list_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicesListActivity.this.finish();
            }
        });

        getData();
    }


    private void getData() {
        StringRequest informationRequest = new MyStringReqeust("http://203.0.113.1/sktProject/service/getServiceForApp.html",
                new SpecialServiceBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a short network-error toast is shown, and the list stays empty.
                Toast.makeText(ServicesListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(informationRequest);
    }

    @Subscribe
    public void onEventMainThread(SpecialServiceBean serviceBean){
        // Passes the service list from the bean's info section to the adapter, then tells the
        // RecyclerView to redraw the rows.
        adapter.setServiceEntities(serviceBean.getInfo().getService());
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the finished activity stops receiving
        // SpecialServiceBean events.
        EventBus.getDefault().unregister(this);
    }
}
