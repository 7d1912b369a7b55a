/*
 * Lists the last month's bills per account, using the same request, event and adapter flow as the
 * all-bills tab but with type 1. The host activity is stored in onAttach, and the view is inflated
 * once and reused whenever the pager asks for it again. The first inflation opens a progress
 * dialog and queues a POST to the consume list URL. The answer is delivered as an AllBillsBean
 * event on the default EventBus, accepted only if its tag ends in the type 1 suffix, and then
 * turned into an adapter. Registration lasts from each onCreateView to the matching onDestroyView.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AllBillsBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近一个月的账单Fragment
 */
public class LastMonthFragment extends Fragment {
    /**
     * Surviving view destruction, this field is what makes initView, and with it the network call,
     * run once per fragment instance rather than on every page swap.
     */
    private View view;
    private ListView lastMonthBillList;
    private RadioButton empty;
    /**
     * Filled by onAttach before any view is created; used as the context for the dialog, the toast
     * and each row inflation.
     */
    private Activity activity;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    private List<AllBillsBean.ConsumeMonyEntity> consumeMony;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication myApplication = (MyApplication) activity.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // When no userId is saved, the default null is kept and later sent as the userId
        // parameter.
        userId = myApplication.getSharedPreferences().getString("userId", null);
        // Each onCreateView registers and each onDestroyView unregisters, so the bus never holds
        // this fragment twice.
        EventBus.getDefault().register(this);
        if (view == null) {
            initView(inflater, container);
        } else if (view.getParent() != null) {
            // the pager attaches the kept view again: take it out of its old place first
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 添加参数
     */
    private Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The body's type 1 repeats the URL's query, and onEventMainThread relies on that URL
        // ending to recognise its own reply.
        map.put("type", "1");
        map.put("userId", userId);
        return map;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_last_month, container, false);
        lastMonthBillList = (ListView) view.findViewById(R.id.last_month_bill_list);
        empty = (RadioButton) view.findViewById(R.id.empty);
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载账单...");
        dialog.show();
        // Success is not given a listener here: the parsed bean is published as an event, and the
        // error path alone is handled inline by closing the dialog and showing a toast.
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/card/listAllSubAccountConsume.html?type=1", new AllBillsBean(), getParams(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.dismiss();
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(AllBillsBean allBillsBean) {
        if (!allBillsBean.tag.endsWith("?type=1")) return; // the answer to another tab's request
        dialog.dismiss();
        // getConsumeMony must not return null, since its size is taken right away for the adapter;
        // zero entries leave the list empty and show the empty button.
        consumeMony = allBillsBean.getConsumeMony();
        MyBaseAdapter<AllBillsBean.ConsumeMonyEntity> myBaseAdapter = new MyBaseAdapter<AllBillsBean.ConsumeMonyEntity>(consumeMony, R.layout.item_name_layout, activity, consumeMony.size()) {
            // These per-adapter fields are overwritten on every fileData call, so they describe
            // only whichever position was bound last.
            private AllBillsBean.ConsumeMonyEntity consumeMonyEntity;
            private List<AllBillsBean.ConsumeMonyEntity.OfficeConsumeEntity> officeConsume;
            private List<AllBillsBean.ConsumeMonyEntity.UserInfoEntity> userInfo;
            private AllBillsBean.ConsumeMonyEntity.UserInfoEntity userInfoEntity;
            private LinearLayout layout;

            @Override
            protected void fileData(MyViewHolder myViewHolder, int position) {
                consumeMonyEntity = consumeMony.get(position);
                officeConsume = consumeMonyEntity.getOfficeConsume();
                userInfo = consumeMonyEntity.getUserInfo();
                // The account name comes from userInfo entry 0 alone; a reply with an empty
                // userInfo list throws IndexOutOfBoundsException here.
                userInfoEntity = userInfo.get(0);
                ((TextView) myViewHolder.findView(R.id.account_name)).setText(userInfoEntity.getUserName());
                layout = (LinearLayout) myViewHolder.findView(R.id.bill_layout);
                // Removing the previous lines first means that a row view bound again shows only
                // this position's bills, not those of an earlier position too.
                layout.removeAllViews();
                // One bill line per office consume entry, in list order; an amount of 45 appears
                // as -￥45 next to its tower name, type and date.
                for (int i = 0; i < officeConsume.size(); i++) {
                    // A null parent means the XML root's layout attributes are ignored, and the
                    // line takes the default parameters of the LinearLayout it is added to.
                    View view = LayoutInflater.from(activity).inflate(R.layout.bill_layout, null);
                    ((TextView) view.findViewById(R.id.belong)).setText(officeConsume.get(i).getTowerName());
                    ((TextView) view.findViewById(R.id.uses)).setText(officeConsume.get(i).getConsumeType());
                    ((TextView) view.findViewById(R.id.price)).setText("-￥" + officeConsume.get(i).getAmount());
                    ((TextView) view.findViewById(R.id.date)).setText(officeConsume.get(i).getPlaceddate());
                    layout.addView(view);
                }
            }
        };
        lastMonthBillList.setAdapter(myBaseAdapter);
        // With no rows, ListView shows the empty button in place of the list.
        lastMonthBillList.setEmptyView(empty);
    }
}
