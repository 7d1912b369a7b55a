/*
 * Binds company entries to list rows, each showing the company name and a logo that Glide loads
 * from the server path joined with the entity's logo field.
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

public class CompanyAdaper extends BaseBaseAdapter<MyHomeBean.EnterpriseEntity> {
    public CompanyAdaper(Context context) {
        super(context);
    }

    public static class ViewHolder {
        ImageView iv_company_img;
        TextView tv_company_name;

        public ViewHolder(View view) {
            iv_company_img = (ImageView) view.findViewById(R.id.iv_company_img);
            tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        }
    }

    /**
     * 获得View
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each row is inflated once and its ViewHolder is kept in the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_layout_company, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyHomeBean.EnterpriseEntity entity = getItem(position);
        viewHolder.tv_company_name.setText(entity.getCompanyname());
        // The same drawable serves as placeholder and error image, so while loading or when the
        // logo fails, a recycled row shows that image instead of the previous company's logo.
        Glide.with(context).load(String.format("http://203.0.113.10/sktProject/%s", entity.getLogo()))
                .placeholder(R.drawable.company_error)
                .error(R.drawable.company_error)
                .into(viewHolder.iv_company_img);
        return convertView;
    }
}
