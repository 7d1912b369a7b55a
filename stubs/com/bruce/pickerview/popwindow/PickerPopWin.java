// Stand-in for the PickerView fork's PickerPopWin (lease cycle): one column of week counts
// 1..52; confirm calls onDatePickCompleted(0, weeks, 0, "<weeks>") - the count in the month slot.
package com.bruce.pickerview.popwindow;

import android.content.Context;
import android.widget.NumberPicker;

public class PickerPopWin extends BasePopWin {
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private final OnDatePickedListener listener;
    private final NumberPicker weeksPicker;

    public PickerPopWin(Context context, OnDatePickedListener listener) {
        super(context);
        this.listener = listener;
        weeksPicker = addColumn(range(1, 52, "周"), 0);
    }

    @Override
    void onConfirm() {
        int weeks = weeksPicker.getValue() + 1;
        listener.onDatePickCompleted(0, weeks, 0, String.valueOf(weeks));
    }
}
