/*
 * Shows one of three invoice lists for the logged-in user, chosen by the "index" argument. The
 * fragment inflates a shared layout and posts the user id, plus a status taken from that index, to
 * one invoice endpoint. When a result bean reaches its EventBus handler, it fills a ListView. Bus
 * registration in onAttach comes before the request in onCreateView, and unregistration waits
 * until onDestroy, so the handler is live for the whole load. Each instance sets only one of its
 * three ListView fields, and the handler uses that field to pick the matching bean type.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dalbevik.bean.AlreadyPostBean;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.StayMakeInvoiceBean;
import com.dalbevik.bean.StayPostBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeInvoiceHistoryFragment extends Fragment {
    private Activity context;
    private View view;
    private ListView stayMakeInvoiceListView, stayPostListView, alreadyPostListView;
    private SharedPreferences sharedPreferences;
    /**
     * Each list field holds the entries last delivered for its tab; the adapters below read rows
     * from these fields by position, so replacing a list changes what its rows render.
     */
    private List<StayMakeInvoiceBean.InvoiceInfoEntity> invoiceInfo;
    private List<StayPostBean.InvoiceInfoEntity> stayPostInvoiceInfo;
    private List<AlreadyPostBean.InvoiceInfoEntity> alreadyPostInvoiceInfo;
    /**
     * Empty-state container, attached as the list's empty view once data arrives, so it appears
     * when the delivered list has no entries.
     */
    private LinearLayout linearLayout;
    /**
     * Read from shared preferences in onCreateView; it is null when no "userId" is stored, and the
     * request map then carries a null value.
     */
    private String userId;
    private ProgressDialog dialog;
    /**
     * Shared Volley queue taken from the application object, so requests made here run in the same
     * queue as others the app adds.
     */
    private RequestQueue requestQueue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Activity because the progress dialog, the toasts and the adapters are all
        // built from it.
        this.context = activity;
        // Registered here, before onCreateView queues the request, so this fragment is already
        // listening when a result is posted on the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        requestQueue = application.getRequestQueue();
        sharedPreferences = application.getSharedPreferences();
        userId = sharedPreferences.getString("userId", null);
        initView(inflater, container);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the POST body from the user id plus a status equal to the tab index, e.g. index 1
     * yields {userId=..., status=1}; an index outside 0 to 2 sends no status at all.
     */
    private Map<String, String> getParams(int index) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        if (index == 0) {
            map.put("status", "0");
        } else if (index == 1) {
            map.put("status", "1");
        } else if (index == 2) {
            map.put("status", "2");
        }
        return map;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_make_invoice_history, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.empty);
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // getInt returns 0 when the key is absent, so an arguments Bundle without "index" loads
        // the first tab; an index outside 0 to 2 matches no case, so every ListView field stays
        // null and no request is sent.
        int index = getArguments().getInt("index");
        // The three cases differ only in which ListView field is set and which empty bean type is
        // passed, and that bean type is what onEventMainThread later matches on.
        switch (index) {
            case 0:
                dialog.show();
                // Only this case sets this field; the handler relies on it staying null in
                // instances showing the other tabs.
                stayMakeInvoiceListView = (ListView) view.findViewById(R.id.invoice_list);
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/appInvoice/listInvoiceStatusById.html",
                        new StayMakeInvoiceBean(), getParams(index), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("tag", error.toString());
                        // On failure the dialog is hidden and a network-error toast is shown; no
                        // adapter or empty view is attached, since setEmptyView is only called on
                        // the success path.
                        dialog.hide();
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest);
                break;
            case 1:
                dialog.show();
                stayPostListView = (ListView) view.findViewById(R.id.invoice_list);
                StringRequest stringRequest1 = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/appInvoice/listInvoiceStatusById.html",
                        new StayPostBean(), getParams(index), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("tag", error.toString());
                        dialog.hide();
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest1);

                break;
            case 2:
                dialog.show();
                alreadyPostListView = (ListView) view.findViewById(R.id.invoice_list);
                StringRequest stringRequest2 = new MyStringReqeust(Request.Method.POST, "http://203.0.113.1/sktProject/appInvoice/listInvoiceStatusById.html",
                        new AlreadyPostBean(), getParams(index), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("tag", error.toString());
                        dialog.hide();
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest2);

                break;
        }
    }

    /**
     * Every registered instance receives each BaseBean posted on the bus; the null checks on the
     * list fields route a bean only to the instance whose tab asked for that type, e.g. a
     * StayPostBean is ignored by tab 0 because stayPostListView is null there.
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Runs before the type checks, so any BaseBean, even one meant for another tab, closes
        // this instance's dialog.
        dialog.dismiss();
        if (baseBean instanceof StayMakeInvoiceBean && stayMakeInvoiceListView != null) {
            StayMakeInvoiceBean stayMakeInvoiceBean = (StayMakeInvoiceBean) baseBean;
            invoiceInfo = stayMakeInvoiceBean.getInvoiceInfo();
            MyBaseAdapter<StayMakeInvoiceBean.InvoiceInfoEntity> adapter = new MyBaseAdapter<StayMakeInvoiceBean.InvoiceInfoEntity>
                    (invoiceInfo, R.layout.invoice_layout, context, invoiceInfo.size()) {
                // Holds the entry currently being bound; fileData reassigns it for every row, so
                // it only reflects the last row filled.
                private StayMakeInvoiceBean.InvoiceInfoEntity invoiceInfoEntity;

                @Override
                protected void fileData(MyViewHolder holder, int position) {
                    // Each row shows weekday, month-day, amount, recipient and company from the
                    // entry at this position; all three tabs use the same row layout.
                    invoiceInfoEntity = invoiceInfo.get(position);
                    ((TextView) holder.findView(R.id.week)).setText(invoiceInfoEntity.getDay());
                    ((TextView) holder.findView(R.id.date)).setText(invoiceInfoEntity.getMonthday());
                    ((TextView) holder.findView(R.id.make_invoice)).setText("开  票 ：￥" + invoiceInfoEntity.getAmount());
                    ((TextView) holder.findView(R.id.recipients_name)).setText("收件人 ：" + invoiceInfoEntity.getReceive());
                    ((TextView) holder.findView(R.id.company_name)).setText("公  司 ：" + invoiceInfoEntity.getTilte());
                }
            };
            stayMakeInvoiceListView.setAdapter(adapter);
            // Set after the adapter, so an empty delivered list shows the empty container instead
            // of a blank list.
            stayMakeInvoiceListView.setEmptyView(linearLayout);
        } else if (baseBean instanceof StayPostBean && stayPostListView != null) {
            StayPostBean stayPostBean = (StayPostBean) baseBean;
            stayPostInvoiceInfo = stayPostBean.getInvoiceInfo();
            MyBaseAdapter<StayPostBean.InvoiceInfoEntity> adapter = new MyBaseAdapter<StayPostBean.InvoiceInfoEntity>
                    (stayPostInvoiceInfo, R.layout.invoice_layout, context, stayPostInvoiceInfo.size()) {
                private StayPostBean.InvoiceInfoEntity invoiceInfoEntity;

                @Override
                protected void fileData(MyViewHolder holder, int position) {
                    invoiceInfoEntity = stayPostInvoiceInfo.get(position);
                    ((TextView) holder.findView(R.id.week)).setText(invoiceInfoEntity.getDay());
                    ((TextView) holder.findView(R.id.date)).setText(invoiceInfoEntity.getMonthday());
                    ((TextView) holder.findView(R.id.make_invoice)).setText("开  票 ：￥" + invoiceInfoEntity.getAmount());
                    ((TextView) holder.findView(R.id.recipients_name)).setText("收件人 ：" + invoiceInfoEntity.getReceive());
                    ((TextView) holder.findView(R.id.company_name)).setText("公  司 ：" + invoiceInfoEntity.getTilte());
                }
            };
            stayPostListView.setAdapter(adapter);
            stayPostListView.setEmptyView(linearLayout);
        } else if (baseBean instanceof AlreadyPostBean && alreadyPostListView != null) {
            AlreadyPostBean alreadyPostBean = (AlreadyPostBean) baseBean;
            alreadyPostInvoiceInfo = alreadyPostBean.getInvoiceInfo();
            MyBaseAdapter<AlreadyPostBean.InvoiceInfoEntity> adapter = new MyBaseAdapter<AlreadyPostBean.InvoiceInfoEntity>
                    (alreadyPostInvoiceInfo, R.layout.invoice_layout, context, alreadyPostInvoiceInfo.size()) {
                private AlreadyPostBean.InvoiceInfoEntity invoiceInfoEntity;

                @Override
                protected void fileData(MyViewHolder holder, int position) {
                    invoiceInfoEntity = alreadyPostInvoiceInfo.get(position);
                    ((TextView) holder.findView(R.id.week)).setText(invoiceInfoEntity.getDay());
                    ((TextView) holder.findView(R.id.date)).setText(invoiceInfoEntity.getMonthday());
                    ((TextView) holder.findView(R.id.make_invoice)).setText("开  票 ：￥" + invoiceInfoEntity.getAmount());
                    ((TextView) holder.findView(R.id.recipients_name)).setText("收件人 ：" + invoiceInfoEntity.getReceive());
                    ((TextView) holder.findView(R.id.company_name)).setText("公  司 ：" + invoiceInfoEntity.getTilte());
                }
            };
            alreadyPostListView.setAdapter(adapter);
            alreadyPostListView.setEmptyView(linearLayout);
        }
    }
}
