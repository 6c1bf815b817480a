// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// the row of week day names above the pages. Subclasses bring their own children; the plain bar
// makes seven labels. Hooks (obfuscated names of the fork): b a day was selected, c week start.
package com.haibin.calendarview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {

    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        if (getClass() == WeekBar.class) {
            for (int i = 0; i < 7; i++) {
                TextView label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    void setup(b delegate) {
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        setTextColor(0xFF333333);
        c(delegate.weekStart);
    }

    /** A day was selected; weekStart is the calendar's week start. */
    public void b(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** Names the days from the week start (1 Sunday, 2 Monday, 7 Saturday). */
    public void c(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(NAMES[(weekStart - 1 + i) % 7]);
            }
        }
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTextSize(int size) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }
}
