/*
 * Draws the month grid as circles: p() sizes rows and the radius, x() strokes a ring on the
 * selected day, y() fills a band joining selected neighbours, and z() picks the day-number paint.
 */
package com.rallarex.okrandroid.myview.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import calendarutils.CalendarRangeUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiMonthView;

public class CustomMultiMonthView extends MultiMonthView {

    public CustomMultiMonthView(Context context) {
        super(context);
    }
    public int radius;
    /**
     * 初始化行高和选中圆圈的半径
     */
    @Override
    public void p() {
        r = CalendarRangeUtils.dipToPx(getContext(), 45);
        // Integer division runs before doubling, so the radius is two fifths of the smaller of s
        // and r, rounded down: with s 99 and r 135, 99 / 5 = 19, giving 38.
        radius = Math.min(s, r)/5 * 2;
        // Stroke style makes the circle drawn by x() a ring instead of a disc.
        j.setStyle(Paint.Style.STROKE);
    }
    /**
     * 在每个日期的中心绘制圆圈选中状态
     *
     * @param canvas
     * @param calendar
     * @param x
     * @param y
     * @param isSelected
     */
    @Override
    public void x(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + s / 2, y + r/ 2, radius, j);
    }

    @Override
    public boolean y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isLeftSelected, boolean isRightSelected) {
        final int cx = x + s / 2;
        final int cy = y + r / 2;
        // Both neighbours selected fills the full cell width; left only fills from the left edge
        // to the centre and caps it with a circle; right only fills from the centre to the right
        // edge; neither draws just the circle.
        if (isLeftSelected) {
            if (isRightSelected) {
                canvas.drawRect(x, cy - radius, x + s, cy + radius, k);
            } else {
                canvas.drawRect(x, cy - radius, cx, cy + radius, k);
                canvas.drawCircle(cx, cy, radius, k);
            }
        } else {
            if (isRightSelected) {
                canvas.drawRect(cx, cy - radius, x + s, cy + radius, k);
            }
            canvas.drawCircle(cx, cy, radius, k);
        }
        return false;
    }

    @Override
    public void z(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        final float baselineY = y + t;
        int cx = x + s / 2;
        boolean isInRange = d(calendar);
        boolean isEnable = !f(calendar);
        // Selected days use m; otherwise today uses n, and in-month days with d() true and f()
        // false use l with a scheme or b without; all others use c.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, m);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? n :
                    calendar.isCurrentMonth() && isInRange && isEnable ? l : c);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? n
                    : calendar.isCurrentMonth() && isInRange && isEnable ? b : c);
        }
    }
}
