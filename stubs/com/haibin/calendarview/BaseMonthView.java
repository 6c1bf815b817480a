// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// one month page: the 42 days of its grid (q), rows (C), sizes, touch-to-day mapping and single
// selection. Hooks: b() paints, p() before each draw, o(x, y) before each day.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseMonthView extends BaseView {

    public MonthViewPager y;
    /** First day of the month shown. */
    public Calendar z;
    /** Rows drawn: 6, or the month's own rows when other months' days are hidden. */
    public int C;
    /** Days of the next month at the end of q. */
    public int E;

    public BaseMonthView(Context context) { super(context); }

    public BaseMonthView(Context context, AttributeSet attrs) { super(context, attrs); }

    void setup(b delegate, MonthViewPager pager, int year, int month) {
        attach(delegate);
        y = pager;
        z = new Calendar();
        z.setYear(year);
        z.setMonth(month);
        z.setDay(1);
        z.setCurrentMonth(true);
        q.clear();
        q.addAll(CalendarUtil.monthItems(delegate, year, month));
        int shown = CalendarUtil.monthStartDiff(delegate, year, month) + CalendarUtil.daysInMonth(year, month);
        E = 42 - shown;
        C = delegate.monthViewShowMode == 0 ? 6 : (shown + 6) / 7;
        x = selectedIndex();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (C > 0 && a_4 != null) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (a_4.itemHeight > 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size == 0) {
                r = a_4.getCalendarItemHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(r * C, MeasureSpec.EXACTLY);
            } else {
                r = size / C;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        s = (w - 2 * (a_4 == null ? 0 : a_4.f())) / 7;
        syncSizes();
    }

    /** Called before each draw, once the column width s is known. */
    public void p() {
        syncSizes();
        onPreviewHook();
        refreshStyles();
    }

    public void onPreviewHook() { }

    public void refreshStyles() { }

    @Override
    public Calendar getIndex() {
        if (s == 0 || r == 0 || a_4 == null) {
            return null;
        }
        int column = (int) ((touchX - a_4.f()) / s);
        if (touchX < a_4.f() || column < 0) {
            return null;
        }
        column = Math.min(column, 6);
        int row = (int) (touchY / r);
        int index = row * 7 + column;
        return row < C && index >= 0 && index < q.size() ? q.get(index) : null;
    }

    /** Taps select a single day: in range and not intercepted; days of other months turn the page. */
    @Override
    public void onClick(View v) {
        if (!w || a_4 == null) return;
        Calendar calendar = getIndex();
        if (calendar == null || (a_4.A() == 1 && !calendar.isCurrentMonth())) return;
        if (f(calendar)) {
            a_4.q0.a(calendar, true);
            return;
        }
        if (!d(calendar)) {
            if (a_4.r0 != null) a_4.r0.onCalendarOutOfRange(calendar);
            return;
        }
        select(calendar);
        if (a_4.r0 != null) a_4.r0.onCalendarSelect(calendar, true);
    }

    @Override
    public boolean onLongClick(View v) {
        if (a_4 == null || a_4.w0 == null || !w) return false;
        Calendar calendar = getIndex();
        if (calendar == null || (a_4.A() == 1 && !calendar.isCurrentMonth())) return false;
        if (f(calendar)) {
            a_4.q0.a(calendar, true);
            return false;
        }
        if (!d(calendar)) {
            a_4.w0.a(calendar);
            return true;
        }
        if (!a_4.s0()) {
            select(calendar);
            if (a_4.r0 != null) a_4.r0.onCalendarSelect(calendar, true);
        }
        a_4.w0.b(calendar);
        return true;
    }

    private void select(Calendar calendar) {
        x = q.indexOf(calendar);
        if (!calendar.isCurrentMonth() && y != null) {
            y.setCurrentItem(y.getCurrentItem() + (x < 7 ? -1 : 1));
        }
        if (a_4.x0 != null) a_4.x0.a(calendar, true);
        invalidate();
    }
}
