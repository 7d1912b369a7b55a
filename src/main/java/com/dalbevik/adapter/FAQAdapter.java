/*
 * Shows questions and answers in a RecyclerView, with one title row at the top. Position 0 gets
 * view type 1 and the title layout; every later position n shows entry n-1 of the list, so the
 * item count is the list size plus one.
 */
package com.dalbevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.bean.FaqBean;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    private List<FaqBean.FaqEntity> faqEntities;

    /**
     * Only the reference is replaced; the RecyclerView shows the new entries after the adapter is
     * notified.
     */
    public void setFaqEntities(List<FaqBean.FaqEntity> faqEntities) {
        this.faqEntities = faqEntities;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_faq_title, parent, false));
                break;
            default:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_faq,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row 0 is the title and binds no data; for the rest the offset applies, so position 3
        // shows entry 2.
        if (position > 0) {
            holder.tv_faq_question.setText(faqEntities.get(position - 1).getQuestion());
            holder.tv_faq_answer.setText(faqEntities.get(position - 1).getAnswer());
        }
    }

    @Override
    public int getItemCount() {
        // With no list set, the title row still appears, so the count is 1 rather than 0.
        return faqEntities == null ? 1 : faqEntities.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_faq_question;
        public TextView tv_faq_answer;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_faq_question = (TextView) itemView.findViewById(R.id.tv_faq_question);
            tv_faq_answer = (TextView) itemView.findViewById(R.id.tv_faq_answer);
        }
    }
}
