/*
 * Shows promotion cover images in a RecyclerView, and tapping a cover opens
 * ActivityDatailsActivity with that promotion's id. Each cover is loaded by Glide from the server
 * path plus the entity's image field, then center-cropped and rounded. The context used for Glide
 * and for starting the activity is taken from the parent in onCreateViewHolder, so binding relies
 * on at least one holder having been created first.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.activity.ActivityDatailsActivity;
import com.dalbevik.bean.MyHomeBean;
import com.dalbevik.utils.GlideRoundTransform;

import java.util.List;

public class HotActivityAdapter extends RecyclerView.Adapter<HotActivityAdapter.ViewHolder> {
    private List<MyHomeBean.PromotionEntity> entityList;
    private Context context;

    /**
     * Only the reference is replaced; the RecyclerView shows the new list after the adapter is
     * notified.
     */
    public void setDateToList(List<MyHomeBean.PromotionEntity> entitiesList){
        this.entityList=entitiesList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_activity_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can read it; every bind attaches a fresh
        // listener, so a recycled row opens the promotion it currently shows.
        final MyHomeBean.PromotionEntity entity=entityList.get(position);
        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", entity.getImg()))
                .centerCrop()
                .transform(new GlideRoundTransform(context,5))
                .into(holder.hot_activity_cover);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ActivityDatailsActivity.class);
                intent.putExtra("promotionId",entity.getPromotionId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than a crash in onBindViewHolder.
        return entityList==null?0:entityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView hot_activity_cover;
        /**
         * The whole row view, kept so that the click listener covers the full row and not only the
         * image.
         */
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            this.view=itemView;
            hot_activity_cover = (ImageView)  itemView.findViewById(R.id.hot_activity_cover);
        }
    }
}
