/*
 * Paints each day cell of a single-week row by overriding the calendar library's WeekView hooks.
 * It uses the same colors and sizes as the month cells, but vertical positions come from r and t
 * alone rather than from a row y. o() sets the label text size, the padding and todayMillis. t
 * draws a scheme dot, u fills a circle with k, and v draws today's background circle, a dot, and
 * the day number or the "今" label. Each hook recolors the shared paints it uses before drawing.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.util.Calendar;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.WeekView;
import com.rallarex.okrmanagement.R;
import com.yalantis.ucrop.util.DensityUtil;

public class CustomWeekView extends WeekView {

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

    public CustomWeekView(Context context) {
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

        //点
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(getContext().getColor(R.color.colorTheme));

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(Color.parseColor("#E8F3F9"));

        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(dpToPx(context, 0.5f));
        strokePaint.setColor(Color.WHITE);

        // n starts in the theme color; v sets it again on every call.
        n.setColor(ContextCompat.getColor(getContext(), R.color.colorTheme));

        // circleRadius 13dp is shared by u's circle and today's background circle in v, both
        // centered 2dp below half of r so they overlap exactly.
        circleRadius = (dpToPx(getContext(), 13));
        lineWidth = dpToPx(getContext(), 1);
        dotRadius = dpToPx(context, 1.5f);
        Paint.FontMetrics fmxx = bigTextPaint.getFontMetrics();
        baselineOffset = circleRadius - fmxx.descent + ((fmxx.bottom - fmxx.top) / 2) + dpToPx(getContext(), 1);
    }




    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel for positive values: 13dp at density 2.5 gives 32.5 + 0.5 =
        // 33.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 初始化字号、间距和今日零点时间
     */

    @Override
    public void o() {
        labelPaint.setTextSize(d.getTextSize());
        dimenPadding = getResources().getDimensionPixelOffset(R.dimen.dp16);
        todayMillis = System.currentTimeMillis();
        // Below API 24, where android.icu.util.Calendar is unavailable, todayMillis stays at the
        // current instant; from N it is truncated to local midnight so that today itself is not
        // treated as past.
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
    public void t(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x) {
        int cx = x + s / 2;
        int cy = r / 2;
        // Dot color: white when e(calendar) is true, text_color_40 for days before todayMillis,
        // otherwise the theme color.
        if (e(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else if (calendar.getTimeInMillis() < todayMillis) {
            dotPaint.setColor(getResources().getColor(R.color.text_color_40));

        } else {
            dotPaint.setColor(getResources().getColor(R.color.colorTheme));

        }
        // No row offset is added: the dot is 12/16 of r from the top, so r of 48 puts it at 36,
        // shifted right of center by half the dot radius.
        canvas.drawCircle(cx + dotRadius / 2, r * 12 / 16f, dotRadius, dotPaint);
    }

    public float baselineOffset;

    @Override
    public boolean u(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, boolean hasScheme) {
        int cx = x + s / 2;
        int cy = r / 2;
        long timeInMillis = calendar.getTimeInMillis();
        k.setColor(getContext().getColor(R.color.colorTheme));
        int offset = DensityUtil.dip2px(getContext(), 2);
        // k is recolored on each call before filling the circle, and true is returned after
        // drawing.
        canvas.drawCircle(x + s / 2f, offset + r / 2f, circleRadius, k);
        return true;
    }


    @Override
    public void v(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + s / 2;
        int cy = r / 2;
        n.setColor(ContextCompat.getColor(getContext(), R.color.colorTheme));
        // The text baseline is t as it stands, since a week row has no y offset.
        float top = t;
        if (calendar.isCurrentDay() && !isSelected) {
            int offset = DensityUtil.dip2px(getContext(), 2);
            canvas.drawCircle(x + s / 2f, offset + r / 2f, circleRadius, todayPaint);
        }
        // A dot is drawn only for today when it has a scheme; selection turns it white ahead of
        // the past check.
        if (calendar.hasScheme() && calendar.isCurrentDay()) {
            if (isSelected) {
                dotPaint.setColor(Color.WHITE);
            } else if (calendar.getTimeInMillis() < todayMillis) {
                dotPaint.setColor(getResources().getColor(R.color.text_color_40));
            } else {
                dotPaint.setColor(getResources().getColor(R.color.colorTheme));
            }
            int margin = (r - dimenPadding * 2) / 2;
            canvas.drawCircle(cx + dotRadius / 2, r * 12 / 16f, dotRadius, dotPaint);
        }
        String dayStr = String.valueOf(calendar.getDay());
        if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : dayStr,
                    cx, top,
                    m);
        } else if (hasScheme) {
            // Today paints with n; other days in the current month use c before todayMillis and l
            // from then on; days outside the month use c.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    top,
                    calendar.isCurrentDay() ? n :
                            calendar.isCurrentMonth() ? calendar.getTimeInMillis() < todayMillis ? c : l : c);
        } else {
            // Unselected days without a scheme show "今" for today, painted with n in the theme
            // color.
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

}
