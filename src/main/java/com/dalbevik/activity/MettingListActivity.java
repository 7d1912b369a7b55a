/*
 * Lists the meeting rooms of a tower chosen from a dropdown. onCreate registers with EventBus,
 * sets up an empty room list and requests all towers. The TowerListBean subscriber copies the
 * towers into TowerEntity items, builds the popup with ScreenAdapter, shows the current choice and
 * requests its rooms. Dismissing the popup reads the chosen index again, clears the list and
 * requests again. The MeetingListBean subscriber fills the adapter or shows the server message.
 */
package com.dalbevik.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalbevik.adapter.MettingListAdapter;
import com.dalbevik.adapter.ScreenAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AreasEntity;
import com.dalbevik.bean.MeetingListBean;
import com.dalbevik.bean.TowerListBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MettingListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by each tower response. getData and the dismiss listener index it with the popup's
     * chosen position, so it must stay in the same order as the popup entries built from it.
     */
    private List<TowerListBean.AllTowerBean> towerList;
    private RequestQueue requestQueue;

    //view
    private ImageView iv_mettinglist_back;
    private RecyclerView rv_mettinglist_list;
    private LinearLayout ll_mettinglist_screen;
    private PopupWindow window;
    private ScreenAdapter screenAdapter;
    private TextView tv_mettinglist_tower;

    private MettingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metting_list);
        MyApplication myApp = (MyApplication) getApplication();
        requestQueue = myApp.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
        getTower();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getTower() {
        // The tower list request carries no parameters. Its result arrives through the
        // TowerListBean subscriber.
        StringRequest request = new MyStringReqeust("http://203.0.113.10/sktProject/appTower/listAllTower.html", new TowerListBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MettingListActivity.this, "网络错误,请重试...", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    /**
     * Needs towerList and screenAdapter to be set. It is only reached after the tower subscriber
     * has built both.
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("towerId", towerList.get(screenAdapter.getChooseItem()).getTowerId() + "");
        StringRequest request = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appMeetOrder/listMeetRoomByTowerId.html", new MeetingListBean(), params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MettingListActivity.this, "网络错误,请重试...", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    //塔座选择
    private void showPopwindows(List<AreasEntity.TowerEntity> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_layout_screen, null);
        RecyclerView rv_pop_content = (RecyclerView) view.findViewById(R.id.rv_pop_content);
        rv_pop_content.setLayoutManager(new LinearLayoutManager(this));

        // Full width and a fixed height of 480 pixels.
        window = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, 480);
        screenAdapter = new ScreenAdapter(window, list);
        rv_pop_content.setAdapter(screenAdapter);

        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A background must be set, even an empty one, for outside touches to dismiss the window
        // on older platform versions.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Runs on every dismissal, including taps outside the window, so the rooms are fetched
        // again even when the choice did not change.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_mettinglist_tower.setText(towerList.get(screenAdapter.getChooseItem()).getTowerName());
                // Empties the list first so rooms of the previous tower do not show while the new
                // request is pending.
                adapter.setBeanList(null);
                getData();
            }
        });
    }

    //获取塔座列表
    @Subscribe
    public void onEventMainThread(TowerListBean event) {
        towerList = event.getAllTower();
        // With a null or empty list no popup is built. window then stays null and the screen
        // button does nothing.
        if (towerList != null && towerList.size() > 0) {
            List<AreasEntity.TowerEntity> list = new ArrayList<>();
            for (TowerListBean.AllTowerBean bean : towerList) {
                AreasEntity.TowerEntity t = new AreasEntity.TowerEntity();
                t.setTowerId(bean.getTowerId());
                t.setName(bean.getTowerName());
                list.add(t);
            }
            // Each tower response creates a new window and adapter, replacing the earlier ones.
            showPopwindows(list);
            tv_mettinglist_tower.setText(towerList.get(screenAdapter.getChooseItem()).getTowerName());
            getData();
        }
    }

    //获取该塔座下会议室列表
    @Subscribe
    public void onEventMainThread(MeetingListBean event) {
        // Status "0" is handled as success. Any other status shows the server's message instead.
        if (event.getStatus().equals("0")) {
            if (event != null) {
                adapter.setBeanList(event.getMeetRoom());
            }
        } else {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        iv_mettinglist_back = (ImageView) findViewById(R.id.iv_mettinglist_back);
        rv_mettinglist_list = (RecyclerView) findViewById(R.id.rv_mettinglist_list);
        tv_mettinglist_tower = (TextView) findViewById(R.id.tv_mettinglist_tower);
        ll_mettinglist_screen = (LinearLayout) findViewById(R.id.ll_mettinglist_screen);
        rv_mettinglist_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MettingListAdapter();
        rv_mettinglist_list.setAdapter(adapter);
        ll_mettinglist_screen.setOnClickListener(this);
        iv_mettinglist_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mettinglist_back:
                this.finish();
                break;
            case R.id.ll_mettinglist_screen:
                // The window is null until towers have loaded.
                if (window != null) {
                    if (window.isShowing()) {
                        window.dismiss();
                    } else {
                        // Opens the popup anchored below the filter button. Closing it triggers
                        // the dismiss listener's reload.
                        window.showAsDropDown(ll_mettinglist_screen);
                    }
                }
                break;
        }
    }
}
