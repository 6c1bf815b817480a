// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// the month page that draws through hooks. The fork's obfuscated hooks are w (selected background,
// returns whether the marks are drawn too), v (marks) and x (day text); by default they hand on to
// the readable hooks onDrawSelected, onDrawScheme + scheme bars, and onDrawText. Scheme bars sit
// below the date strip, one row slot per Scheme.getPosition(), drawn through drawSchemeRect and
// drawSchemeText. Days between the first two getSelectedCalendars() get a range background.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public class MonthView extends BaseMonthView {

    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;

    public MonthView(Context context) { this(context, null); }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = px(TypedValue.COMPLEX_UNIT_DIP, 16);
        rangePaint.setColor(0x261E88E5);
        barTextPaint.setColor(0xFFFFFFFF);
        barTextPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (C == 0 || a_4 == null) {
            return;
        }
        s = (getWidth() - 2 * a_4.f()) / 7;
        p();
        syncSizes();
        String rangeStart = null, rangeEnd = null;
        List<Calendar> range = getSelectedCalendars();
        if (range != null && range.size() > 1 && range.get(0) != null && range.get(1) != null) {
            rangeStart = range.get(0).toString();
            rangeEnd = range.get(1).toString();
            if (rangeStart.compareTo(rangeEnd) > 0) {
                String swap = rangeStart;
                rangeStart = rangeEnd;
                rangeEnd = swap;
            }
        }
        for (int row = 0; row < C; row++) {
            for (int column = 0; column < 7; column++) {
                int index = row * 7 + column;
                Calendar calendar = q.get(index);
                if (a_4.A() == 1 && !calendar.isCurrentMonth()) {
                    continue;
                }
                int left = column * s + a_4.f();
                int top = row * r;
                o(left, top);
                String key = calendar.toString();
                if (rangeStart != null && key.compareTo(rangeStart) >= 0 && key.compareTo(rangeEnd) <= 0) {
                    canvas.drawRect(left, top, left + s, top + r, rangePaint);
                }
                boolean isSelected = index == this.x;
                boolean hasScheme = calendar.hasScheme();
                if (hasScheme) {
                    boolean drawScheme = false;
                    if (isSelected) {
                        drawScheme = w(canvas, calendar, left, top, true);
                    }
                    if (drawScheme || !isSelected) {
                        if (calendar.getSchemeColor() != 0) j.setColor(calendar.getSchemeColor());
                        v(canvas, calendar, left, top);
                    }
                } else if (isSelected) {
                    w(canvas, calendar, left, top, false);
                }
                x(canvas, calendar, left, top, hasScheme, isSelected);
            }
        }
    }

    /** Marks of a day. */
    public void v(Canvas canvas, Calendar calendar, int x, int y) {
        onDrawScheme(canvas, calendar);
        drawSchemeBars(canvas, calendar, x, y);
    }

    /** Background of the selected day; true to draw its marks as well. */
    public boolean w(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, calendar, x, y, hasScheme);
    }

    /** Day text. */
    public void x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    public void onDrawScheme(Canvas canvas, Calendar calendar) { }

    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawRect(x, y, x + s, y + mDayHeaderHeight, k);
        return true;
    }

    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean usable = calendar.isCurrentMonth() && isSelectedDay(calendar);
        Paint paint = isSelected ? m : calendar.isCurrentDay() ? n
                : usable ? (hasScheme ? l : b) : c;
        canvas.drawText(String.valueOf(calendar.getDay()), x + s / 2f, y + mTextBaseLine, paint);
    }

    /** Draws one scheme bar; isLastDay is false when the bar runs on into the next day. */
    public void drawSchemeRect(Canvas canvas, int left, int top, int right, int bottom, Paint paint,
                               Calendar.Scheme scheme, boolean isLastDay) {
        canvas.drawRoundRect(left, top, right, bottom, mSchemePadding, mSchemePadding, paint);
    }

    public void drawSchemeText(Canvas canvas, String text, int x, int y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    /** The days whose span gets the range background (the first two entries). */
    public List<Calendar> getSelectedCalendars() { return Collections.emptyList(); }

    private void drawSchemeBars(Canvas canvas, Calendar calendar, int x, int y) {
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes == null || schemes.isEmpty()) {
            return;
        }
        int column = s == 0 ? 0 : (x - a_4.f()) / s;
        Paint.FontMetrics fm = barTextPaint.getFontMetrics();
        // A bar keeps its Scheme.getPosition() slot, so a multi-day bar stays on one line; a slot
        // already taken that day moves it to the next free one.
        List<Calendar.Scheme> ordered = new ArrayList<>(schemes);
        Collections.sort(ordered, (s1, s2) -> Integer.compare(s1.getPosition(), s2.getPosition()));
        BitSet used = new BitSet();
        for (Calendar.Scheme scheme : ordered) {
            int slot = used.nextClearBit(Math.max(0, scheme.getPosition()));
            used.set(slot);
            int top = y + mDayHeaderHeight + slot * (barHeight + mSchemePadding);
            if (top + barHeight > y + r) {
                continue;
            }
            boolean span = scheme.getType() == 1;
            if (span && !scheme.isStart()) {
                continue;
            }
            int cells = span ? Math.max(1, Math.min(scheme.getDaysCount(), 7 - column)) : 1;
            boolean isLastDay = !span || scheme.getDaysCount() <= cells;
            int left = x + mSchemePadding;
            int right = x + cells * s - (isLastDay ? mSchemePadding : 0);
            j.setColor(scheme.getShcemeColor());
            drawSchemeRect(canvas, left, top, right, top + barHeight, j, scheme, isLastDay);
            String text = scheme.getScheme();
            if (text != null && text.length() > 0) {
                float room = cells * s - mSchemePadding * 4f;
                int count = room > 0 ? barTextPaint.breakText(text, true, room, null) : 0;
                if (count > 0) {
                    int baseline = (int) (top + barHeight / 2f - (fm.bottom + fm.top) / 2f);
                    drawSchemeText(canvas, text.substring(0, count), left + mSchemePadding * 2, baseline, barTextPaint);
                }
            }
        }
    }
}
