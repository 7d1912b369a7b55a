/*
 * Lists office workstation types in a ListView, each row showing the type name, a struck-through
 * original monthly price, two discounted prices, the deposit, the available count and a cover
 * image, plus minus and plus controls that change a per-row quantity. Quantities live in a
 * SparseArray keyed by position, so they survive row recycling while scrolling. Every change is
 * reported to the context, which must implement CallBack, through getTotal1. Counts stay between
 * zero and the type's available count.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.bean.TowerDetailsBean;
import com.dalbevik.interf.CallBack;

import java.util.List;

public class StationAdapter2 extends BaseAdapter {
    private List<TowerDetailsBean.OfficeTypeEntity> list;
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Maps a row position to its one-element count array. Entries are created on first bind and
     * never removed, and they follow positions, not entities.
     */
    private final SparseArray<int[]> counts = new SparseArray<>();

    public StationAdapter2(List<TowerDetailsBean.OfficeTypeEntity> list, Context context, RequestQueue requestQueue) {
        this.list = list;
        this.context = context;
        this.requestQueue = requestQueue;
        // Throws ClassCastException if the context does not implement CallBack.
        callBack = (CallBack) context;
    }

    CallBack callBack;

    @Override
    public int getCount() {
        // Both branches yield size(), so the list must be non-null.
        return list.size() != 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // One-element array so the click listeners can change the count. It is kept per position,
        // so each rebind of a row shows its own count.
        final int[] cnt = counts.get(position, new int[]{0});//产品的数量默认为0个
        // Storing the default on first bind means later binds and both click listeners change the
        // same array instance.
        counts.put(position, cnt);
        final MyViewHolder myViewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_station_layout, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.type = (TextView) view.findViewById(R.id.facility_name2);
            myViewHolder.oldPrice = (TextView) view.findViewById(R.id.old_price2);
            myViewHolder.monthPayDiscount = (TextView) view.findViewById(R.id.month_pay_discount);
            myViewHolder.quarterPayDiscount = (TextView) view.findViewById(R.id.quarter_pay_discount);
            myViewHolder.num = (TextView) view.findViewById(R.id.num2);
            myViewHolder.deposit = (TextView) view.findViewById(R.id.deposit2);
            myViewHolder.surplus = (TextView) view.findViewById(R.id.surplus);
            myViewHolder.reduce = (LinearLayout) view.findViewById(R.id.jian2);
            myViewHolder.add = (LinearLayout) view.findViewById(R.id.jia2);
            myViewHolder.stationCover = (ImageView) view.findViewById(R.id.facility_cover2);
            view.setTag(myViewHolder);
        } else {
            view = convertView;
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // The position tag on the count view is read back into pos below.
        myViewHolder.num.setTag(position);
        final TowerDetailsBean.OfficeTypeEntity officeTypeEntity = list.get(position);
        myViewHolder.type.setText(officeTypeEntity.getOfficeType());
        myViewHolder.oldPrice.setText(officeTypeEntity.getPrice() + "元/月");
        // setFlags replaces the paint flags with strikethrough plus anti-aliasing, so the original
        // price appears crossed out.
        myViewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        myViewHolder.monthPayDiscount.setText("￥" + officeTypeEntity.getDiscountMonthPrice() + "元/月");
        myViewHolder.quarterPayDiscount.setText("￥" + officeTypeEntity.getDiscountReasonPrice() + "元/月");
        myViewHolder.deposit.setText(officeTypeEntity.getDeposit() + "元");
        // Concatenating with "" turns the int into text, because TextView.setText(int) would treat
        // the number as a resource id.
        myViewHolder.surplus.setText("" + officeTypeEntity.getAvailableCount());
        Glide.with(context).load(String.format("http://203.0.113.1/sktProject/%s", officeTypeEntity.getImg())).into(myViewHolder.stationCover);
        final int pos = (int) myViewHolder.num.getTag();
        if (pos == position) {
            myViewHolder.num.setText("" + cnt[0]);
        }

        // The listeners are set again on every bind, so a recycled row's buttons act on its
        // current position, entity and count array.
        myViewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At zero the tap returns without a callback. Example: a count of 1 drops to 0,
                // and the row is then reported as cleared.
                if (cnt[0] > 0) {
                    cnt[0] = cnt[0] - 1;
                    if (pos == position) {
                        myViewHolder.num.setText("" + cnt[0]);
                    }
                } else {
                    return;
                }
                // A count of zero is reported with zero prices, deposit and type id and "0" image
                // and type name, so the receiver sees this position as cleared. Otherwise the full
                // entity data are sent.
                if (cnt[0] == 0) {
                    callBack.getTotal1(0, 0, 0, cnt[0], 0, "0", "0",position);
                } else {
                    callBack.getTotal1(officeTypeEntity.getDiscountMonthPrice(), officeTypeEntity.getDiscountReasonPrice(),
                            officeTypeEntity.getDeposit(), cnt[0],officeTypeEntity.getOfficeTypeId(),officeTypeEntity.getImg(),officeTypeEntity.getOfficeType(),position);
                }
            }
        });
        myViewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty branch means "continue". Example: with 3 available, a count of 2
                // becomes 3 and is reported, while a count of 3 makes the tap return unchanged.
                if (cnt[0] != officeTypeEntity.getAvailableCount()) {
                } else {
                    return;
                }
                cnt[0] = cnt[0] + 1;
                if (pos == position) {
                    myViewHolder.num.setText("" + cnt[0]);
                }
                // Each accepted increment reports the full entity data with the new count and this
                // row's position.
                callBack.getTotal1(officeTypeEntity.getDiscountMonthPrice(), officeTypeEntity.getDiscountReasonPrice(),
                        officeTypeEntity.getDeposit(), cnt[0],officeTypeEntity.getOfficeTypeId(),officeTypeEntity.getImg(),officeTypeEntity.getOfficeType(),position);
            }
        });

        return view;
    }

    class MyViewHolder {
        TextView type;
        TextView oldPrice;
        TextView monthPayDiscount;
        TextView quarterPayDiscount;
        TextView num;
        TextView deposit;
        TextView surplus;
        LinearLayout reduce;
        LinearLayout add;
        ImageView stationCover;
    }
}
