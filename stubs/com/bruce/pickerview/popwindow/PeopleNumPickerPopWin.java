// Stand-in for the PickerView fork's PeopleNumPickerPopWin: one column of visitor counts 1..20;
// confirm calls onDatePickCompleted(0, count, 0, "<count>") - the count in the month slot.
package com.bruce.pickerview.popwindow;

import android.content.Context;
import android.widget.NumberPicker;

public class PeopleNumPickerPopWin extends BasePopWin {
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private final OnDatePickedListener listener;
    private final NumberPicker countPicker;

    public PeopleNumPickerPopWin(Context context, OnDatePickedListener listener) {
        super(context);
        this.listener = listener;
        countPicker = addColumn(range(1, 20, "人"), 0);
    }

    @Override
    void onConfirm() {
        int count = countPicker.getValue() + 1;
        listener.onDatePickCompleted(0, count, 0, String.valueOf(count));
    }
}
