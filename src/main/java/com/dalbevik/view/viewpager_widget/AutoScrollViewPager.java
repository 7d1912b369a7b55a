/*
 * Adds timed paging to ViewPager through a main-looper Handler. Each SCROLL_WHAT message advances
 * one page and schedules the next, forming a chain that runs while isAutoScroll is true.
 * startAutoScroll sets the flag and starts the chain; stopAutoScroll clears it and drops the
 * pending message. Attaching or detaching the view resumes or pauses the chain without touching
 * the flag.
 */
package com.dalbevik.view.viewpager_widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    //到最后一页后回到第一页
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    private static final int SCROLL_WHAT = 0;

    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isAutoScroll = false;
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Checking the flag makes a message that is still queued after stopAutoScroll do
            // nothing.
            if (msg.what == SCROLL_WHAT && isAutoScroll) {
                scrollOnce();
                sendScrollMessage();
            }
            return true;
        }
    });

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    public void setInterval(long interval) {
        // A new interval takes effect from the next message scheduled.
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    //support-v4 r7 的 ViewPager 只有一个监听器
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // A second call replaces the listener set by the first.
        setOnPageChangeListener(listener);
    }

    private void sendScrollMessage() {
        // Removing first keeps at most one message pending, so calling startAutoScroll twice does
        // not double the paging speed.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to scroll, though the chain keeps
        // ticking.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            setCurrentItem(0, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending scrolls are dropped before detaching while isAutoScroll stays set, so
        // onAttachedToWindow can restart them.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
