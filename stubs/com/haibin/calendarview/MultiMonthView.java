// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// month page for multi selection: a tap adds or removes a day. Hooks (obfuscated names of the
// fork): y selected background with whether the neighbours are selected (returns whether the
// marks are drawn too), x marks, z day text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class MultiMonthView extends BaseMonthView {

    public MultiMonthView(Context context) {
        super(context);
    }

    public MultiMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (C == 0 || a_4 == null) {
            return;
        }
        s = (getWidth() - 2 * a_4.f()) / 7;
        p();
        syncSizes();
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
                boolean isSelected = e(calendar);
                boolean hasScheme = calendar.hasScheme();
                if (isSelected) {
                    boolean before = index > 0 && e(q.get(index - 1));
                    boolean after = index + 1 < q.size() && e(q.get(index + 1));
                    if (y(canvas, calendar, left, top, hasScheme, before, after) && hasScheme) {
                        x(canvas, calendar, left, top, true);
                    }
                } else if (hasScheme) {
                    x(canvas, calendar, left, top, false);
                }
                z(canvas, calendar, left, top, hasScheme, isSelected);
            }
        }
    }

    /** Marks of a day. */
    public abstract void x(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    /** Background of a selected day; true to draw its marks as well. */
    public abstract boolean y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                              boolean isSelectedPre, boolean isSelectedNext);

    /** Day text. */
    public abstract void z(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    public void onClick(View v) {
        if (!w || a_4 == null) return;
        Calendar calendar = getIndex();
        if (calendar == null || (a_4.A() == 1 && !calendar.isCurrentMonth())) return;
        if (f(calendar)) {
            a_4.q0.a(calendar, true);
            return;
        }
        CalendarView.OnCalendarMultiSelectListener listener = a_4.multiSelectListener;
        if (!d(calendar)) {
            if (listener != null) listener.onCalendarMultiSelectOutOfRange(calendar);
            return;
        }
        String key = calendar.toString();
        if (a_4.multiSelectMap.containsKey(key)) {
            a_4.multiSelectMap.remove(key);
        } else {
            if (a_4.multiSelectMap.size() >= a_4.maxMultiSelectSize) {
                if (listener != null) listener.onMultiSelectOutOfSize(calendar, a_4.maxMultiSelectSize);
                return;
            }
            a_4.multiSelectMap.put(key, calendar.copyDate());
        }
        x = q.indexOf(calendar);
        if (!calendar.isCurrentMonth() && y != null) {
            y.setCurrentItem(y.getCurrentItem() + (x < 7 ? -1 : 1));
        }
        if (listener != null) {
            listener.onCalendarMultiSelect(calendar, a_4.multiSelectMap.size(), a_4.maxMultiSelectSize);
        }
        if (y != null) y.refreshViews();
        invalidate();
    }
}
