/*
 * Builds the home tab: a fixed grid of service shortcuts, a horizontal activity list, a company
 * grid, a featured tower card and an auto-scrolling banner with indicator dots. onCreateView wires
 * the views and adapters, then getData queues one request for the home payload on the shared
 * Volley queue. A MyHomeBean arriving on the default EventBus is handled by onEventMainThread,
 * which unregisters first, checks the server version code against the installed one, then fills
 * the banner, adapters and tower card and stores the area list. Several click handlers ignore taps
 * until that area list is set.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.activity.CompanyDatailsActivity;
import com.dalbevik.activity.FAQActivity;
import com.dalbevik.activity.HotActivityListActivity;
import com.dalbevik.activity.LoginActivity;
import com.dalbevik.activity.MettingListActivity;
import com.dalbevik.activity.OfficeDetailsActivity;
import com.dalbevik.activity.ServicesListActivity;
import com.dalbevik.activity.SktListActivity;
import com.dalbevik.activity.TenantsActivity;
import com.dalbevik.activity.VisitorRecordActivity;
import com.dalbevik.adapter.BannerPagerAdapter;
import com.dalbevik.adapter.CompanyAdaper;
import com.dalbevik.adapter.HotActivityAdapter;
import com.dalbevik.adapter.KeyServicesAdapter;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AreasEntity;
import com.dalbevik.bean.MyHomeBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.GlideRoundTransform;
import com.dalbevik.view.MyGridView;
import com.dalbevik.view.viewpager_widget.AutoScrollViewPager;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyHomeFragment extends Fragment implements View.OnClickListener {

    private AutoScrollViewPager asvp_home_banner;
    private LinearLayout ll_home_banner_point;
    /**
     * Last selected banner position; initPoints uses index % count to decide which new dot starts
     * highlighted.
     */
    private int index = 0;
    /**
     * Recreated for each banner payload before initPoints fills it; onPageSelected looks dots up
     * by position % count.
     */
    private List<ImageView> points = null;
    private ScrollView sv_home_content;
    private ImageView iv_home_skt;
    private AreasEntity areasEntity;
    private MyGridView mgv_home_service, rv_hot_company;
    private HotActivityAdapter hotActivityAdapter;
    private CompanyAdaper companyAdaper;
    private Context context;
    private TextView tv_skt_adder;
    private RequestQueue requestQueue;
    private LinearLayout ll_home_skt, ll_skt_more, ll_hotactivity_more, ll_home_company;
    private RecyclerView rv_hot_activity;
    private MyHomeBean.TowerEntity towerEntity;
    private List<MyHomeBean.BannerEntity> banner;
    /**
     * Parallel four-entry arrays handed to KeyServicesAdapter; a shortcut's index here matches its
     * position in the grid item click switch.
     */
    private String[] service_name = {"访客登记", "订会议室", "精彩活动", "入驻企业"};
    private int[] service_icon = {R.drawable.home_visitor, R.drawable.home_meeting, R.drawable.home_activity, R.drawable.home_company};
    /**
     * Version code reported by the server, compared with the installed versionCode.
     */
    private int code;
    /**
     * Null or empty means not logged in for the visitor and meeting shortcuts.
     */
    private String userId;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_home, container, false);
        MyApplication application = (MyApplication) getActivity().getApplication();
        requestQueue = application.getRequestQueue();
        // Registered before getData queues the request below, so the subscriber is in place for
        // the home payload.
        EventBus.getDefault().register(this);
        userId = application.getSharedPreferences().getString("userId", null);
        asvp_home_banner = (AutoScrollViewPager) view.findViewById(R.id.asvp_home_banner);
        ll_home_banner_point = (LinearLayout) view.findViewById(R.id.ll_home_banner_point);
        sv_home_content = (ScrollView) view.findViewById(R.id.sv_home_content);

        iv_home_skt = (ImageView) view.findViewById(R.id.iv_home_skt);
        tv_skt_adder = (TextView) view.findViewById(R.id.tv_skt_adder);
        ll_home_skt = (LinearLayout) view.findViewById(R.id.ll_home_skt);
        ll_skt_more = (LinearLayout) view.findViewById(R.id.ll_skt_more);
        ll_skt_more.setOnClickListener(this);

        mgv_home_service = (MyGridView) view.findViewById(R.id.mgv_home_service);
        KeyServicesAdapter keyServicesAdapter = new KeyServicesAdapter(context, service_name, service_icon);
        mgv_home_service.setAdapter(keyServicesAdapter);
        rv_hot_activity = (RecyclerView) view.findViewById(R.id.rv_hot_activity);
        ll_hotactivity_more = (LinearLayout) view.findViewById(R.id.ll_hotactivity_more);
        rv_hot_activity.setHasFixedSize(true);///将recyclerview的宽高属性设置为true，可以提高recyclerview的效率
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The hot activities row scrolls sideways instead of stacking vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hot_activity.setLayoutManager(linearLayoutManager);
        hotActivityAdapter = new HotActivityAdapter();
        rv_hot_activity.setAdapter(hotActivityAdapter);
        ll_hotactivity_more.setOnClickListener(this);

        rv_hot_company = (MyGridView) view.findViewById(R.id.rv_hot_company);
        ll_home_company = (LinearLayout) view.findViewById(R.id.ll_home_company);

        companyAdaper = new CompanyAdaper(context);
        rv_hot_company.setAdapter(companyAdaper);
        rv_hot_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, CompanyDatailsActivity.class);
                // The enterprise id is passed as a String extra under "id" by concatenating it
                // with an empty string.
                intent.putExtra("id", "" + ((MyHomeBean.EnterpriseEntity) companyAdaper.getItem(i)).getEnterpriseId());
                context.startActivity(intent);
            }

        });
        ll_home_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until the home payload has set areasEntity.
                if (areasEntity != null) {
                    Intent intent = new Intent(context, TenantsActivity.class);
                    intent.putExtra("list", areasEntity);
                    context.startActivity(intent);
                }
            }
        });
        // One home request per view creation; its result is handled only in onEventMainThread.
        getData();
        mgv_home_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions 0 and 1 need a logged-in user: without a userId they show a toast,
                // open login with "id" 0 and finish the hosting activity. Positions 0, 2 and 3
                // also need areasEntity and otherwise do nothing.
                switch (position) {
                    case 0:
                        if (StringUtils.isEmpty(userId)) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.putExtra("id", 0);
                            context.startActivity(intent);
                            getActivity().finish();
                        } else if (areasEntity != null) {
                            intent.setClass(context, VisitorRecordActivity.class);
                            intent.putExtra("list", areasEntity);
                            context.startActivity(intent);
                        }
                        break;
                    case 1:
                        if (StringUtils.isEmpty(userId)) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.putExtra("id", 0);
                            context.startActivity(intent);
                            getActivity().finish();
                        } else {
                            intent.setClass(context, MettingListActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    case 2:
                        if (areasEntity != null) {
                            intent.setClass(context, HotActivityListActivity.class);
                            intent.putExtra("list", areasEntity);
                            context.startActivity(intent);
                        }
                        break;
                    case 3:
                        if (areasEntity != null) {
                            intent.setClass(context, TenantsActivity.class);
                            intent.putExtra("list", areasEntity);
                            context.startActivity(intent);
                        }
                        break;
                    case 4:
                        intent.setClass(context, ServicesListActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        Toast.makeText(context, "暂未开放", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Toast.makeText(context, "暂未开放", Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        intent.setClass(context, FAQActivity.class);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    private void getData() {
        // Only failures are handled here, with a log line and a toast; the payload is consumed
        // through the EventBus subscriber.
        StringRequest stringRequest = new MyStringReqeust("http://203.0.113.10/sktProject/banner/appshouye.html", new MyHomeBean(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.toString());
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPoster() {
        // The listener below captures count and divides by it, so banner must be non-empty; the
        // caller checks size() > 0 first.
        int count = banner.size();
        asvp_home_banner.setAdapter(new BannerPagerAdapter(banner, requestQueue, (Activity) context));
        // Starting at a multiple of count keeps position % count at 0: with 4 banners the pager
        // opens at 2000, and 2000 % 4 = 0 matches the first dot.
        asvp_home_banner.setCurrentItem(count * 500);
        asvp_home_banner.setInterval(2000);
        asvp_home_banner.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        asvp_home_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so a later initPoints highlights the same dot; with 3 banners, position
                // 1501 maps to dot 1501 % 3 = 2.
                index = position;
                //更新指示点
                for (int i = 0; i < count; i++) {
                    points.get(i).setBackgroundResource(R.drawable.shape_banner_white);
                }
                // All dots are reset first, so exactly one dot stays highlighted after each page
                // change.
                points.get(position % count).setBackgroundResource(R.drawable.shape_banner_orange);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        asvp_home_banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手指按下的时候停止自动轮播
                        asvp_home_banner.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //手指移动时也恢复轮播
                        asvp_home_banner.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指松开的时候继续开始轮播
                        asvp_home_banner.startAutoScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe after auto-scroll is stopped or restarted.
                return false;
            }
        });
    }

    private void initPoints(int count) {
        // LinearLayout.LayoutParams sizes are in pixels, so each dot is 30 by 10 px with 8 px side
        // and 15 px vertical margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 10);
        lp.setMargins(8, 15, 8, 15);
        //当从网络中获取数据的时候，我们需要把之前添加的view清除掉
        if (ll_home_banner_point.getChildCount() > 0) {
            ll_home_banner_point.removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            // On the first payload index is still 0, so the first dot is highlighted.
            if (i == (index % count)) {
                point.setBackgroundResource(R.drawable.shape_banner_orange);
            } else {
                point.setBackgroundResource(R.drawable.shape_banner_white);
            }
            point.setLayoutParams(lp);
            // points must already be a fresh list; onEventMainThread creates it just before
            // calling here.
            points.add(point);
            ll_home_banner_point.addView(point);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_hotactivity_more://热门活动跟多
                if (areasEntity != null) {
                    intent.setClass(context, HotActivityListActivity.class);
                    intent.putExtra("list", areasEntity);
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_skt_more:
                intent.setClass(context, SktListActivity.class);
                context.startActivity(intent);
                break;
            // These listeners are attached only in onEventMainThread after towerEntity is
            // assigned, so towerEntity is set whenever this branch runs.
            case R.id.ll_home_skt:
            case R.id.iv_home_skt:
                intent.setClass(context, OfficeDetailsActivity.class);
                intent.putExtra("name", towerEntity.getName());
                intent.putExtra("towerId", towerEntity.getTowerId());
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MyHomeBean homeBean) {
        // Unregistering first means only the first MyHomeBean reaches this instance until
        // onCreateView registers it again.
        EventBus.getDefault().unregister(this);
        code = homeBean.getCode();
        // getVersion returns 0 when the lookup fails, so any positive server code then shows the
        // update dialog.
        if (code > getVersion()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.create();
            builder.setTitle("版本更新");
            builder.setMessage("发现新版本");
            builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Opens the store listing for this app's package; if nothing handles the
                        // market URI, the exception is caught and a toast is shown instead.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK lets the store activity start from the stored context without
                        // relying on its task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            });
            builder.show();
        }

        banner = homeBean.getInfo().getBanners();
        // The dots and pager are rebuilt only for a non-empty banner list; otherwise the previous
        // banner state stays as it was.
        if (banner != null && banner.size() > 0) {
            asvp_home_banner.startAutoScroll();
            //创建点
            points = new ArrayList<>();
            // Dots are built before initPoster, because its page listener reads points.
            initPoints(banner.size());
            initPoster();
        }
        if (homeBean.getInfo().getEnterprises() != null) {
            companyAdaper.setDataToAdapter(homeBean.getInfo().getEnterprises());
            companyAdaper.notifyDataSetChanged();
        }
        if (homeBean.getInfo().getPromotions() != null) {
            hotActivityAdapter.setDateToList(homeBean.getInfo().getPromotions());
            hotActivityAdapter.notifyDataSetChanged();
        }
        if (homeBean.getInfo().getTowers() != null && homeBean.getInfo().getTowers().size() >= 1) {
            // Only the first tower is shown on the card; its image path is appended to the server
            // base URL and drawn with a rounding transform.
            towerEntity = homeBean.getInfo().getTowers().get(0);
            Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", towerEntity.getImg())).transform(new GlideRoundTransform(context, 3)).into(iv_home_skt);
            tv_skt_adder.setText(towerEntity.getAddr());
            iv_home_skt.setOnClickListener(this);
            ll_home_skt.setOnClickListener(this);
        }
        // Assigned after the other sections and may be null, which the area-based click handlers
        // check.
        areasEntity = homeBean.getInfo().getArealist();
        // Scrolls back to the top once the new content has been laid in.
        sv_home_content.fullScroll(ScrollView.FOCUS_UP);
    }

    private int getVersion() {
        // Stays 0 if the package lookup throws; the exception is only logged.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();// 获得包管理器
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }
}
