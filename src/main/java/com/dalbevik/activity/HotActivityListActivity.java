/*
 * Shows a paged, pull-to-refresh list of promotions for one tower, with a popup for choosing
 * another tower. onCreate reads an AreasEntity extra, keeps only the towers belonging to the area
 * named 北京, labels the header with the first of them, builds the popup and loads page 1. getData
 * posts the page number, a page size of 10 and the chosen tower's id; MyHomeBean results arrive in
 * onEventMainThread and are appended to the adapter. Pulling down or dismissing the popup clears
 * the list and reloads page 1, while pulling up requests the next page.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.R;
import com.dalbevik.adapter.HotActvityListAdapter;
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

/**
 * 活动列表的页面
 */
public class HotActivityListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private PullToRefreshListView ptrlv_hot_activity_content;
    private LinearLayout ll_hotactivity_list_screen;
    private ImageView iv_hotactivity_list_back;
    private ImageView iv_hot_activity_content;
    private TextView tv_hot_activity_tower;
    private HotActvityListAdapter adapter;
    private List<AreasEntity.TowerEntity> towerEntities;
    private PopupWindow window;
    private ScreenAdapter screenAdapter;
    private int item;
    private RequestQueue requestQueue;
    /**
     * One-based page number: reset to 1 on pull-down or tower change, incremented on pull-up, and
     * decremented by the error listener when above 1.
     */
    private int page = 1;
    private AreasEntity areasEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_activity_list);
        MyApplication myApplication = (MyApplication) getApplication();
        EventBus.getDefault().register(this);
        requestQueue = myApplication.getRequestQueue();
        Intent intent = getIntent();
        // The "list" extra must hold an AreasEntity, since initData reads its areas and towers.
        areasEntity = (AreasEntity) intent.getSerializableExtra("list");
        ptrlv_hot_activity_content = (PullToRefreshListView) findViewById(R.id.ptrlv_hot_activity_content);
        ll_hotactivity_list_screen = (LinearLayout) findViewById(R.id.ll_hotactivity_list_screen);
        iv_hotactivity_list_back = (ImageView) findViewById(R.id.iv_hotactivity_list_back);
        iv_hot_activity_content = (ImageView) findViewById(R.id.iv_hot_activity_content);
        tv_hot_activity_tower = (TextView) findViewById(R.id.tv_hot_activity_tower);
        ptrlv_hot_activity_content.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new HotActvityListAdapter(this);
        ptrlv_hot_activity_content.setAdapter(adapter);
        ptrlv_hot_activity_content.setOnRefreshListener(this);
        iv_hotactivity_list_back.setOnClickListener(this);
        ptrlv_hot_activity_content.setOnItemClickListener(this);
        ll_hotactivity_list_screen.setOnClickListener(this);
        // initData must run before the label and popup because both read towerEntities; the popup
        // must be built before getData because getData reads screenAdapter's chosen index.
        initData();
        tv_hot_activity_tower.setText(towerEntities.get(0).getName());
        showPopwindows();

        getData();
    }
    private void initData() {
        // Stays 1 when no area is named 北京; if several match, the last one wins.
        int areaid = 1;
        towerEntities = new ArrayList<>();
        List<AreasEntity.AreaEntity> list = areasEntity.getAreas();
        for (AreasEntity.AreaEntity areaEntity : list) {
            if (areaEntity.getAreaname().equals("北京")) {
                areaid = areaEntity.getAreaid();
            }
        }

        // Keeps only towers whose area id matches, in their original order, so index 0 is the
        // first tower of that area.
        for (AreasEntity.TowerEntity towerEntity : areasEntity.getTowers()) {
            if (towerEntity.getAreaid() == areaid) {
                towerEntities.add(towerEntity);
            }
        }
    }

    private void showPopwindows() {

        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_layout_screen, null);
        RecyclerView rv_pop_content = (RecyclerView) inflate.findViewById(R.id.rv_pop_content);

        rv_pop_content.setLayoutManager(new LinearLayoutManager(this));

        // Full width and a fixed height of 480 pixels.
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 480);
        // The adapter gets the same towerEntities list, and its getChooseItem index is used
        // against that list in onDismiss and getData.
        screenAdapter = new ScreenAdapter(window, towerEntities);
        rv_pop_content.setAdapter(screenAdapter);

        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup, which fires the dismiss
        // listener below.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the item listener that onClick removed while the popup was showing, so
                // taps on the list under the popup do not open details.
                ptrlv_hot_activity_content.setOnItemClickListener(HotActivityListActivity.this);
                tv_hot_activity_tower.setText(towerEntities.get(screenAdapter.getChooseItem()).getName());
                // Every dismissal reloads page 1 for the chosen tower, even if the same tower is
                // still selected.
                page = 1;
                adapter.clearDataToAdaper();
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        window.dismiss();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        map.put("promotion.towerid", towerEntities.get(screenAdapter.getChooseItem()).getTowerId() + "");
        MyStringReqeust myStringReqeust = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/promotion/getPromotionListForApp.html", new MyHomeBean(), map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ptrlv_hot_activity_content.onRefreshComplete();
                // Undoes the pull-up increment so the same page is asked for next time; a failed
                // page 1 stays at 1.
                if (page > 1) page--;
                Toast.makeText(HotActivityListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(myStringReqeust);
    }

    @Subscribe
    public void onEventMainThread(MyHomeBean homeBean) {
        ptrlv_hot_activity_content.onRefreshComplete();
        // A null promotions list only ends the refresh indicator. An empty list on page 1 shows
        // the placeholder image and hides the list; an empty list on a later page is appended as
        // nothing and leaves the list visible.
        if (homeBean.getInfo().getPromotions() != null) {
            if (homeBean.getInfo().getPromotions().size() == 0 && page == 1) {
                iv_hot_activity_content.setVisibility(View.VISIBLE);
                ptrlv_hot_activity_content.setVisibility(View.GONE);
            } else {
                iv_hot_activity_content.setVisibility(View.GONE);
                ptrlv_hot_activity_content.setVisibility(View.VISIBLE);
                adapter.addDataToAdapter(homeBean.getInfo().getPromotions());
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hotactivity_list_screen:
                if (window.isShowing()) {
                    window.dismiss();
                } else {
                    // The item listener is removed while the popup is open and restored in
                    // onDismiss.
                    ptrlv_hot_activity_content.setOnItemClickListener(null);
                    window.showAsDropDown(ll_hotactivity_list_screen);
                }
                break;
            case R.id.iv_hotactivity_list_back:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        adapter.clearDataToAdaper();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(HotActivityListActivity.this, ActivityDatailsActivity.class);
        // Positions count the list's header row, so position 1 maps to adapter item 0.
        intent.putExtra("promotionId", adapter.getItem(position - 1).getPromotionId());
        startActivity(intent);

    }
}
