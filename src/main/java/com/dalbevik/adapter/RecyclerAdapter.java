/*
 * Shows a tower's office types in a RecyclerView, each row binding the type name, a weekly price
 * and a cover image. Glide loads the cover from the server path plus the entity's image field. Row
 * clicks go to a MyOnItemListener as the clicked view and its layout position.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.bean.TowerDetailsBean;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
    private MyOnItemListener myOnItemListener;

    public void setMyOnItemListener(MyOnItemListener myOnItemListener) {
        this.myOnItemListener = myOnItemListener;
    }

    public interface MyOnItemListener {
        void onItemClick(View view, int Position);
    }

    /**
     * Set only in the constructor; there is no setter, so new data means a new adapter or changing
     * this same list and notifying.
     */
    private List<TowerDetailsBean.OfficeTypeEntity> list;
    private Context context;
    private RequestQueue requestQueue;

    public RecyclerAdapter(List<TowerDetailsBean.OfficeTypeEntity> list, RequestQueue requestQueue, Context context) {
        super();
        this.list = list;
        this.context = context;
        this.requestQueue = requestQueue;

    }

    @Override
    public RecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater applies no layout params from the XML root to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.facility_layout, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.textView = (TextView) view.findViewById(R.id.facility_name);
        myViewHolder.price = (TextView) view.findViewById(R.id.price);
        myViewHolder.cover = (ImageView) view.findViewById(R.id.facility_cover);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter.MyViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getOfficeType());
        // A price of 200 reads as ￥200/周.
        holder.price.setText("￥" + list.get(position).getPrice() + "/" + "周");
        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", list.get(position).getImg()))
                .into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * An inner, non-static class, so each holder can reach the adapter's myOnItemListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        TextView price;
        ImageView cover;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder when it is created, and the position is
            // read at click time, so a recycled holder reports its current row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getLayoutPosition();
            // setMyOnItemListener must be called before rows can be tapped; without a listener a
            // click throws NullPointerException.
            myOnItemListener.onItemClick(v, pos);

        }
    }
}
