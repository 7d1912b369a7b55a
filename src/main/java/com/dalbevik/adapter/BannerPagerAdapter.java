/*
 * Pages full-size image views over the banner list. The count is multiplied by LOOPS so swiping
 * forward keeps wrapping around, and position modulo the list size picks the entry. Each page
 * builds a new ImageView that Glide loads from the server path; destroyItem removes it again.
 */
package com.dalbevik.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.dalbevik.bean.MyHomeBean;

import java.util.List;

/**
 * 首页轮播图：一张图一页，页数放大，可以一直向后翻
 */
public class BannerPagerAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;
    private List<? extends MyHomeBean.BannerEntity> banner;
    private RequestQueue requestQueue;
    private Activity context;

    public BannerPagerAdapter(List<? extends MyHomeBean.BannerEntity> banner, RequestQueue requestQueue, Activity context) {
        this.banner = banner;
        this.requestQueue = requestQueue;
        this.context = context;
    }

    @Override
    public int getCount() {
        // For example, 3 banners give 3000 pages. A null or empty list gives 0, so instantiateItem
        // is never called and the modulo below never divides by zero.
        return banner == null ? 0 : banner.size() * LOOPS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 banners, position 1004 gives 1004 % 3 = 2, which is the third banner.
        MyHomeBean.BannerEntity entity = banner.get(position % banner.size());
        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", entity.getImg()))
                .centerCrop()
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
