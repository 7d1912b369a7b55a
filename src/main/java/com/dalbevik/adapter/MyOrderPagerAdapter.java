/*
 * Pages through a list of Fragments supplied by the caller, one page per element; the list is kept
 * by reference, and a null list gives zero pages.
 */
package com.dalbevik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组Fragment的翻页适配器
 */
public class MyOrderPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MyOrderPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
