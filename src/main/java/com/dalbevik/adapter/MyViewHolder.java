/*
 * Inflates a row layout once, scales it with AutoUtils, and stores itself in the view's tag so
 * getHolder can recover it from a recycled view.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class MyViewHolder {
    private int resId;
    private Context context;
    private View mConvertView;


    public MyViewHolder(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        mConvertView = LayoutInflater.from(context).inflate(resId, null);
        AutoUtils.autoSize(mConvertView);
        mConvertView.setTag(this);
    }

    public View getmConvertView() {
        return mConvertView;
    }

    /**
     * 复用或创建ViewHolder
     */
    public static MyViewHolder getHolder(View convertView, int resId, Context context) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            myViewHolder = new MyViewHolder(context, resId);
        } else {
            // Every recycled view is expected to carry a MyViewHolder tag; any other tag fails the
            // cast with ClassCastException.
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        return myViewHolder;
    }
    /**
     * Looks the child up on every call; nothing is cached.
     */
    public View findView(int id){
        return mConvertView.findViewById(id);
    }
}
