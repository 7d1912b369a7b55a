/*
 * Shows the user's account balance and lets them ask the server to re-sync it. Requests go into
 * the application-wide Volley queue, and results come back through EventBus to the two
 * onEventMainThread subscribers, which take the same bean types passed into each request. For that
 * reason onCreate registers on the bus before initView sends the first request. getData fetches
 * the balance, and charging asks for a re-sync; a status "0" reply calls getData again. The
 * refresh icon and progress bar are toggled through these steps to show whether a sync is running.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.ChargingBean;
import com.dalbevik.bean.MyAccountBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核心功能：我的账户
 * <p>
 * 描述：判断用户是老板还是员工
 */
public class MyAccountActivity extends BaseActivity {

    /**
     * head is the title TextView inside the included header layout; accountBalance shows the first
     * balance entry followed by 元.
     */
    private TextView head, accountBalance;
    /**
     * Created and shown once in initView, hidden when the balance or a balance error arrives, and
     * dismissed on a sync result and in onDestroy.
     */
    private ProgressDialog dialog;

    // 网络请求队列
    private RequestQueue requestQueue;

    //获取到进来时的userId
    private String userId;

    /**
     * Holds the list from the latest MyAccountBean; only element 0 is read, so the subscriber
     * expects at least one entry.
     */
    private List<MyAccountBean.BalanceAndDepositEntity> balanceAndDeposit;

    private ImageView iv_account_refresh;
    private ProgressBar pb_account_refresh;
    /**
     * Read from shared preferences; "0" routes company consumption to AccountConsumeActivity and
     * "1" routes it to SonAccountConsumeActivity.
     */
    private String isBoss;

    /**
     * Registration has to come before initView, because initView sends the balance request whose
     * result is delivered over the bus.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // 订阅方法
        EventBus.getDefault().register(this);
        // 将对象强制转化为自定义的application
        MyApplication myApplication = (MyApplication) getApplicationContext();
        // 获取全局请求对象
        requestQueue = myApplication.getRequestQueue();
        //获取userId

        userId = myApplication.getSharedPreferences().getString("userId", null);
        isBoss = myApplication.getSharedPreferences().getString("isBoss", null);
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消订阅
        EventBus.getDefault().unregister(this);
        dialog.dismiss();
    }

    /**
     * Binds the views, shows the loading dialog so it covers the first load, and then calls
     * getData; the refresh views must be bound before getData, which toggles their visibility.
     */
    private void initView() {
        // 利用findViewById获取xml里面的对象
        head = (TextView) findViewById(R.id.head).findViewById(R.id.title);
        iv_account_refresh = (ImageView) findViewById(R.id.iv_account_refresh);
        pb_account_refresh = (ProgressBar) findViewById(R.id.pb_account_refresh);
        // 创建一个新的progressDialog,并设置里面的状态
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.show();
        head.setText("我的账户");
        accountBalance = (TextView) findViewById(R.id.account_balance);

        //发起请求获取余额
        getData();
    }

    /**
     * Runs when the stopped activity returns to the foreground, for example after the recharge
     * screen, so the balance is fetched again.
     */
    protected void onRestart() {
        super.onRestart();
        // 调用方法获取网络请求
        getData();
    }

    /**
     * Hides the refresh icon and shows the spinner, then POSTs userId to the re-sync endpoint; the
     * ChargingBean passed in matches the ChargingBean subscriber below. On a network error the
     * icon is restored and the spinner hidden so the user can retry.
     */
    private void charging() {
        iv_account_refresh.setVisibility(View.GONE);
        pb_account_refresh.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/appCharging/againCharging.html", new ChargingBean(), map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyAccountActivity.this, "数据同步超时,请刷新重试!", Toast.LENGTH_SHORT).show();
                iv_account_refresh.setVisibility(View.VISIBLE);
                pb_account_refresh.setVisibility(View.GONE);
            }
        });
        requestQueue.add(stringRequest);
    }

    // 获取网络请求的方法
    private void getData() {

        // Both views stay hidden while the balance loads; the icon comes back only when the
        // balance subscriber sees status "1".
        iv_account_refresh.setVisibility(View.GONE);
        pb_account_refresh.setVisibility(View.GONE);
        // userId is inserted through %s, so a missing preference value would appear in the URL as
        // the text "null".
        StringRequest stringRequest = new MyStringReqeust(String.format("http://203.0.113.10/sktProject/card/searchMyBalanceAndDeposit.html?userId=%s", userId),
                new MyAccountBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                dialog.hide();
                Toast.makeText(MyAccountActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });

        // 放入请求队列
        requestQueue.add(stringRequest);
    }


    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_account_refresh:
                charging();
                break;
            case R.id.layout1:
                //充值记录
                Intent intentRechargeRecord = new Intent(this, RechargeRecordsActivity.class);
                startActivity(intentRechargeRecord);
                break;
            case R.id.recharge:
                //充值
                intent = new Intent(this, ReChargeActivity.class);
                startActivity(intent);
                break;
            case R.id.office_consume_detail:
                //公司账户消费流水
                Intent intentOfficeConsume = new Intent();
                intentOfficeConsume.putExtra("userId", userId);
                // If isBoss is null or any value other than "0" or "1", neither branch sets a
                // target class on the intent.
                if (isBoss != null && isBoss.equals("0")) {

                    intentOfficeConsume.setClass(this, AccountConsumeActivity.class);
                } else if (isBoss != null && isBoss.equals("1")) {
                    intentOfficeConsume.setClass(this, SonAccountConsumeActivity.class);
                }
                startActivity(intentOfficeConsume);
                break;
            case R.id.personal_consume_detail:
                //个人消费流水
                Intent intentPersonalConsume = new Intent(this, DialyConsumeActivity.class);
                intentPersonalConsume.putExtra("userId", userId);
                startActivity(intentPersonalConsume);
                break;
        }
    }

    //接受到分发过来的对象
    @Subscribe
    public void onEventMainThread(MyAccountBean myAccountBean) {
        // 让progressDialog隐藏
        dialog.hide();
        // 获取传递过来的集合

        balanceAndDeposit = myAccountBean.getBalanceAndDeposit();
        // Element 0's balance is shown with the unit appended, so a balance of 12.5 is displayed
        // as "12.5元".
        accountBalance.setText(balanceAndDeposit.get(0).getBalance() + "元");

        // Status "1" brings the refresh icon back so a sync can be started; any other status
        // leaves both views hidden, as getData left them.
        if (balanceAndDeposit.get(0).getStatus().equals("1")) {
            iv_account_refresh.setVisibility(View.VISIBLE);
            pb_account_refresh.setVisibility(View.GONE);
        }
    }

    //接受主线程分发过来的对象
    @Subscribe
    public void onEventMainThread(ChargingBean chargingBean) {
        dialog.dismiss();
        ChargingBean.ChargingEntity chargingEntity = chargingBean.getCharging().get(0);
        // Status "0" means the sync succeeded, so getData reloads the balance; getData also hides
        // the spinner, and the new balance reply decides whether the icon returns.
        if (chargingEntity.getStatus().equals("0")) {
            Toast.makeText(this, "数据同步成功!", Toast.LENGTH_SHORT).show();
            getData();

        } else {
            Toast.makeText(this, "数据同步超时,请刷新重试!", Toast.LENGTH_SHORT).show();
            iv_account_refresh.setVisibility(View.VISIBLE);
            pb_account_refresh.setVisibility(View.GONE);
        }
    }
}
