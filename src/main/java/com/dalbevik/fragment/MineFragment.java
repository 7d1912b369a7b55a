/*
 * Builds the profile tab: it inflates the layout once, wires its rows to open account-related
 * screens, and asks the server for the account balance unless the stored userInfo preference is
 * "0". The request goes on the application's shared Volley queue. Any MyAccountBean posted on the
 * default EventBus is then shown as the balance; the fragment is subscribed from onCreateView
 * until onDestroy. The user id comes from the fragment arguments and feeds the balance query, the
 * login check on the head image and the room screen extra.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.activity.InvoiceHistoryActivity;
import com.dalbevik.activity.LoginActivity;
import com.dalbevik.activity.MessageActivity;
import com.dalbevik.activity.MyAccountActivity;
import com.dalbevik.activity.MyOrderActivity;
import com.dalbevik.activity.OfficeRoomActivity;
import com.dalbevik.activity.SetActivity;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.MyAccountBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.view.MyDialogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MineFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Set in onAttach and used as the Context for toasts, intents and the balance request, so it
     * is only usable after the fragment is attached.
     */
    private Activity context;
    private LinearLayout set, thisMonthConsume;
    private Button talkUs;
    private RelativeLayout myOrder, message, account, invoice;
    private RequestQueue requestQueue;
    private StringRequest stringRequest;
    private ImageView head;
    private TextView accountBalance;
    private MyAccountBean.BalanceAndDepositEntity balanceAndDepositEntity;
    /**
     * Both are reread from shared preferences on every onCreateView; a userInfo of "0" means no
     * card is bound, which blocks both the balance request and the consumption screen.
     */
    private String pwd, userInfo;
    private String userId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        pwd = myApplication.getSharedPreferences().getString("pwd", null);
        userInfo = myApplication.getSharedPreferences().getString("userInfo", null);
        // Registration happens per onCreateView, but unregistering waits until onDestroy, so
        // balance events keep reaching this fragment while its view is torn down and recreated.
        EventBus.getDefault().register(this);
        // The inflated hierarchy is cached in the field, so later calls return the same view and
        // skip initView, including its listeners and its balance request.
        if (view == null)
            initView(inflater, container);
        // Runs on every onCreateView, so the balance text falls back to the placeholder until the
        // next MyAccountBean event overwrites it.
        accountBalance.setText("00.0");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.fragment_mine, container, false);
        set = (LinearLayout) view.findViewById(R.id.set);
        talkUs = (Button) view.findViewById(R.id.talk_to_us);

        myOrder = (RelativeLayout) view.findViewById(R.id.myOrder);
        message = (RelativeLayout) view.findViewById(R.id.message);
        account = (RelativeLayout) view.findViewById(R.id.account);
        invoice = (RelativeLayout) view.findViewById(R.id.invoice);
        head = (ImageView) view.findViewById(R.id.head);
        accountBalance = (TextView) view.findViewById(R.id.account_balance);
        thisMonthConsume = (LinearLayout) view.findViewById(R.id.this_month_consume);

        thisMonthConsume.setOnClickListener(this);
        head.setOnClickListener(this);
        set.setOnClickListener(this);
        // The contact button has its own listener rather than going through the shared onClick
        // switch.
        talkUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogUtils.showDialog(context, "400-0000-000");
            }
        });
        myOrder.setOnClickListener(this);
        message.setOnClickListener(this);
        account.setOnClickListener(this);
        invoice.setOnClickListener(this);
        // getArguments() must be non-null here; a missing "userId" key yields null, which onClick
        // later treats as not logged in.
        userId = getArguments().getString("userId", null);
        // With no bound card the user only gets a toast and no request is sent, so the balance
        // keeps its placeholder.
        if (userInfo.equals("0")) {
            Toast.makeText(context, "暂未绑卡", Toast.LENGTH_SHORT).show();
        } else {
            // The id is inserted with %s, so a null userId becomes the literal text "null" in the
            // query.
            stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/card/searchMyBalanceAndDeposit.html?userId=%s", userId), new MyAccountBean(), context);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the room screen receives the userId extra, and only the login screen receives an
        // "id" extra of 0.
        switch (v.getId()) {
            case R.id.head:
                // A null or empty id opens the login screen; any other id only shows a toast and
                // starts no activity.
                if ("".equals(userId) || userId == null) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "请先完善资料", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.set:
                intent = new Intent(context, SetActivity.class);
                startActivity(intent);
                break;
            case R.id.this_month_consume:
                if (userInfo.equals("0")) {
                    Toast.makeText(context, "暂未绑卡", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(context, MyAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myOrder:
                intent = new Intent(context, MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.message:
                intent = new Intent(context, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.account:
                intent = new Intent(context, OfficeRoomActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.invoice:
                intent = new Intent(context, InvoiceHistoryActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MyAccountBean myAccountBean) {
        // Only the first balance entry is used, so the list must hold at least one element; the
        // value becomes text through string concatenation.
        balanceAndDepositEntity = myAccountBean.getBalanceAndDeposit().get(0);
        accountBalance.setText(balanceAndDepositEntity.getBalance() + "");
    }
}
