/*
 * Binds promotions to list rows that show a rounded image and a status label. The image is loaded
 * by Glide from the server path plus the entity's image field, and the status code selects one of
 * three fixed labels.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.bean.MyHomeBean;
import com.dalbevik.utils.GlideRoundTransform;

public class HotActvityListAdapter extends BaseBaseAdapter<MyHomeBean.PromotionEntity> {

    public HotActvityListAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder {
        private ImageView iv_activity_list_img;
        private TextView tv_activity_list_status;

        public ViewHolder(View view) {
            iv_activity_list_img = (ImageView) view.findViewById(R.id.iv_activity_list_img);
            tv_activity_list_status = (TextView) view.findViewById(R.id.tv_activity_list_status);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each row is inflated once and its holder is cached in the tag, so recycled rows reuse
        // the looked-up views.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_layout_hot_activity, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyHomeBean.PromotionEntity entity = getItem(position);
        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", entity.getImg()))
                .transform(new GlideRoundTransform(context, 3))
                .into(viewHolder.iv_activity_list_img);
        // Each of "1", "2" and "3" sets its own fixed label and any other code sets no text; a
        // null status throws NullPointerException, because a switch on a String calls hashCode on
        // it.
        switch (entity.getStatus()) {
            case "1":
                viewHolder.tv_activity_list_status.setText("活动未开始");
                break;
            case "2":
                viewHolder.tv_activity_list_status.setText("活动进行中");
                break;
            case "3":
                viewHolder.tv_activity_list_status.setText("活动已结束");
                break;
        }
        return convertView;
    }
}
