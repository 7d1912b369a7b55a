/*
 * Backs a list of office types from TowerDetailsBean in which each row shows a type, a price and a
 * quantity set with minus and plus buttons. getView binds a row and keeps each position's quantity
 * in counts, so the button handlers and later rebinds of that position share one int array. Each
 * press updates the row's texts at once and then reports the change through the CallBack that the
 * hosting context must implement. The report carries the entity's price, type, deposit and id, the
 * new quantity and the position.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.bean.TowerDetailsBean;
import com.dalbevik.interf.CallBack;

import java.util.List;

public class StationAdapter extends BaseAdapter {
	private List<TowerDetailsBean.OfficeTypeEntity> list;
	private Context context;
	CallBack callBack;
	private final SparseArray<int[]> counts = new SparseArray<int[]>();
	
	public StationAdapter(List<TowerDetailsBean.OfficeTypeEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The context is cast to CallBack when the adapter is built, so a context that does not
		// implement it fails here with a ClassCastException and not at the first click.
		callBack=(com.dalbevik.interf.CallBack) context;
	}

	@Override
	public int getCount() {
		// Both branches return list.size(), so an empty list simply gives zero rows.
		if (list.size() != 0) {
			return list.size();
		} else
			return 0;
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
		final MyViewHolder holder;
		View view;
		// A one-element array lets the click listeners change the count. It is kept per position,
		// so a row shows its own count again whenever it is rebound, for example after scrolling.
		final int cnt[] = counts.get(position, new int[]{ 0 });
		counts.put(position, cnt);
		// Views are inflated and looked up only when no recycled row is offered; a recycled row
		// brings its holder back through its tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.station_layout, null);
			holder = new MyViewHolder();
			holder.type = (TextView) view.findViewById(R.id.type1);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.num = (TextView) view.findViewById(R.id.num1);
			holder.reduce = (Button) view.findViewById(R.id.jian1);
			holder.add = (Button) view.findViewById(R.id.jia1);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MyViewHolder) view.getTag();
		}

		final TowerDetailsBean.OfficeTypeEntity entity = list.get(position);
		holder.type.setText(entity.getOfficeType());
		// A zero quantity still shows the price of one unit: with a discount price of 50, count 0
		// shows 50 and count 3 shows 150.
		holder.price.setText("" + (cnt[0] == 0 ? 1 : cnt[0]) * entity.getDiscountPrice());
		holder.num.setText("" + cnt[0]);
		// Listeners are set again on every bind, so a recycled row acts on the current position's
		// count array and entity, not on the ones it was first built for.
		holder.reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			// The count never drops below zero; a press at zero changes nothing and sends no
			// callback.
			if(cnt[0] > 0){
					
					cnt[0]--;
					if(cnt[0]==0){
						holder.price.setText(""+entity.getDiscountPrice());
					}else{
						holder.price.setText("" + cnt[0]*entity.getDiscountPrice());
					}
					
					holder.num.setText("" + cnt[0]);
					
					// The first argument is 1 for a decrease here and 2 for an increase in the
					// plus handler.
					callBack.getTotal(1, entity.getDiscountPrice(),entity.getOfficeType(),entity.getDeposit(),cnt[0],entity.getOfficeTypeId(),position);
					
				}					
			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		
				// Increases stop once the count equals the entity's available count; with 2
				// available, presses move the count 0, 1, 2 and then do nothing.
				if(cnt[0]!=entity.getAvailableCount()){//是否达到允许购买最大数量
					cnt[0]++;
					holder.price.setText("" + cnt[0]*entity.getDiscountPrice());
					holder.num.setText("" + cnt[0]);
					callBack.getTotal(2, entity.getDiscountPrice(),entity.getOfficeType(),entity.getDeposit(),cnt[0],entity.getOfficeTypeId(),position);
				}
		}});
		return view;
	}

	class MyViewHolder {
		TextView type;
		TextView price;
		TextView num;
		Button reduce;
		Button add;

	}
}
