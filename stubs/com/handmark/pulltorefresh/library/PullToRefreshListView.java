// Stand-in for Android-PullToRefresh's PullToRefreshListView: wraps a ListView (id
// android.R.id.list) that, like the library's, carries one header and one footer row (so adapter
// item i sits at list position i + 1); they show a "refreshing" label while a refresh runs.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView headerLabel;
    private TextView footerLabel;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.setVisibility(View.VISIBLE);
        headerLabel = label(context);
        footerLabel = label(context);
        listView.addHeaderView(frame(context, headerLabel), null, false);
        listView.addFooterView(frame(context, footerLabel), null, false);
        return listView;
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setText("正在刷新...");
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        return label;
    }

    private static FrameLayout frame(Context context, View child) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    /**
     * Only a fixed text label is shown or hidden here. The library's loading layouts also show a
     * progress indicator and pull or release labels that move with the drag.
     */
    @Override
    protected void showRefreshing(boolean atStart, boolean show) {
        (atStart ? headerLabel : footerLabel).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        View first = lv.getChildAt(0);
        return first == null || (lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return last == null || (lv.getLastVisiblePosition() >= lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
