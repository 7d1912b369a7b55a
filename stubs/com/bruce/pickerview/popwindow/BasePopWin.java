// Shared part of the PickerView stand-ins (com.bruce.pickerview.popwindow): a bottom PopupWindow
// built in code with a "取消" (cancel) / "确定" (confirm) row above one NumberPicker per column;
// confirm hands the shown values to the subclass, which calls its caller's listener.
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

abstract class BasePopWin extends PopupWindow {
    final Context context;
    private final LinearLayout columns;

    BasePopWin(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("取消", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        columns = new LinearLayout(context);
        root.addView(columns);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private Button button(String text, final boolean confirm) {
        Button button = new Button(context);
        button.setText(text);
        button.setId(confirm ? android.R.id.button1 : android.R.id.button2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirm) {
                    onConfirm();
                }
            }
        });
        return button;
    }

    /** Adds a column showing the given values, with the value at index selected shown. */
    NumberPicker addColumn(String[] values, int selected) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    static String[] range(int from, int to, String suffix) {
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = i + suffix;
        }
        return values;
    }

    abstract void onConfirm();

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
