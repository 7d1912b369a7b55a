// Stand-in for the PickerView fork's TimeLoopView (meeting hours): a start column and an end
// column showing the caller's two lists (e.g. "0:00".."23:00"); confirm calls
// onSelectComplete("<start>-<end>", end index - start index) when the end is after the start.
package com.bruce.pickerview.popwindow;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.Toast;

import java.util.List;

public class TimeLoopView extends BasePopWin {
    public interface OnClickListener {
        void onSelectComplete(String venue, int hour);
    }

    private final List<String> startList;
    private final List<String> endList;
    private final OnClickListener listener;
    private final NumberPicker startPicker;
    private final NumberPicker endPicker;

    public TimeLoopView(Context context, List<String> startList, List<String> endList, OnClickListener listener) {
        super(context);
        this.startList = startList;
        this.endList = endList;
        this.listener = listener;
        startPicker = addColumn(startList.toArray(new String[0]), 0);
        endPicker = addColumn(endList.toArray(new String[0]), Math.min(1, endList.size() - 1));
    }

    @Override
    void onConfirm() {
        int start = startPicker.getValue();
        int end = endPicker.getValue();
        if (end <= start) {
            Toast.makeText(context, "结束时间须晚于开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onSelectComplete(startList.get(start) + "-" + endList.get(end), end - start);
    }
}
