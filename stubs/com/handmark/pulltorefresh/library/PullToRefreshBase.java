// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library):
// a vertical LinearLayout around the refreshable view. A vertical drag that starts while the
// view is at its top (down) or bottom (up) and is allowed by the Mode calls the listener's
// onPullDownToRefresh / onPullUpToRefresh; setRefreshing() starts a pull-down refresh from code;
// onRefreshComplete() ends the refreshing state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private boolean dragFromStart;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the "refreshing" indicator at the start or the end. */
    protected abstract void showRefreshing(boolean atStart, boolean show);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        startRefresh(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showRefreshing(true, false);
        showRefreshing(false, false);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showRefreshing(fromStart, true);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // In this stub, a drag that gets past the touch slop starts a refresh as soon as the
        // finger lifts. The library refreshes only if the header or footer was pulled out past its
        // full size; otherwise it springs back without calling the listener.
        if (action == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            startRefresh(dragFromStart);
            return true;
        }
        return trackDrag(ev) || action == MotionEvent.ACTION_DOWN;
    }

    private boolean trackDrag(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && mode.showHeader() && isReadyForPullStart()) {
                    dragging = true;
                    dragFromStart = true;
                } else if (!dragging && dy < -touchSlop && mode.showFooter() && isReadyForPullEnd()) {
                    dragging = true;
                    dragFromStart = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }
}
