/*
 * Backs a RecyclerView of special services. Each card shows the service name, the company name and
 * a rounded image, and tapping a card opens SpecialServicesActivity with the tapped entity as the
 * "service" extra. Data arrive through setServiceEntities, which replaces the list without
 * notifying the adapter. The context is captured from the parent when view holders are created and
 * is reused for binding and clicks.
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
import com.dalbevik.activity.SpecialServicesActivity;
import com.dalbevik.bean.SpecialServiceBean;
import com.dalbevik.utils.GlideRoundTransform;

import java.util.List;

/**
 * 特色服务
 */

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {
    private Context context;
    private List<SpecialServiceBean.ServiceEntity> serviceEntities;

    /**
     * Only swaps the reference. The shown rows change after the caller notifies the adapter.
     */
    public void setServiceEntities(List<SpecialServiceBean.ServiceEntity> serviceEntities) {
        this.serviceEntities = serviceEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is saved here for Glide and startActivity in onBindViewHolder. RecyclerView
        // always creates a holder before binding it.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_service, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SpecialServiceBean.ServiceEntity entity = serviceEntities.get(position);
        // The view named "cotent" gets the service name, and the view named "name" gets the
        // company name.
        holder.tv_service_item_cotent.setText(entity.getServicename());
        holder.tv_service_item_name.setText(entity.getCompanyname());
        // service_error is shown while loading and if loading fails. The image is fitted to
        // center, then rounded by GlideRoundTransform with argument 2.
        Glide.with(context).load(String.format("http://203.0.113.1/sktProject/%s", entity.getImg())).placeholder(R.drawable.service_error)
                .error(R.drawable.service_error).fitCenter()
                .transform(new GlideRoundTransform(context,2)).into(holder.iv_service_item_img);
        // The listener captures the final entity, so a tap opens the entity bound to this row at
        // its latest bind.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpecialServicesActivity.class);
                intent.putExtra("service", entity);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return serviceEntities == null ? 0 : serviceEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_service_item_img;
        TextView tv_service_item_name;
        TextView tv_service_item_cotent;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_service_item_img = (ImageView) itemView.findViewById(R.id.iv_service_item_img);
            tv_service_item_name = (TextView) itemView.findViewById(R.id.tv_service_item_name);
            tv_service_item_cotent = (TextView) itemView.findViewById(R.id.tv_service_item_cotent);
        }
    }
}
