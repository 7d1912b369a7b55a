/*
 * Shows fixed service entries from two parallel arrays, each row pairing the name at an index with
 * the icon resource at the same index.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevik.R;

/**
 * 关键优势 适配器
 */
public class KeyServicesAdapter extends BaseBaseAdapter<String> {
    private String[] name;
    private int[] icon;

    public KeyServicesAdapter(Context context, String[] name, int[] icon) {
        super(context);
        this.name = name;
        this.icon = icon;
    }

    @Override
    public int getCount() {
        // The count comes from name alone, so icon must be at least as long or binding throws
        // ArrayIndexOutOfBoundsException.
        return name.length;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        View view=layoutInflater.inflate(R.layout.item_layout_key_services,parent,false);
        TextView service_name= (TextView) view.findViewById(R.id.service_name);
        ImageView service_icon= (ImageView) view.findViewById(R.id.service_icon);
        // icon holds drawable resource ids, which Glide loads locally.
        Glide.with(context).load(icon[position]).into(service_icon);
        service_name.setText(name[position]);
        return view;
    }
}
