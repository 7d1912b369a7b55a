/*
 * Shows the towers of one city, chosen by the int "type" argument, in a RecyclerView. onCreateView
 * only inflates the layout. onActivityCreated, which runs after it, finds the views, sets an empty
 * adapter, maps type to a city name and calls getData. getData posts for the full tower list and,
 * on success, gives the adapter only the towers whose area name equals that city.
 */
package com.dalbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dalbevik.R;
import com.dalbevik.adapter.SktListAdapter;
import com.dalbevik.bean.MyHomeBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SktListFragment extends Fragment {
    private View view;
    private RecyclerView rv_skt_list_content;
    private ImageView iv_skt_null;
    private SktListAdapter adapter;
    /**
     * Read from the arguments: 0 to 3 each pick a city, and any other value falls back to the same
     * city as 0.
     */
    private int type = 0;
    private String city = "";
    private List<MyHomeBean.TowerEntity> towerEntities;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_skt_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs arguments to be set; with none, getArguments returns null and this throws. A
        // missing "type" key yields 0.
        type = getArguments().getInt("type");
        rv_skt_list_content = (RecyclerView) view.findViewById(R.id.rv_skt_list_content);
        iv_skt_null = (ImageView) view.findViewById(R.id.iv_skt_null);
        rv_skt_list_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SktListAdapter();
        rv_skt_list_content.setAdapter(adapter);
        // Only case 0 sets the visibility of the placeholder image and the list; the other cases
        // leave the layout's defaults.
        switch (type) {
            case 0://北京
                city="北京";
                iv_skt_null.setVisibility(View.GONE);
                rv_skt_list_content.setVisibility(View.VISIBLE);
                break;
            case 1://上海
                city="上海";
                break;
            case 2://广州
                city="广州";
                break;
            case 3://深圳
                city="深圳";
                break;
            default:
                city="北京";
                break;
        }
        getData();
    }
    private void getData() {
        Log.e("1111","12367");
        // Sends no parameters, so the server returns towers for every city and the filtering
        // happens on the client.
        RequestParams params = new RequestParams("http://203.0.113.10/sktProject/tower/findTowerListForApp.html");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                MyHomeBean myHomeBean = new Gson().fromJson(result, MyHomeBean.class);
                // If towers is null the adapter keeps its earlier data, which is empty on first
                // load.
                if (myHomeBean.getInfo().getTowers() != null){
                    towerEntities = new ArrayList<>();
                    // keep only the towers in the selected city
                    for (MyHomeBean.TowerEntity towerEntity: myHomeBean.getInfo().getTowers()) {
                        // Exact string match against the city set in onActivityCreated; for
                        // example, with type 2 only towers whose area name is exactly that case's
                        // city are kept. A null area name throws here.
                        if (towerEntity.getAreaName().equals(city)){
                            towerEntities.add(towerEntity);
                        }
                    }
                    adapter.setTowerEntities(towerEntities);
                    adapter.notifyDataSetChanged();
                }
            }

            // Errors, cancellation and completion are all ignored, so a failed request leaves the
            // list unchanged and shows no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
