/*
 * Runs a two-step meal reservation for the user id passed in the intent. On creation the order
 * button is disabled while a progress dialog covers a request for the reservation window; the
 * DinnerTimeBean reply decides whether the button becomes active. Tapping the button sends the
 * save request. The DinnerFinishBean reply then either swaps in the success layout and closes the
 * screen after three seconds, or shows the server's message and closes at once. Both replies
 * arrive through one BaseBean subscriber, and the shared dialog is hidden on every reply or
 * network error.
 */
package com.dalbevik.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.DinnerFinishBean;
import com.dalbevik.bean.DinnerTimeBean;
import com.dalbevik.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReserveDinnerActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout back;
    private ImageView iv_dinner_img;
    private TextView tv_dinner_time;
    private Button bt_dinner_true;
    private LinearLayout ll_dinner_succees;
    private LinearLayout ll_dinner_reserve;
    private RequestQueue requestQueue;
    private String url;
    private String userId;
    private String subUrl;
    private Timer timer;
    private TimerTask timerTask;
    private ProgressDialog dialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_dinner);
        MyApplication myApplication= (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        userId = this.getIntent().getStringExtra("userId");
        dialog = new ProgressDialog(this);
        back= (LinearLayout) findViewById(R.id.back);
        iv_dinner_img= (ImageView) findViewById(R.id.iv_dinner_img);
        tv_dinner_time= (TextView) findViewById(R.id.tv_dinner_time);
        bt_dinner_true= (Button) findViewById(R.id.bt_dinner_true);
        ll_dinner_succees= (LinearLayout) findViewById(R.id.ll_dinner_succees);
        ll_dinner_reserve= (LinearLayout) findViewById(R.id.ll_dinner_reserve);
        //---------点击事件---------------
        back.setOnClickListener(this);
        bt_dinner_true.setOnClickListener(this);
        // The button starts disabled so it cannot be tapped before the window status loads; only a
        // status "0" reply enables it.
        setButtonTouch(false, "无法订餐");
        //-----------网络请求--------------------
        dialog.setMessage("加载中...");
        dialog.show();
        url = String.format("http://203.0.113.10/sktProject/appMeetOrder/ordering.html?userId=%s", userId);
        // On failure the dialog is hidden and the button stays disabled, leaving only the back
        // button active.
        MyStringReqeust stringReqeust = new MyStringReqeust(url,new DinnerTimeBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag",error.toString());
                dialog.hide();
                Toast.makeText(ReserveDinnerActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringReqeust);
    }

    /**
     * Switches the button between the active and inactive backgrounds, with clickability following
     * the same flag. The text is set in both cases.
     */
    private void setButtonTouch(boolean is,String content){
        if(is){
            bt_dinner_true.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.sure_button_back));
            bt_dinner_true.setClickable(true);
            bt_dinner_true.setText(content);
        }else{
            bt_dinner_true.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.no_sure_button_back));
            bt_dinner_true.setClickable(false);
            bt_dinner_true.setText(content);
        }
    }
    /**
     * Returns whether the current hour of day falls within the inclusive range from starTime to
     * endTime. Only the hour is compared, so with 10 and 14 the result is true from 10:00 through
     * 14:59.
     */
    private boolean setTime(int starTime,int endTime){
        long times = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH");
       String hours =  format.format(new Date(times));
        int H=Integer.parseInt(hours);
        if(starTime<=H&&H<=endTime){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 订单提交之后 停留三秒钟销毁页面
     */
    private void autoFinish(){
        timer = new Timer();
        // A TimerTask runs on the timer's background thread, so finish() is posted to the UI
        // thread. onDestroy cancels the timer, so a pending task does not fire after the user
        // leaves early.
        timerTask = new TimerTask() {
            @Override
            public void run() {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       finish();
                   }
               });
            }
        };
        timer.schedule(timerTask, 3000);
    }

    @Subscribe
    public void onEventMainThread(BaseBean baseBean){
        dialog.hide();
        if(baseBean instanceof DinnerTimeBean){
           // Only the first info entry is read, so the reply must hold at least one. ordertime is
           // expected as two comma-separated hours: "10,14" shows booking opening at 10 and
           // closing at 14.
           List<DinnerTimeBean.ReserveDinnerEntity> dinnerTimeBean = ((DinnerTimeBean)baseBean).getInfo();
            DinnerTimeBean.ReserveDinnerEntity info = dinnerTimeBean.get(0);
            // Status "0" enables the button. "3" keeps it disabled and only shows the message.
            // "1", "2" and "4" show the window but put the server message on the disabled button.
            // Any other status leaves the initial disabled state unchanged.
            if(info.getStatus().equals("0")){
                String[] times = info.getOrdertime().split(",");
                tv_dinner_time.setText("每天  "+times[0]+"  点开放预定  "+times[1]+"  点预定结束");
                setButtonTouch(true, "立即订餐");
            }else if(info.getStatus().equals("3")){
                setButtonTouch(false,"无法订餐");
                Toast.makeText(this,info.getMessage(),Toast.LENGTH_SHORT).show();
            }else if(info.getStatus().equals("1")||info.getStatus().equals("2")||info.getStatus().equals("4")){
                String[] times = info.getOrdertime().split(",");
                tv_dinner_time.setText("每天  "+times[0]+"  点开放预定  "+times[1]+"  点预定结束");
                setButtonTouch(false,info.getMessage());
                Toast.makeText(this,info.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }else if(baseBean instanceof DinnerFinishBean){
            DinnerFinishBean dinnerFinishBeans = (DinnerFinishBean) baseBean;
            List<DinnerFinishBean.DinnerFinishEntity> info = dinnerFinishBeans.getInfo();
            DinnerFinishBean.DinnerFinishEntity dinnerFinishBean = info.get(0);
            // On "0" the picture, the reservation panel and the button are hidden and the success
            // panel is shown. Any other status shows the message and closes the screen
            // immediately.
            if(dinnerFinishBean.getStatus().equals("0")){
                iv_dinner_img.setVisibility(View.GONE);
                ll_dinner_reserve.setVisibility(View.GONE);
                ll_dinner_succees.setVisibility(View.VISIBLE);
                bt_dinner_true.setVisibility(View.GONE);
                Toast.makeText(this,"订餐成功,三秒后自动关闭页面",Toast.LENGTH_SHORT).show();
                autoFinish();
            }else {
                Toast.makeText(this,dinnerFinishBean.getMessage(),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful order, hence the null check. dismiss() is used
        // here instead of hide() so the dialog window is released.
        if(timer!=null)timer.cancel();
        EventBus.getDefault().unregister(this);
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.bt_dinner_true://点击立即订餐
                dialog.setMessage("正在提交..");
                dialog.show();
                // The save request carries only the user id, and its reply comes back through the
                // BaseBean subscriber as a DinnerFinishBean.
                subUrl = String.format("http://203.0.113.10/sktProject/appMeetOrder/saveordering.html?userId=%s",userId);
                MyStringReqeust subRequest = new MyStringReqeust(subUrl,new DinnerFinishBean(),new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("tag", error.toString());
                        dialog.hide();
                        Toast.makeText(ReserveDinnerActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(subRequest);
                break;
        }
    }
}
