/*
 * Shows a tabbed pager of SktListFragment pages, with a back image that closes the screen.
 * onCreate builds the fragments first through initData, then hands them and one tab title, "北京",
 * to SktPageAdapter and links the TabLayout to the pager. The fragment array must therefore exist
 * before the adapter is created. The page-change callbacks are registered but do nothing.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalbevik.R;
import com.dalbevik.adapter.SktPageAdapter;
import com.dalbevik.fragment.SktListFragment;

public class SktListActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private TabLayout id_tablayout;
    private ViewPager id_viewpager;
    private Fragment[] mFragments;
    private ImageView iv_skt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skt_list);
        //初始化数据
        initData();
        id_tablayout = (TabLayout) findViewById(R.id.id_tablayout);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
        iv_skt_back = (ImageView) findViewById(R.id.iv_skt_back);
        SktPageAdapter sktPageAdapter = new SktPageAdapter(getSupportFragmentManager(), new String[]{"北京"}, mFragments);
        id_viewpager.setAdapter(sktPageAdapter);
        id_viewpager.setOffscreenPageLimit(1);
        id_viewpager.setOnPageChangeListener(this);
        id_tablayout.setTabMode(TabLayout.MODE_FIXED);
        id_tablayout.setupWithViewPager(id_viewpager);
        id_tablayout.setTabsFromPagerAdapter(sktPageAdapter);
        iv_skt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates one fragment per tab and gives each its index as the "type" argument, so the single
     * page receives type 0. The loop bound and the one-element title array in onCreate both give
     * one page.
     */
    private void initData(){
        mFragments = new Fragment[1];
        for (int i = 0; i < 1; i++) {
            Bundle b = new Bundle();
            b.putInt("type", i);
            mFragments[i] = new SktListFragment();
            mFragments[i].setArguments(b);
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener; with a single page there is no selection work to
     * do here or in the two callbacks below.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
