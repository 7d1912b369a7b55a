/*
 * Every screen extending this class calls ActivityManager.addActivity when created and
 * removeActivity when destroyed. On each touch-down it checks whether the focused view is an
 * EditText and the touch lands outside it. If so, it hides the soft keyboard before normal
 * dispatch continues.
 */
package com.dalbevik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 所有界面的父类：加入ActivityManager；点击输入框以外的地方时收起软键盘
 */
public class BaseActivity extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture hides the keyboard once rather than on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap that hides the keyboard still reaches the view
        // under the finger.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 有焦点的是输入框，且点击的位置不在它上面时返回true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so an edge counts as outside. For example, a field at left
            // 100 with width 200 keeps the keyboard only for 100 < x < 300; x = 300 hides it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
