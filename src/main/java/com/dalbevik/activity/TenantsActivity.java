/*
 * Lists the enterprises in one office tower as a grid and lets the user switch tower through a
 * drop-down popup. The towers come from the AreasEntity passed as the "list" extra, filtered to
 * one area by initData. The popup's ScreenAdapter holds the chosen index, which drives both the
 * tower label and the POST request in getData. Results arrive as MyHomeBean events on the default
 * EventBus and replace the grid's data; tapping a company opens CompanyDatailsActivity with its
 * id.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.CompanyAdaper;
import com.dalbevik.adapter.ScreenAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AreasEntity;
import com.dalbevik.bean.MyHomeBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenantsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView rv_tenants_content;
    private CompanyAdaper companyAdaper;
    private LinearLayout ll_tenants_screen;
    private PopupWindow window;
    private ScreenAdapter screenAdapter;
    private RequestQueue requestQueue;
    private AreasEntity areasEntity;
    private ImageView iv_tenants_back;
    private List<AreasEntity.TowerEntity> towerEntities;
    private TextView tv_tenants_tower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenants);
        MyApplication application = (MyApplication) getApplication();
        requestQueue = application.getRequestQueue();
        areasEntity = (AreasEntity) getIntent().getSerializableExtra("list");
        EventBus.getDefault().register(this);
        rv_tenants_content = (GridView) findViewById(R.id.rv_tenants_content);
        ll_tenants_screen = (LinearLayout) findViewById(R.id.ll_tenants_screen);
        iv_tenants_back = (ImageView) findViewById(R.id.iv_tenants_back);
        tv_tenants_tower = (TextView) findViewById(R.id.tv_tenants_tower);
        companyAdaper = new CompanyAdaper(this);
        rv_tenants_content.setAdapter(companyAdaper);
        rv_tenants_content.setOnItemClickListener(this);
        iv_tenants_back.setOnClickListener(this);
        ll_tenants_screen.setOnClickListener(this);
        // Order matters: initData fills towerEntities, showPopwindows builds screenAdapter from
        // that list, and only then can the label and the first request read the chosen tower.
        initData();
        showPopwindows();
        tv_tenants_tower.setText(towerEntities.get(screenAdapter.getChooseItem()).getName());
        getData();
    }

    private void initData() {
        towerEntities = new ArrayList<>();
        // Falls back to area id 1 when no area is named "北京". The loop does not stop at a match,
        // so the last such area wins. Example: an area "北京" with id 3 and another with id 5 give
        // areaId 3, and only towers with areaid 3 are kept.
        int areaId = 1;
        for (AreasEntity.AreaEntity areaEntity :areasEntity.getAreas()) {
            if (areaEntity.getAreaname().equals("北京")) {
                areaId = areaEntity.getAreaid();
            }
        }
        for (AreasEntity.TowerEntity towerEntity : areasEntity.getTowers()) {
            if (towerEntity.getAreaid() == areaId) {
                towerEntities.add(towerEntity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showPopwindows() {
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_layout_screen, null);
        RecyclerView rv_pop_content = (RecyclerView) layout.findViewById(R.id.rv_pop_content);
        rv_pop_content.setLayoutManager(new LinearLayoutManager(this));
        // The popup spans the screen width and is 480 pixels tall.
        window = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, 480);
        // The adapter gets the window as well as the tower list; the label and the requests read
        // its getChooseItem index.
        screenAdapter = new ScreenAdapter(window, towerEntities);
        rv_pop_content.setAdapter(screenAdapter);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Giving the popup a background, even one built from a null bitmap, lets outside touches
        // dismiss it on older Android versions.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rv_tenants_content.setOnItemClickListener(TenantsActivity.this);
                tv_tenants_tower.setText(towerEntities.get(screenAdapter.getChooseItem()).getName());
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The tower id is sent as a string form field. The response type is MyHomeBean, which is
        // what the subscriber below receives.
        params.put("enterprise.towerid", towerEntities.get(screenAdapter.getChooseItem()).getTowerId() + "");
        StringRequest request = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/enterprise/findEnterpriseListForApp.html",
                new MyHomeBean(), params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TenantsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    @Subscribe
    public void onEventMainThread(MyHomeBean data) {
        // A response without an enterprise list leaves the grid showing its previous data.
        if (data.getInfo().getEnterprises() != null) {
            companyAdaper.setDataToAdapter(data.getInfo().getEnterprises());
            companyAdaper.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tenants_back:
                finish();
                break;
            case R.id.ll_tenants_screen:
                // Grid item clicks are turned off while the popup is open, so taps meant for the
                // popup do not open a company; the dismiss listener turns them back on.
                rv_tenants_content.setOnItemClickListener(null);
                window.showAsDropDown(ll_tenants_screen);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CompanyDatailsActivity.class);
        // The enterprise id is passed as a String extra named "id".
        intent.putExtra("id", companyAdaper.getItem(position).getEnterpriseId() + "");
        startActivity(intent);
    }
}
