/*
 * Paints each day cell of a month grid by overriding the calendar library's MonthView hooks. v
 * draws a small dot, w fills a circle with k, and x draws an optional circle behind today, a dot,
 * and the day number or the "今" label. p() sets the label text size, the padding and todayMillis,
 * the start of the current day. The hooks compare todayMillis with each day's time to choose past
 * or upcoming colors. The paints are fields shared by all cells, so each hook sets the color it
 * needs before drawing.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.util.Calendar;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.MonthView;
import com.rallarex.okrmanagement.R;
import com.yalantis.ucrop.util.DensityUtil;

public class CustomMonthView extends MonthView {

    public Paint titlePaint = new Paint();
    public Paint labelPaint = new Paint();
    public Paint dotPaint = new Paint();
    public float dotRadius;
    public Paint todayPaint = new Paint();
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bigTextPaint = new Paint();
    public float circleRadius;
    public int lineWidth;
    public int dimenPadding;
    public long todayMillis;

    public CustomMonthView(Context context) {
        super(context);
        titlePaint.setTextSize(dpToPx(context, 8));
        titlePaint.setColor(0xffffffff);
        titlePaint.setAntiAlias(true);
        titlePaint.setFakeBoldText(true);
        labelPaint.setColor(0xff489dff);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setStyle(Paint.Style.FILL);
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
        bigTextPaint.setFakeBoldText(true);
        bigTextPaint.setColor(Color.WHITE);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(Color.parseColor("#E8F3F9"));

        //点
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(getContext().getColor(R.color.colorTheme));

        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(dpToPx(context, 0.5f));
        strokePaint.setColor(Color.WHITE);

        // The same 13dp radius and the same center, 2dp below the middle of the cell, are used by
        // w for its circle and by x for today's background circle, so the two coincide.
        circleRadius = (dpToPx(getContext(), 13));
        lineWidth = dpToPx(getContext(), 1);
        dotRadius = dpToPx(context, 1.5f);
        Paint.FontMetrics fmxx = bigTextPaint.getFontMetrics();
        baselineOffset = circleRadius - fmxx.descent + ((fmxx.bottom - fmxx.top) / 2) + dpToPx(getContext(), 1);

    }

    /**
     * 初始化字号、间距和今日零点时间
     */
    @Override
    public void p() {
        labelPaint.setTextSize(d.getTextSize());
        dimenPadding = getResources().getDimensionPixelOffset(R.dimen.dp16);
        todayMillis = System.currentTimeMillis();
        // android.icu.util.Calendar needs API 24, so below N todayMillis stays at the current
        // instant; from N it is cut to local midnight, so at 15:30 it becomes 00:00 of the same
        // date and only earlier days count as past.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            todayMillis = today.getTimeInMillis();
        }
    }

    @Override
    public void v(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {
        int cx = x + s / 2;
        int cy = y;
        // Color order: white when e(calendar) is true, then text_color_40 for days before
        // todayMillis, else the theme color.
        if (e(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else if (calendar.getTimeInMillis() < todayMillis) {
            dotPaint.setColor(getResources().getColor(R.color.text_color_40));
        } else {
            dotPaint.setColor(getResources().getColor(R.color.colorTheme));
        }
        // The dot sits right of the cell center by half its radius and 12/16 of r below y; with r
        // of 64 that is 48 pixels down.
        canvas.drawCircle(cx + dotRadius / 2, cy + r * 12 / 16f, dotRadius, dotPaint);
    }


    public float baselineOffset;

    @Override
    public boolean w(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + s / 2;
        int cy = y + r / 2;

        long timeInMillis = calendar.getTimeInMillis();
        k.setColor(getContext().getColor(R.color.colorTheme));

        y += DensityUtil.dip2px(getContext(), 2);
        canvas.drawCircle(x + s / 2f, y + r / 2f, circleRadius, k);
        return true;
    }


    @Override
    public void x(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + s / 2;
        int cy = y + r / 2;
        n.setColor(ContextCompat.getColor(getContext(), R.color.colorTheme));
        float top = t + y;
        if (calendar.isCurrentDay() && !isSelected) {
            int offset = DensityUtil.dip2px(getContext(), 2);
            canvas.drawCircle(x + s / 2f, y + offset + r / 2f, circleRadius, todayPaint);
        }
        // The dot is drawn only for a day that both has a scheme and is today; its color follows
        // the selected state first, then the past check.
        if (calendar.hasScheme() && calendar.isCurrentDay()) {
            if (isSelected) {
                dotPaint.setColor(getResources().getColor(R.color.colorWhite));
            } else if (calendar.getTimeInMillis() < todayMillis) {
                dotPaint.setColor(getResources().getColor(R.color.text_color_40));
            } else {
                dotPaint.setColor(getResources().getColor(R.color.colorTheme));
            }
            int margin = (r - dimenPadding * 2) / 2;
            canvas.drawCircle(cx + dotRadius / 2, y + r * 12 / 16f, dotRadius, dotPaint);
        }
        String dayStr = String.valueOf(calendar.getDay());

        if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : dayStr,
                    cx, top,
                    m);
        } else if (hasScheme) {
            // Paint choice: today uses n; a day in the current month uses c if it is before
            // todayMillis and l otherwise; a day outside the current month uses c.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    top,
                    calendar.isCurrentDay() ? n :
                            calendar.isCurrentMonth() ? calendar.getTimeInMillis() < todayMillis ? c : l : c);
        } else {
            // Today's number is replaced by "今" in the theme color; other days keep the number and
            // follow the same paint rule as the scheme branch.
            if (calendar.isCurrentDay()) {
                dayStr = "今";
                n.setColor(ContextCompat.getColor(getContext(), R.color.colorTheme));
            } else {
                n.setColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            canvas.drawText(dayStr,
                    cx,
                    top,
                    calendar.isCurrentDay() ? n :
                            calendar.isCurrentMonth() ? calendar.getTimeInMillis() < todayMillis ? c : l : c);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 1.5dp at
        // density 3 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
