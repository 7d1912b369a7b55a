/*
 * Pages through parallel arrays of fragments and tab titles; the fragment array alone sets the
 * page count, and a null array gives zero pages.
 */
package com.dalbevik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 大楼列表的翻页适配器，标题即标签
 */
public class SktPageAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public SktPageAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from getCount, so titles must have at least as many entries as fragments.
        return titles[position];
    }
}
