/*
 * A plain ScrollView subclass with no added behaviour, only the two-argument constructor used by
 * XML inflation.
 */
package com.dalbevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 预订会议室页面的ScrollView
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
