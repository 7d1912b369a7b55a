/*
 * Builds the home screen: an auto-scrolling banner pager with four radio buttons as page markers,
 * a grid of towers and six promotion areas. initView inflates the layout once, shows a progress
 * dialog, wires the click targets and queues one request on the application's Volley queue. The
 * reply arrives as a BannerBean through EventBus. onEventMainThread then closes the dialog and
 * fills the pager from the bean's banner list and the grid from its content list, and a tap on the
 * grid opens OfficeDetailsActivity for that tower. Auto scrolling follows the fragment's
 * visibility: it is started in onResume and stopped in onPause.
 */
package com.dalbevik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.application.MyApplication;
import com.dalbevik.R;
import com.dalbevik.activity.OfficeDetailsActivity;
import com.dalbevik.adapter.BannerPagerAdapter;
import com.dalbevik.adapter.MyBaseAdapter;
import com.dalbevik.adapter.MyViewHolder;
import com.dalbevik.bean.BannerBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.dalbevik.utils.MyCacheUtils;
import com.dalbevik.view.MyGridView;
import com.dalbevik.view.viewpager_widget.AutoScrollViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across view recreation, so onCreateView only runs initView, and with it the request,
     * while this is still null.
     */
    private View view;
    /**
     * Filled in onEventMainThread before the pager gets its adapter; the page listener takes its
     * size to map pages onto the radio buttons.
     */
    private List<BannerBean.BannerEntity> banner;
    private AutoScrollViewPager viewPager;
    private RequestQueue requestQueue;
    private Activity context;
    private ProgressDialog dialog;
    /**
     * After the modulo in onPageSelected, btn1 to btn4 stand for banner results 0 to 3.
     */
    private RadioButton btn1, btn2, btn3, btn4;
    private List<BannerBean.ContentEntity> content;
    private MyGridView gridView;
    private ImageView promotion1;
    private ImageView promotion2;
    private ImageView promotion3;
    private RelativeLayout huoDong1;
    private LinearLayout huoDong2;
    private LinearLayout huoDong3;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestQueue = ((MyApplication) context.getApplicationContext()).getRequestQueue();
        // This is registered on every view creation and unregistered when the view is destroyed.
        EventBus.getDefault().register(this);
        if (view == null) {
            initView(inflater, container);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        dialog.show();
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        promotion1 = (ImageView) view.findViewById(R.id.promotion1);
        promotion2 = (ImageView) view.findViewById(R.id.promotion2);
        promotion3 = (ImageView) view.findViewById(R.id.promotion3);

        gridView = (MyGridView) view.findViewById(R.id.grid_view);
        huoDong1 = (RelativeLayout) view.findViewById(R.id.huo_dong1);
        huoDong2 = (LinearLayout) view.findViewById(R.id.huo_dong2);
        huoDong3 = (LinearLayout) view.findViewById(R.id.huo_dong3);
        // All six promotion views share this fragment as their listener, and onClick tells them
        // apart by view id.
        huoDong1.setOnClickListener(this);
        huoDong2.setOnClickListener(this);
        huoDong3.setOnClickListener(this);
        promotion1.setOnClickListener(this);
        promotion2.setOnClickListener(this);
        promotion3.setOnClickListener(this);
        btn1 = (RadioButton) view.findViewById(R.id.btn1);
        btn2 = (RadioButton) view.findViewById(R.id.btn2);
        btn3 = (RadioButton) view.findViewById(R.id.btn3);
        btn4 = (RadioButton) view.findViewById(R.id.btn4);
        // The empty BannerBean handed over here is of the same type as the event that
        // onEventMainThread subscribes to.
        StringRequest stringRequest = new MyStringReqeust("http://api.example/project/appTower/list4TowerPic.html", new BannerBean(), context);
        requestQueue.add(stringRequest);
        // Keeps the checked radio button in step with the page shown by the auto-scrolling pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is reduced modulo the banner count, and only results 0 to 3 check
                // a button. With four banners, page 6 gives 2 and checks btn3; with five banners,
                // a result of 4 matches no case and leaves the previous button checked.
                switch (position % banner.size()) {
                    case 0:
                        btn1.setChecked(true);
                        break;
                    case 1:
                        btn2.setChecked(true);
                        break;
                    case 2:
                        btn3.setChecked(true);
                        break;
                    case 3:
                        btn4.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // viewPager is assigned in initView, which onCreateView runs before the fragment's first
        // onResume.
        viewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.stopAutoScroll();
    }

    @Subscribe
    public void onEventMainThread(BannerBean bannerBean) {
        banner = bannerBean.getBanner();
        dialog.dismiss();
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(banner, requestQueue, context);
        viewPager.setAdapter(bannerPagerAdapter);
        content = bannerBean.getContent();
        // The grid adapter, its row binder and the click listener all read the content field, so
        // positions index the same list in each of them.
        MyBaseAdapter<BannerBean.ContentEntity> myBaseAdapter = new MyBaseAdapter<BannerBean.ContentEntity>(content, R.layout.shikongtang_layout, context, content.size()) {
            private BannerBean.ContentEntity contentEntity;
            private ImageView imageView;

            @Override
            protected void fileData(MyViewHolder myViewHolder, int position) {
                // The entity and image view fields of the adapter hold only the row currently
                // being bound; each call overwrites them.
                contentEntity = content.get(position);
                ((TextView) myViewHolder.findView(R.id.address)).setText(contentEntity.getAreaName());
                ((TextView) myViewHolder.findView(R.id.shi_name)).setText(contentEntity.getTowerName());
                imageView = (ImageView) myViewHolder.findView(R.id.shi_cover);
                // The placeholder picture is set first, so a reused cell does not keep showing the
                // previous tower's picture while this row's image is requested from imageCache.
                imageView.setImageResource(R.mipmap.shouye_shikongtang);
                String url = contentEntity.getImg();
                // The img path from the bean is appended to the project base address.
                String imgUrl = String.format("http://api.example/project/%s", url);
                MyCacheUtils.imageCache(imgUrl, requestQueue, imageView, HomeFragment.this.context);
            }

        };
        gridView.setAdapter(myBaseAdapter);
        //设置gridView的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private BannerBean.ContentEntity contentEntity;
            private int towerId;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes content in the order the grid was filled. The tower
                // name and id go to OfficeDetailsActivity as the "name" and "towerId" extras.
                contentEntity = content.get(position);
                String name = contentEntity.getTowerName();
                towerId = contentEntity.getTowerId();
                Intent intent = new Intent(context, OfficeDetailsActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("towerId", towerId);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each of the six promotion ids shows the same short toast, and any other id is ignored.
        switch (v.getId()) {
            case R.id.promotion1:
                Toast.makeText(context, "请添加活动", Toast.LENGTH_SHORT).show();
                break;
            case R.id.promotion2:
                Toast.makeText(context, "请添加活动", Toast.LENGTH_SHORT).show();
                break;
            case R.id.promotion3:
                Toast.makeText(context, "请添加活动", Toast.LENGTH_SHORT).show();
                break;
            case R.id.huo_dong1:
                Toast.makeText(context, "请添加活动", Toast.LENGTH_SHORT).show();
                break;
            case R.id.huo_dong2:
                Toast.makeText(context, "请添加活动", Toast.LENGTH_SHORT).show();
                break;
            case R.id.huo_dong3:
                Toast.makeText(context, "请添加活动", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
