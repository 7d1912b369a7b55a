// Stand-in for PickerView's DatePickerPopWin: year / month / day columns (today preselected,
// years 1900..this year + 10); confirm calls onDatePickCompleted(year, month 1-12, day,
// "yyyy-MM-dd").
package com.bruce.pickerview.popwindow;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopWin extends BasePopWin {
    private static final int MIN_YEAR = 1900;

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private final OnDatePickedListener listener;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public DatePickerPopWin(Context context, OnDatePickedListener listener) {
        super(context);
        this.listener = listener;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        yearPicker = addColumn(range(MIN_YEAR, year + 10, "年"), year - MIN_YEAR);
        monthPicker = addColumn(range(1, 12, "月"), today.get(Calendar.MONTH));
        dayPicker = addColumn(range(1, 31, "日"), today.get(Calendar.DAY_OF_MONTH) - 1);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        fitDays();
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(MIN_YEAR + yearPicker.getValue(), monthPicker.getValue(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), days - 1);
        dayPicker.setDisplayedValues(null);
        dayPicker.setMaxValue(days - 1);
        dayPicker.setDisplayedValues(range(1, days, "日"));
        dayPicker.setValue(day);
    }

    @Override
    void onConfirm() {
        int year = MIN_YEAR + yearPicker.getValue();
        int month = monthPicker.getValue() + 1;
        int day = dayPicker.getValue() + 1;
        listener.onDatePickCompleted(year, month, day,
                String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
    }
}
