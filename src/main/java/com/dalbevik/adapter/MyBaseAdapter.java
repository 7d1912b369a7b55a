/*
 * Generic BaseAdapter that leaves row binding to subclasses: getView gets or builds a MyViewHolder
 * for layout resId and hands it, with the position, to fileData.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 *  自定义base
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private List<T> dataList;
    private Context context;
    private int resId;
    private int count;
   public MyBaseAdapter(List<T> dataList,int resId,Context context,int count){
        this.context=context;
        this.dataList=dataList;
        this.resId=resId;
        this.count=count;
    }
    @Override
    public int getCount() {
        // The count is the fixed value given to the constructor, not the list size, and it drops
        // to 0 only when the list is null; it must not exceed dataList.size(), or getItem throws.
        return dataList!=null?count:0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder=MyViewHolder.getHolder(convertView,resId,context);
        fileData(myViewHolder,position);
        return myViewHolder.getmConvertView();
    }
    /**
     * Subclasses fill this position's views, looking them up through viewHolder.findView.
     */
    protected abstract void fileData(MyViewHolder viewHolder, int position);
}
