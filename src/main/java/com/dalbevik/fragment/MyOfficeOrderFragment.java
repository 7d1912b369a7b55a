/*
 * Loads the signed-in user's office orders from the server and lists them, one row per order with
 * a sub-row per booked office type. onCreateView reads the user id, registers with EventBus and,
 * on first creation only, inflates the layout and queues the request. The request is given only an
 * error listener; the list is built when onEventMainThread receives a MyOfficeOrderBean. Tapping
 * an order opens the order-details screen if it is unpaid, or the payment-success screen if it is
 * paid. The activity saved in onAttach is the context for all of these steps.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.activity.OrderDetailsActivity;
import com.dalbevik.activity.PaySuccessActivity;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.MyOfficeOrderBean;
import com.dalbevik.bean.OrderDetailsBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MyOfficeOrderFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when the application
     * object, the dialog and the inflaters use it.
     */
    private Activity context;

    private RequestQueue requestQueue;
    private String userId;
    private OrderDetailsBean.OrderDetailEntity orderDetailEntity;
    private List<MyOfficeOrderBean.OrderDetailEntity> orderDetail;
    /**
     * Kept across onCreateView calls, so the layout is inflated and the request sent once per
     * fragment instance.
     */
    private View view;
    private StringRequest stringRequest;
    private ProgressDialog dialog;
    private LinearLayout empty;
    private ListView listView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; after this the fragment no longer receives
        // response beans.
        EventBus.getDefault().unregister(MyOfficeOrderFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // Null if no user id was stored; String.format then puts the text "null" into the query.
        userId = myApplication.getSharedPreferences().getString("userId", null);
        EventBus.getDefault().register(MyOfficeOrderFragment.this);
        dialog = new ProgressDialog(context);
        // Only the first onCreateView inflates and loads; later calls return the same view and
        // send no new request.
        if (view == null) {
            initView(inflater, container);
        }
        return view;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        listView = (ListView) view.findViewById(R.id.order_list);
        dialog.setMessage("正在加载...");
        dialog.show();
        // No success listener is passed, so the result is handled by onEventMainThread, which
        // picks out MyOfficeOrderBean. On failure the dialog is hidden, a network-error toast is
        // shown and no adapter is set.
        stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/appOrder/listMyOfficeOrderByUserId.html?userId=%s", userId), new MyOfficeOrderBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(stringRequest);
    }


    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Dismissed for every BaseBean event, including events that are not this fragment's order
        // list.
        dialog.dismiss();
        if (baseBean instanceof MyOfficeOrderBean) {
            final MyOfficeOrderBean myOfficeOrderBean = (MyOfficeOrderBean) baseBean;
            orderDetail = myOfficeOrderBean.getOrderDetail();
            // The adapter gets the list and its size at construction, while fileData reads rows
            // from the outer orderDetail field.
            MyBaseAdapter<MyOfficeOrderBean.OrderDetailEntity> myBaseAdapter = new MyBaseAdapter<MyOfficeOrderBean.OrderDetailEntity>(orderDetail, R.layout.my_office_order_layout, context, orderDetail.size()) {

                private ImageView orderCover;
                private MyOfficeOrderBean.OrderDetailEntity orderDetailEntity;
                private List<MyOfficeOrderBean.OrderDetailEntity.SuberOrderEntity> suberOrder;
                private List<MyOfficeOrderBean.OrderDetailEntity.OrderEntity> order;

                @Override
                protected void fileData(MyViewHolder myViewHolder, int position) {
                    orderDetailEntity = orderDetail.get(position);
                    LinearLayout container = (LinearLayout) myViewHolder.findView(R.id.office_order_container);
                    // The list reuses row views, so the previous order's sub-rows are removed
                    // first; otherwise they would pile up on every rebind.
                    container.removeAllViews();
                    suberOrder = orderDetailEntity.getSuberOrder();
                    order = orderDetailEntity.getOrder();
                    // Adds one sub-row per suborder entry, showing the type, the count as
                    // "x<stotal>", the price and an image. Cycle and time come from order.get(0)
                    // for every sub-row, so each order list must hold at least one entry.
                    for (int i = 0; i < suberOrder.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_office_order, null);
                        ((TextView) view.findViewById(R.id._type)).setText("类型：" + suberOrder.get(i).getOfficeType());
                        ((TextView) view.findViewById(R.id.station_n)).setText("x" + suberOrder.get(i).getStotal());
                        ((TextView) view.findViewById(R.id.station_cycle)).setText("周期：" + order.get(0).getMonths());
                        ((TextView) view.findViewById(R.id.station_date)).setText("时间：" + order.get(0).getSettledTime());
                        ((TextView) view.findViewById(R.id.price)).setText("￥" + suberOrder.get(i).getPrice());

                        orderCover = (ImageView) view.findViewById(R.id.order_cover);

                        // img is a path under the project root on the server; for example
                        // "img/a.jpg" loads .../sktProject/img/a.jpg.
                        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", suberOrder.get(i).getImg())).into(orderCover);

                        container.addView(view);
                    }

                    ((TextView) myViewHolder.findView(R.id.dasha_name)).setText(order.get(0).getName());
                    // Status "0" shows unpaid and "1" shows paid; any other value leaves whatever
                    // text the reused row already had.
                    if (order.get(0).getStatus().equals("0")) {
                        ((TextView) myViewHolder.findView(R.id.pay_state)).setText("未支付");
                    } else if (order.get(0).getStatus().equals("1")) {
                        ((TextView) myViewHolder.findView(R.id.pay_state)).setText("已支付");
                    }
                }
            };
            listView.setAdapter(myBaseAdapter);
            // Shown in place of the list when the adapter has no rows.
            listView.setEmptyView(empty);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private MyOfficeOrderBean.OrderDetailEntity orderDetailEntity;
                private String status;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes orderDetail directly, matching the adapter's row order.
                    orderDetailEntity = orderDetail.get(position);
                    status = orderDetailEntity.getOrder().get(0).getStatus();
                    // Both branches send type 0, index 10 and the first order entry's id; only the
                    // target screen differs. Other status values do nothing on tap.
                    if (status.equals("0")) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("index", 10);
                        intent.putExtra("orderId", orderDetailEntity.getOrder().get(0).getOrderId());
                        startActivity(intent);
                    } else if (status.equals("1")) {

                        Intent intent = new Intent(context, PaySuccessActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("index", 10);
                        intent.putExtra("orderId", orderDetailEntity.getOrder().get(0).getOrderId());
                        startActivity(intent);
                    }
                }
            });
        }

    }
}
