/*
 * Shows one promotion's details and lets a logged-in user join it or cancel joining. If no userId
 * is stored in shared preferences, it prompts for login, opens LoginActivity and closes every
 * activity tracked by ActivityManager. Otherwise getData posts a request for the details. Each
 * response type (HotActivityBean, JoinActivityBean, CancleActivityBean) reaches its own
 * onEventMainThread overload through EventBus, which matches on the event's class. The button
 * tv_hotactivity_bao cycles through these steps: the details handler sets status and attaches the
 * listener, onClick removes the listener and sends a join or cancel, and the response or error
 * handler restores the label and listener.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.bean.HotActivityBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情页
 */
public class ActivityDatailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from shared preferences; null when no "userId" has been stored, which sends the user to
     * the login screen.
     */
    private String userid;
    private String promotionId;
    private TextView tv_hotactivity_title;
    private TextView tv_hotactivity_time;
    private TextView tv_hotactivity_addr;
    private TextView tv_hotactivity_content;
    private TextView tv_hotactivity_bao;
    private ImageView iv_hotactivity_icon, iv_activity_img, iv_hotactivity_2dcode, iv_hotactivity_back;
    private LinearLayout ll_hotactivity_2dcode;
    /**
     * Join flag as a string: "0" not joined, "1" joined. It is first set from the promotion's
     * isJoin and then updated by the join and cancel handlers. onClick reads it to choose between
     * joining and cancelling.
     */
    private String status;
    private RequestQueue requestQueue;
    private ImageView iv_activity_img1;
    private ImageView iv_activity_img2;
    private ImageView iv_activity_img3;
    private ImageView iv_activity_img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_datails);

        MyApplication application = (MyApplication) getApplication();
        requestQueue = application.getRequestQueue();
        EventBus.getDefault().register(this);

        SharedPreferences sharedPreferences = application.getSharedPreferences();
        userid = sharedPreferences.getString("userId", null);

        // getIntExtra falls back to 0, so a missing extra becomes the string "0" after
        // concatenation.
        promotionId = getIntent().getIntExtra("promotionId", 0) + "";

        iv_hotactivity_back = (ImageView) findViewById(R.id.iv_hotactivity_back);
        iv_hotactivity_icon = (ImageView) findViewById(R.id.iv_hotactivity_icon);
        tv_hotactivity_title = (TextView) findViewById(R.id.tv_hotactivity_title);
        tv_hotactivity_time = (TextView) findViewById(R.id.tv_hotactivity_time);
        tv_hotactivity_addr = (TextView) findViewById(R.id.tv_hotactivity_addr);
        tv_hotactivity_content = (TextView) findViewById(R.id.tv_hotactivity_content);
        tv_hotactivity_bao = (TextView) findViewById(R.id.tv_hotactivity_bao);
        iv_hotactivity_2dcode = (ImageView) findViewById(R.id.iv_hotactivity_2dcode);
        ll_hotactivity_2dcode = (LinearLayout) findViewById(R.id.ll_hotactivity_2dcode);
        iv_activity_img = (ImageView) findViewById(R.id.iv_activity_img);

        iv_activity_img1 = (ImageView) findViewById(R.id.iv_activity_img1);
        iv_activity_img2 = (ImageView) findViewById(R.id.iv_activity_img2);
        iv_activity_img3 = (ImageView) findViewById(R.id.iv_activity_img3);
        iv_activity_img4 = (ImageView) findViewById(R.id.iv_activity_img4);

        iv_hotactivity_back.setOnClickListener(this);
        // Without a user id, no data request is sent. The page opens LoginActivity with extra id 0
        // and finishes every activity ActivityManager has recorded.
        if (StringUtils.isEmpty(userid)) {
            Intent intent = new Intent();
            Toast.makeText(ActivityDatailsActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            intent.setClass(ActivityDatailsActivity.this, LoginActivity.class);
            intent.putExtra("id", 0);
            startActivity(intent);
            ActivityManager.closeAll();
        } else {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed page no longer receives
        // response events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts userid and promotion.promotionId as form fields. The reply is handled by
     * onEventMainThread(HotActivityBean), and a network failure only shows a toast.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("promotion.promotionId", promotionId);
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/promotion/getPromotionInfoForApp.html", new HotActivityBean(), params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityDatailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Called from onClick after the button's listener has been removed. Success goes to
     * onEventMainThread(JoinActivityBean). On a network error, the label and listener are restored
     * here so the user can retry.
     */
    private void joinActivity() {
            Map<String, String> params = new HashMap<>();
            params.put("promotionUserRef.userdid", userid);
            params.put("promotionUserRef.promotionid", promotionId);
            StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/promotionUserRef/userJoinPromotionByApp.html", new JoinActivityBean(), params, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ActivityDatailsActivity.this, "网络错误报名失败,请重试", Toast.LENGTH_SHORT).show();
                    // onClick removed this listener before sending, so without this line the
                    // button would stay dead after a failed request.
                    tv_hotactivity_bao.setOnClickListener(ActivityDatailsActivity.this);
                    tv_hotactivity_bao.setText("我要报名");
                }
            });
            requestQueue.add(stringRequest);
    }

    /**
     * Mirror of joinActivity: success is handled in onEventMainThread(CancleActivityBean). A
     * network error restores the "取消报名" label and the listener.
     */
    private void cancelActivity() {
            Map<String, String> params = new HashMap<>();
            params.put("promotionUserRef.promotionid", promotionId);
            params.put("promotionUserRef.userdid", userid);
            StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://203.0.113.10/sktProject/promotionUserRef/cancleJoinInfoByApp.html", new CancleActivityBean(), params, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ActivityDatailsActivity.this, "网络错误取消失败,请重试", Toast.LENGTH_SHORT).show();
                    tv_hotactivity_bao.setOnClickListener(ActivityDatailsActivity.this);
                    tv_hotactivity_bao.setText("取消报名");
                }
            });
            requestQueue.add(stringRequest);

    }

    @Subscribe
    public void onEventMainThread(HotActivityBean bean) {
        // getInfo must not be null. If promotion is null, nothing on the page is filled in and the
        // button never gets a listener.
        HotActivityBean.PromotionEntity promotion = bean.getInfo().getPromotion();
        if (promotion != null) {
            Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImg())).into(iv_hotactivity_icon);
            tv_hotactivity_title.setText(promotion.getActivityname());
            tv_hotactivity_time.setText(promotion.getStarttime() + "~" + promotion.getOvertime());
            tv_hotactivity_addr.setText(promotion.getAddr());
            tv_hotactivity_content.setText(promotion.getActivitycontext());
            // The contacts value is treated as an image path. iv_activity_img is made visible only
            // when that value is non-empty.
            if (!StringUtils.isEmpty(promotion.getContacts())) {
                iv_activity_img.setVisibility(View.VISIBLE);
                Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getContacts())).into(iv_activity_img);
            }

            // Up to four gallery images are shown, one view per entry in order. For example, a
            // size of 2 shows img1 and img2 and leaves img3 and img4 as the layout set them. A
            // size above 4 matches no case, so no gallery image is shown.
            if (promotion.getImagesArray() != null && promotion.getImagesArray().size() > 0) {
                switch (promotion.getImagesArray().size()) {
                    case 1:
                        iv_activity_img1.setVisibility(View.VISIBLE);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(0))).into(iv_activity_img1);
                        break;
                    case 2:
                        iv_activity_img1.setVisibility(View.VISIBLE);
                        iv_activity_img2.setVisibility(View.VISIBLE);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(0))).into(iv_activity_img1);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(1))).into(iv_activity_img2);
                        break;
                    case 3:
                        iv_activity_img1.setVisibility(View.VISIBLE);
                        iv_activity_img2.setVisibility(View.VISIBLE);
                        iv_activity_img3.setVisibility(View.VISIBLE);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(0))).into(iv_activity_img1);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(1))).into(iv_activity_img2);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(2))).into(iv_activity_img3);
                        break;
                    case 4:
                        iv_activity_img1.setVisibility(View.VISIBLE);
                        iv_activity_img2.setVisibility(View.VISIBLE);
                        iv_activity_img3.setVisibility(View.VISIBLE);
                        iv_activity_img4.setVisibility(View.VISIBLE);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(0))).into(iv_activity_img1);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(1))).into(iv_activity_img2);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(2))).into(iv_activity_img3);
                        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getImagesArray().get(3))).into(iv_activity_img4);
                        break;
                }
            }

            // The url value is loaded as an image into the 2D-code area; when it is empty, the
            // whole area is hidden.
            if (StringUtils.isEmpty(promotion.getUrl())) {
                ll_hotactivity_2dcode.setVisibility(View.GONE);
            } else {
                ll_hotactivity_2dcode.setVisibility(View.VISIBLE);
                Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s", promotion.getUrl())).into(iv_hotactivity_2dcode);
            }
            status = promotion.getIsJoin();//0未参与,1参与
            // Only status "2" attaches the click listener. For "1", "3" or any other value, the
            // button shows text at most and cannot be tapped, so onClick never runs before status
            // is set.
            switch (promotion.getStatus()) {
                case "1"://1未开始 2进行中  3已过期
                    tv_hotactivity_bao.setText("未开始");
                    break;
                case "2":
                    // Any isJoin value other than "1" is shown as not joined.
                    if (status.equals("1")) {
                        tv_hotactivity_bao.setText("取消报名");
                    } else {
                        tv_hotactivity_bao.setText("我要报名");
                    }
                    tv_hotactivity_bao.setOnClickListener(this);
                    break;
                case "3":
                    tv_hotactivity_bao.setText("已结束");
                    break;
            }

        }
    }

    @Subscribe
    public void onEventMainThread(JoinActivityBean bean) {
        // A server status of "1" means joined. Any other value leaves the user not joined. The
        // listener is reattached in both cases, and the server's msg is shown as a toast.
        ResultEntity result = bean.getResult();
        if (result.getStatus().equals("1")) {//参与成功
            status = "1";
            tv_hotactivity_bao.setText("取消报名");
        } else {
            status = "0";
            tv_hotactivity_bao.setText("我要报名");
        }
        tv_hotactivity_bao.setOnClickListener(this);
        Toast.makeText(ActivityDatailsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onEventMainThread(CancleActivityBean bean) {
        // A server status of "1" means the cancel worked and status goes back to "0". Any other
        // value keeps the user joined.
        ResultEntity result = bean.getResult();
        if (result.getStatus().equals("1")) {//取消成功
            status = "0";
            tv_hotactivity_bao.setText("我要报名");
        } else {
            status = "1";
            tv_hotactivity_bao.setText("取消报名");
        }
        tv_hotactivity_bao.setOnClickListener(this);
        Toast.makeText(ActivityDatailsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hotactivity_back:
                finish();
                break;
            case R.id.tv_hotactivity_bao:
                // Only "0" starts a join; any other status value goes down the cancel path.
                if (status.equals("0")) {
                    tv_hotactivity_bao.setText("报名中...");
                    // Removing the listener until a response or error arrives blocks double
                    // submission while a request is in flight.
                    tv_hotactivity_bao.setOnClickListener(null);
                    joinActivity();
                } else {
                    tv_hotactivity_bao.setText("取消中...");
                    tv_hotactivity_bao.setOnClickListener(null);
                    cancelActivity();
                }
                break;
        }
    }

    /**
     * A separate event class for the join reply, so EventBus sends it to the JoinActivityBean
     * overload and not to the cancel handler.
     */
    public static class JoinActivityBean extends BaseBean {
        private ActivityDatailsActivity.ResultEntity result;

        public ActivityDatailsActivity.ResultEntity getResult() {
            return result;
        }

        public void setResult(ActivityDatailsActivity.ResultEntity result) {
            this.result = result;
        }
    }

    public static class CancleActivityBean extends BaseBean {
        private ActivityDatailsActivity.ResultEntity result;

        public ActivityDatailsActivity.ResultEntity getResult() {
            return result;
        }

        public void setResult(ActivityDatailsActivity.ResultEntity result) {
            this.result = result;
        }
    }

    /**
     * Reply payload shared by join and cancel: status "1" means success, and msg is the text shown
     * to the user.
     */
    public static class ResultEntity extends BaseBean {
        private String msg;
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
