// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// one week page. Hooks (obfuscated names of the fork): o() before each draw, u selected background
// (returns whether the marks are drawn too), t marks, v day text; x positions are relative to the
// row, which is the whole view.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WeekView extends BaseView {

    public WeekView(Context context) { super(context); }

    public WeekView(Context context, AttributeSet attrs) { super(context, attrs); }

    void setup(b delegate, java.util.Calendar firstDay) {
        attach(delegate);
        q.clear();
        q.addAll(CalendarUtil.weekItems(delegate, firstDay));
        x = selectedIndex();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (a_4 != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(a_4.getCalendarItemHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (q.isEmpty() || a_4 == null) {
            return;
        }
        s = (getWidth() - 2 * a_4.f()) / 7;
        r = getHeight();
        syncSizes();
        o();
        for (int i = 0; i < q.size(); i++) {
            Calendar calendar = q.get(i);
            int left = i * s + a_4.f();
            o(left, 0);
            boolean isSelected = a_4.multiMode() ? e(calendar) : i == this.x;
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = false;
                if (isSelected) {
                    drawScheme = u(canvas, calendar, left, true);
                }
                if (drawScheme || !isSelected) {
                    if (calendar.getSchemeColor() != 0) j.setColor(calendar.getSchemeColor());
                    t(canvas, calendar, left);
                }
            } else if (isSelected) {
                u(canvas, calendar, left, false);
            }
            v(canvas, calendar, left, hasScheme, isSelected);
        }
    }

    /** Called before each draw. */
    public void o() { }

    /** Marks of a day: a dot under the text. */
    public void t(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + s / 2f, r * 0.8f, mSchemePadding * 1.5f, j);
    }

    /** Background of the selected day; true to draw its marks as well. */
    public boolean u(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawRect(x, 0, x + s, r, k);
        return true;
    }

    /** Day text. */
    public void v(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? m : calendar.isCurrentDay() ? n : isSelectedDay(calendar) ? (hasScheme ? l : b) : c;
        canvas.drawText(String.valueOf(calendar.getDay()), x + s / 2f, t, paint);
    }

    @Override
    public Calendar getIndex() {
        if (s == 0 || a_4 == null || touchX < a_4.f()) {
            return null;
        }
        int column = Math.min((int) ((touchX - a_4.f()) / s), 6);
        return column < q.size() ? q.get(column) : null;
    }

    @Override
    public void onClick(View v) {
        if (!w || a_4 == null) return;
        Calendar calendar = getIndex();
        if (calendar == null) return;
        if (f(calendar)) {
            a_4.q0.a(calendar, true);
            return;
        }
        if (!d(calendar)) {
            if (a_4.r0 != null) a_4.r0.onCalendarOutOfRange(calendar);
            return;
        }
        x = q.indexOf(calendar);
        if (a_4.x0 != null) a_4.x0.a(calendar, true);
        if (a_4.r0 != null) a_4.r0.onCalendarSelect(calendar, true);
        invalidate();
    }
}
