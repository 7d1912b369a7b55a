/*
 * Shows tower entries in a list inside a popup window, where one selected row gets a colored name
 * and a visible check image. Tapping a row stores its position as the selection, rebinds every row
 * so the highlight moves, and dismisses the popup. Callers read the chosen index afterwards
 * through getChooseItem.
 */
package com.dalbevik.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.bean.AreasEntity;

import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ViewHolder> {
    private PopupWindow window;
    /**
     * Position of the selected row. It starts at 0, so the first entry is highlighted before any
     * tap, and it follows list order rather than any entity id.
     */
    private int chooseItem = 0;
    private List<AreasEntity.TowerEntity> towerEntities;

    public ScreenAdapter(PopupWindow window, List<AreasEntity.TowerEntity> towerEntities) {
        this.window = window;
        this.towerEntities = towerEntities;
    }

    /**
     * Returns the last tapped position, or 0 if no row was tapped. The value is not checked
     * against the list size.
     */
    public int getChooseItem() {
        return chooseItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_screen, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set both the color and the image visibility because holders are recycled
        // and would otherwise keep another row's highlight.
        if (position == chooseItem) {
            holder.tv_screen_name.setTextColor(Color.parseColor("#40affc"));
            holder.iv_screen_true.setVisibility(View.VISIBLE);
        } else {
            holder.tv_screen_name.setTextColor(Color.parseColor("#818284"));
            holder.iv_screen_true.setVisibility(View.GONE);
        }
        holder.tv_screen_name.setText(towerEntities.get(position).getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all rows, so the old selection loses its highlight
                // while the new one gains it, before the popup closes.
                chooseItem=position;
                notifyDataSetChanged();
                window.dismiss();

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return towerEntities == null ? 0 : towerEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tv_screen_name;
        private ImageView iv_screen_true;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_screen_name = (TextView)itemView.findViewById(R.id.tv_screen_name);
            iv_screen_true = (ImageView) itemView.findViewById(R.id.iv_screen_true);
        }
    }
}
