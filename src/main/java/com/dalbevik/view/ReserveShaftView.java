/*
 * Draws one day as a vertical time axis: 25 labelled hour lines from 0:00 to 24:00, then one
 * rounded block per booking whose datespan parses, placed by fractional hours. setBeanlist stores
 * the list and triggers a redraw. onMeasure asks for the full 24-hour height. All sizes come from
 * dp values scaled by screen density in the constructor.
 */
package com.dalbevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalbevik.bean.TimeLineBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会议室一天的预约时间轴：0-24点每小时一格，已预约的时段(datespan 如 8:00-10:00)画成色块，
 * 写上预约的公司；自己的预约(isself 为 1)用橙色
 */
public class ReserveShaftView extends View {
    private static final int HOURS = 24;
    /**
     * Captures start hour, optional start minute, end hour and optional end minute, with - or ~
     * between them and spaces allowed, so "8:30 ~ 10" yields 8, 30, 10 and no end minute.
     */
    private static final Pattern SPAN = Pattern.compile("(\\d{1,2})(?::(\\d{1,2}))?\\s*[-~]\\s*(\\d{1,2})(?::(\\d{1,2}))?");

    private List<TimeLineBean.MeetorderBean> beanlist;
    private float hourHeight;
    private float labelWidth;
    private float padding;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blockTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ReserveShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // One hour is 48 dp tall, so the 24-hour axis is 1152 dp before its text margins.
        hourHeight = 48 * density;
        labelWidth = 56 * density;
        padding = 4 * density;
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#b5bbc4"));
        textPaint.setTextSize(12 * density);
        blockTextPaint.setColor(Color.WHITE);
        blockTextPaint.setTextSize(13 * density);
    }

    //null 表示没有预约
    public void setBeanlist(List<TimeLineBean.MeetorderBean> beanlist) {
        this.beanlist = beanlist;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One text height above 0:00 and one below 24:00 keep the first and last labels inside the
        // view; resolveSize lets an exact or smaller parent size win.
        int height = (int) (hourHeight * HOURS + textPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The axis starts one text height down, and every y below is offset by it.
        float top = textPaint.getTextSize();
        int width = getWidth();
        // The <= draws 25 lines, so the 24:00 boundary also gets one.
        for (int hour = 0; hour <= HOURS; hour++) {
            float y = top + hour * hourHeight;
            canvas.drawLine(labelWidth, y, width, y, linePaint);
            // Adding a third of the text size lowers the baseline so the label sits roughly
            // centred on its line.
            canvas.drawText(hour + ":00", padding, y + textPaint.getTextSize() / 3, textPaint);
        }
        if (beanlist == null) {
            return;
        }
        for (TimeLineBean.MeetorderBean bean : beanlist) {
            float[] span = parseSpan(bean.getDatespan());
            // Bookings with a missing or invalid span are skipped rather than drawn.
            if (span == null) {
                continue;
            }
            // Top and bottom are pulled in by half a padding each, so back-to-back bookings such
            // as 8-10 and 10-12 show a gap between blocks.
            RectF rect = new RectF(labelWidth + padding, top + span[0] * hourHeight + padding / 2,
                    width - padding, top + span[1] * hourHeight - padding / 2);
            blockPaint.setColor(Color.parseColor("1".equals(bean.getIsself()) ? "#ff8c2d" : "#6f9bd8"));
            canvas.drawRoundRect(rect, padding, padding, blockPaint);
            // Without a company name the block reads 已预约, and a non-empty sub is appended after
            // two spaces.
            String text = TextUtils.isEmpty(bean.getCompanyName()) ? "已预约" : bean.getCompanyName();
            if (!TextUtils.isEmpty(bean.getSub())) {
                text = text + "  " + bean.getSub();
            }
            canvas.drawText(text, rect.left + padding * 2, rect.top + blockTextPaint.getTextSize() + padding, blockTextPaint);
        }
    }

    //"8:00-10:00" -> {8, 10}
    private float[] parseSpan(String datespan) {
        if (datespan == null) {
            return null;
        }
        Matcher m = SPAN.matcher(datespan);
        // find() rather than matches(), so text around the span is ignored and only the first span
        // in the string counts.
        if (!m.find()) {
            return null;
        }
        float start = hour(m.group(1), m.group(2));
        float end = hour(m.group(3), m.group(4));
        // Reversed, empty or past-midnight spans are rejected: "22:00-25:00" gives end 25 and
        // returns null, as does "10:00-10:00".
        if (end <= start || end > HOURS) {
            return null;
        }
        return new float[]{start, end};
    }

    private float hour(String h, String min) {
        // Minutes become a fraction of an hour: h "8" with min "30" gives 8.5, and a missing
        // minute group adds nothing.
        return Integer.parseInt(h) + (min == null ? 0 : Integer.parseInt(min) / 60f);
    }
}
