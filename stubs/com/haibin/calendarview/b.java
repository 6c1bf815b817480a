// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// "b" is the fork's obfuscated delegate, the settings and listeners one CalendarView shares with its
// pagers and day views. Members carry the names the app's code uses, obfuscated and readable ones;
// where both name the same thing, the setters fill both.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class b {

    /** Taps on the full month views: new event, day, scheme bars, task check box, swipes. */
    public interface a {
        void onClickNewCalendar(long startTime);
        void onClickCalendar(Calendar calendar);
        void onClickScheme(Calendar.Scheme scheme, RectF clickRect);
        void onClickTodoScheme(Calendar.Scheme scheme, RectF clickRect);
        void onCheckTodoScheme(Calendar.Scheme scheme);
        default void onScrollLast() { }
        default void onScrollNext() { }
    }

    /** A tap on the date strip of a day that has schemes. */
    public interface b_2 { void onDateClick(List<Calendar.Scheme> schemes, long dateMillis); }

    static final int SELECT_SINGLE = 0;
    static final int SELECT_MULTI = 2;

    final Context context;

    /** 1 Sunday, 2 Monday, 7 Saturday (java.util.Calendar day-of-week numbers). */
    int weekStart = java.util.Calendar.SUNDAY;
    /** 0 six rows with other months' days, 1 only this month's days, 2 only the rows needed. */
    int monthViewShowMode;
    int selectMode = SELECT_SINGLE;
    int maxMultiSelectSize = Integer.MAX_VALUE;
    int calendarPadding;
    int weekBarHeight;
    /** Row height from the layout; 0 means the rows share the height the view is given. */
    int itemHeight;
    int defaultItemHeight;
    int lunarShowMode;
    boolean monthViewShown = true;
    boolean schemeDragDisabled;
    boolean preventLongPressedSelected;
    Class<?> monthViewClass = MonthView.class;
    Class<?> weekViewClass = WeekView.class;
    Class<?> weekBarClass = WeekBar.class;

    int minYear = 1900, minMonth = 1, minDay = 1;
    int maxYear = 2099, maxMonth = 12, maxDay = 31;

    /** The selected day; never null. */
    Calendar mSelectedCalendar;
    /** False after the single selection is cleared: no day is drawn as selected. */
    boolean selectionShown = true;
    final Map<String, Calendar> schemeMap = new HashMap<>();
    /** Multi-selected days, ordered by their yyyyMMdd key. */
    final TreeMap<String, Calendar> multiSelectMap = new TreeMap<>();
    CalendarView.OnCalendarMultiSelectListener multiSelectListener;

    /** Whether scheme bars react to taps and long presses. */
    public boolean t = true;
    public boolean mSchemeTouchEnabled = true;
    /** Top of the month pager inside the calendar view's content frame. */
    public int j0;
    public int mSchemeTopOffset;
    public CalendarView.n_2 t0;
    public CalendarView.n_2 mDateRangeSelectListener;
    public CalendarView.k_2 s0;
    public CalendarView.k_2 mDragSchemeListener;
    public a b;
    public a mTodoSchemeCheckListener;
    public b_2 c;
    public b_2 mDateClickListener;
    public CalendarView.OnCalendarSelectListener r0;
    public CalendarView.OnCalendarInterceptListener q0;
    public CalendarView.OnCalendarLongClickListener w0;
    /** Inner listener: the calendar view keeps its selection in step with taps on the day views. */
    public CalendarView.OnInnerDateSelectedListener x0;

    b(Context context) {
        this.context = context;
        calendarPadding = 0;
        weekBarHeight = dp(40);
        defaultItemHeight = dp(56);
        mSelectedCalendar = today();
    }

    final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static Calendar today() {
        Calendar c = new Calendar();
        c.setTimeInMillis(System.currentTimeMillis());
        c.setCurrentDay(true);
        c.setCurrentMonth(true);
        return c;
    }

    /** Month view show mode (0, 1 or 2). */
    public int A() { return monthViewShowMode; }

    /** Week start day. */
    public int T() { return weekStart; }

    /** Left and right padding of the day grid. */
    public int f() { return calendarPadding; }

    public int getCalendarPadding() { return calendarPadding; }

    /** Height of the week bar. */
    public int Q() { return weekBarHeight; }

    public int getWeekBarHeight() { return weekBarHeight; }

    /** Offset of the month pager from the top of the calendar view. */
    public int B() { return j0; }

    public int N() { return lunarShowMode; }

    public int getLunarShowMode() { return lunarShowMode; }

    public int getCalendarItemHeight() { return itemHeight > 0 ? itemHeight : defaultItemHeight; }

    /** True when scheme bars may not be dragged to another day. */
    public boolean r0() { return schemeDragDisabled; }

    /** True when a long press only reports the day and does not select it. */
    public boolean s0() { return preventLongPressedSelected; }

    /** Drops every scheme of the scheme map. */
    public void K0() { schemeMap.clear(); }

    /** Turns taps and long presses on scheme bars on or off. */
    public void A0(boolean enabled) {
        t = enabled;
        mSchemeTouchEnabled = enabled;
    }

    public void setOnDateClickListener(b_2 listener) {
        c = listener;
        mDateClickListener = listener;
    }

    public void setOnDateClickListener(DelegateListeners.b listener) {
        b_2 wrapped = null;
        if (listener != null) {
            wrapped = (schemes, dateMillis) -> listener.onDateClick(schemes, dateMillis);
        }
        setOnDateClickListener(wrapped);
    }

    public void setOnCalendarClickListener(a listener) {
        b = listener;
        mTodoSchemeCheckListener = listener;
    }

    void setSchemeTopOffset(int offset) {
        j0 = offset;
        mSchemeTopOffset = offset;
    }

    boolean isInRange(Calendar c) {
        int key = (c.getYear() * 100 + c.getMonth()) * 100 + c.getDay();
        return key >= (minYear * 100 + minMonth) * 100 + minDay
                && key <= (maxYear * 100 + maxMonth) * 100 + maxDay;
    }

    boolean multiMode() { return selectMode == SELECT_MULTI; }

    boolean isSelected(Calendar c) {
        if (multiMode()) {
            return multiSelectMap.containsKey(c.toString());
        }
        return selectionShown && c.equals(mSelectedCalendar);
    }

    List<Calendar> multiSelected() { return new ArrayList<>(multiSelectMap.values()); }

    /** Puts the schemes of the map onto a day of a grid. */
    void applyScheme(Calendar c) { c.mergeScheme(schemeMap.isEmpty() ? null : schemeMap.get(c.toString())); }
}
