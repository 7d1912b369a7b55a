/*
 * Backs a RecyclerView of towers, each item showing a rounded cover image and the tower address.
 * Tapping an item starts OfficeDetailsActivity with the tower's name and towerId as extras. The
 * list is replaced through a setter without notifying the adapter, and the context is captured
 * from the parent when holders are created.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.activity.OfficeDetailsActivity;
import com.dalbevik.bean.MyHomeBean;
import com.dalbevik.utils.GlideRoundTransform;

import java.util.List;

/**
 * 大楼列表
 */

public class SktListAdapter extends RecyclerView.Adapter<SktListAdapter.ViewHolder> {
    private List<MyHomeBean.TowerEntity> towerEntities;

    private Context context;

    /**
     * Swaps the list reference only. The caller must notify the adapter for the rows to change.
     */
    public void setTowerEntities(List<MyHomeBean.TowerEntity> towerEntities) {
        this.towerEntities = towerEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide loading and for starting the details activity from a click.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_skt_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyHomeBean.TowerEntity entity = towerEntities.get(position);
        // The image URL is the server path with img substituted for %s, rounded by
        // GlideRoundTransform with argument 3, with no placeholder or error image.
        Glide.with(context).load(String.format("http://203.0.113.1/sktProject/%s", entity.getImg()))
                .transform(new GlideRoundTransform(context,3)).into(holder.iv_home_item_skt);
        holder.tv_skt_item_adder.setText(entity.getAddr());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the final entity captured at bind time, so a recycled row opens
                // the tower it currently shows.
                Intent intent = new Intent();
                intent.setClass(context, OfficeDetailsActivity.class);
                intent.putExtra("name", entity.getName());
                intent.putExtra("towerId", entity.getTowerId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return towerEntities == null ? 0 : towerEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_home_item_skt;
        TextView tv_skt_item_adder;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_skt_item_adder = (TextView) itemView.findViewById(R.id.tv_skt_item_adder);
            iv_home_item_skt = (ImageView) itemView.findViewById(R.id.iv_home_item_skt);
        }
    }
}
