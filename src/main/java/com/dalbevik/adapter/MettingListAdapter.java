/*
 * Shows meeting rooms as RecyclerView rows. setBeanList stores the list and redraws.
 * onCreateViewHolder inflates a row and saves the parent's Context. onBindViewHolder fills the
 * row's text and cover image, then sets a tap that opens MettingChooseActivity for that room. The
 * saved Context is reused by binding and by clicks, and a row is always created before it is
 * bound.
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
import com.dalbevik.activity.MettingChooseActivity;
import com.dalbevik.bean.MeetingListBean;

import java.util.List;

/**
 * 会议室列表，点击进入该会议室的预约情况
 */
public class MettingListAdapter extends RecyclerView.Adapter<MettingListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so later changes by the caller need setBeanList or another
     * notify call before the rows show them.
     */
    private List<MeetingListBean.MeetRoomBean> beanList;
    private Context context;

    //null 表示清空
    public void setBeanList(List<MeetingListBean.MeetRoomBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.add_meet_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so a null list never gets here.
        final MeetingListBean.MeetRoomBean entity = beanList.get(position);
        // Tower name and room number are joined with no separator.
        holder.meet_name.setText(entity.getTowerName() + entity.getMeetRoomNum());
        // A price of 50 shows as ￥50/时.
        holder.price2.setText("￥" + entity.getPrice() + "/时");
        holder.contain_num.setText(entity.getMaxPerson() + "人");
        // The bean's image path is formatted into a fixed server URL, and Glide loads it
        // asynchronously into the cover view.
        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", entity.getImg())).into(holder.meetingCover2);
        // Replaced on every bind, so a recycled row opens the room it shows now and not an earlier
        // one; entity is final so the listener can capture it.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MettingChooseActivity.class);
                intent.putExtra("entity", entity);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Looks up the child views once per created row, so binding reuses them instead of calling
     * findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView meet_name, price2, contain_num;
        ImageView meetingCover2;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            meet_name = (TextView) itemView.findViewById(R.id.meet_name);
            price2 = (TextView) itemView.findViewById(R.id.price2);
            contain_num = (TextView) itemView.findViewById(R.id.contain_num);
            meetingCover2 = (ImageView) itemView.findViewById(R.id.meetingCover2);
        }
    }
}
