// Stand-in for the PickerView fork's VisitTimePopWin: one column of visit times "09:00".."18:00"
// every half hour; confirm calls onDatePickCompleted(0, "HH:mm", 0, "HH:mm") - the time in the
// month slot.
package com.bruce.pickerview.popwindow;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Locale;

public class VisitTimePopWin extends BasePopWin {
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, String month, int day, String dateDesc);
    }

    private final OnDatePickedListener listener;
    private final String[] times = new String[19];
    private final NumberPicker timePicker;

    public VisitTimePopWin(Context context, OnDatePickedListener listener) {
        super(context);
        this.listener = listener;
        for (int i = 0; i < times.length; i++) {
            times[i] = String.format(Locale.US, "%02d:%02d", 9 + i / 2, (i % 2) * 30);
        }
        timePicker = addColumn(times, 0);
    }

    @Override
    void onConfirm() {
        String time = times[timePicker.getValue()];
        listener.onDatePickCompleted(0, time, 0, time);
    }
}
