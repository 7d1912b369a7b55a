/*
 * Keeps its own list, which the BaseAdapter methods read. setDataToAdapter and addDataToAdapter
 * change that list without calling notifyDataSetChanged, so callers must notify afterwards;
 * clearDataToAdaper notifies itself. getView only delegates to the subclass's getItemView.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的父类：保存数据，子类只需实现getItemView
 */
public abstract class BaseBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Incoming lists are copied element by element, so later adds or removes on the caller's list
     * do not change what the adapter shows.
     */
    private List<T> dataList = new ArrayList<>();

    public BaseBaseAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    //替换数据
    public void setDataToAdapter(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    //追加数据
    public void addDataToAdapter(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
    }

    //清空数据并刷新
    public void clearDataToAdaper() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
