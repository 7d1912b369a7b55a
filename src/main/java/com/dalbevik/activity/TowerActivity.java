/*
 * Lets the user pick a work location from the list of towers. initView shows a loading dialog and
 * requests all towers, and the AllTowerBean reply, handled by the EventBus subscriber, fills the
 * ListView with tower names. Tapping a row puts that tower's name and id into the result intent
 * with RESULT_OK and closes the page.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AllTowerBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.zhy.autolayout.AutoLayoutActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 *选择工作地点界面
 */
public class TowerActivity extends AutoLayoutActivity
{

    /**
     * Shared Volley queue taken from MyApplication.
     */
    private RequestQueue requestQueue;

    private List<AllTowerBean.AllTowerEntity> allTower;
    private ListView listView;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tower);
        MyApplication myApplication= (MyApplication)getApplicationContext();
        requestQueue=myApplication.getRequestQueue();
        // Registered before initView sends the request, so the AllTowerBean reply finds its
        // subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        dialog=new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.show();
        listView= (ListView) findViewById(R.id.tower_list);
        // The title and the back button sit inside the view with id layout, so both are looked up
        // from it.
        TextView title= (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("选择工作地点");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        StringRequest stringRequest =new MyStringReqeust("http://booking.example/project/appTower/listAllTower.html",new AllTowerBean(),this);
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(AllTowerBean allTowerBean){
        // Dismissed as soon as the reply arrives, before the list is built.
        dialog.dismiss();
        allTower = allTowerBean.getAllTower();
        // The adapter gets the list and its size as the row count; fileData fills each row's
        // tower_name text from the entry at that position.
        MyBaseAdapter<AllTowerBean.AllTowerEntity> myBaseAdapter=new MyBaseAdapter<AllTowerBean.AllTowerEntity>(allTower,R.layout.tower_name_layout,this,allTower.size()) {
            private AllTowerBean.AllTowerEntity allTowerEntity;
            @Override
            protected void fileData(MyViewHolder myViewHolder, int position)
            {
                allTowerEntity = allTower.get(position);
                TextView towerTV = (TextView) myViewHolder.findView(R.id.tower_name);
                towerTV.setText(allTowerEntity.getTowerName());
            }
        };
        listView.setAdapter(myBaseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AllTowerBean.AllTowerEntity allTowerEntity;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same allTower list the adapter shows, so the tapped row
                // and the returned data match.
                allTowerEntity = allTower.get(position);
                // This intent only carries result data through setResult and is not started here;
                // the caller reads towerName and towerId from it.
                Intent intent = new Intent(TowerActivity.this,AddMeetingActivity.class);
                intent.putExtra("towerName", allTowerEntity.getTowerName());
                intent.putExtra("towerId", allTowerEntity.getTowerId());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}
