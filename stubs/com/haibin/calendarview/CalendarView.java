// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// the calendar widget: an optional title, the week bar, and a month pager (or a week pager) in a
// content frame. Obfuscated methods of the fork, as the app calls them: f add schemes, g clear
// schemes, h clear the single selection, k month view shown, n add a multi-selected day,
// p scroll to a day, r scroll to today, t set the range, v scroll to the selected day, w redraw.
// Layout attributes are read by name, in any namespace: month_view, week_view, week_bar_view
// (class names), week_start_with (sun/mon/sat), month_view_show_mode (mode_all/mode_only_current/
// mode_fix), select_mode (single_mode/multi_mode), calendar_show_mode (only_week_view),
// calendar_height, week_bar_height, calendar_padding, max_multi_select_size, lunar_show_mode.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);
        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);
        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    public interface OnMonthChangeListener { void onMonthChange(int year, int month); }

    public interface OnWeekChangeListener { void onWeekChange(List<Calendar> weekCalendars); }

    /** Month view / week view switches; this stand-in shows one of them for good (calendar_show_mode). */
    public interface OnViewChangeListener { void onViewChange(boolean isMonthView); }

    /** Days that may not be selected; a is told of taps on them. */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);
        void a(Calendar calendar, boolean isClick);
    }

    /** Long presses: a on a day out of range, b on a day. */
    public interface OnCalendarLongClickListener {
        void a(Calendar calendar);
        void b(Calendar calendar);
    }

    public interface OnInnerDateSelectedListener { void a(Calendar calendar, boolean isClick); }

    /** A range of days chosen by long press and drag. */
    public interface n_2 { void onDateSelected(Calendar start, Calendar end); }

    public interface n extends n_2 { }

    /** A scheme bar dragged to other days: its new start and end. */
    public interface k_2 { void onDragSchemeFinish(long startMillis, long endMillis, Calendar.Scheme scheme); }

    public interface k extends k_2 { }

    private static final Pattern DIMENSION = Pattern.compile("(-?[0-9.]+)\\s*([a-z]*)");

    private final b delegate;
    private final TextView titleView;
    private final WeekBar weekBar;
    private final View lineView;
    private final MonthViewPager monthViewPager;
    private final WeekViewPager weekViewPager;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) { this(context, null); }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new b(context);
        if (attrs != null) {
            readAttributes(attrs);
        }
        if (MultiMonthView.class.isAssignableFrom(delegate.monthViewClass)) {
            delegate.selectMode = b.SELECT_MULTI;
        }
        FrameLayout content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF333333);
        titleView.setVisibility(GONE);
        content.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, delegate.dp(36)));
        weekBar = create(delegate.weekBarClass, context);
        weekBar.setup(delegate);
        content.addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, delegate.weekBarHeight));
        lineView = new View(context);
        lineView.setBackgroundColor(0xFFEEEEEE);
        content.addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, delegate.dp(1)));
        monthViewPager = new MonthViewPager(context);
        content.addView(monthViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        weekViewPager = new WeekViewPager(context);
        content.addView(weekViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        (delegate.monthViewShown ? weekViewPager : monthViewPager).setVisibility(GONE);
        placeChildren();
        delegate.x0 = this::onInnerDateSelected;
        monthViewPager.setup(delegate, this);
        weekViewPager.setup(delegate, this);
        v();
    }

    @SuppressWarnings("unchecked")
    static <T> T create(Class<?> type, Context context) {
        try {
            return (T) type.getConstructor(Context.class).newInstance(context);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            name = name.substring(name.indexOf(':') + 1);
            String value = attrs.getAttributeValue(i);
            if (value == null) continue;
            try {
                switch (name) {
                    case "month_view": delegate.monthViewClass = viewClass(value, BaseMonthView.class, delegate.monthViewClass); break;
                    case "week_view": delegate.weekViewClass = viewClass(value, WeekView.class, delegate.weekViewClass); break;
                    case "week_bar_view": delegate.weekBarClass = viewClass(value, WeekBar.class, delegate.weekBarClass); break;
                    case "week_start_with":
                        delegate.weekStart = value.startsWith("mon") ? 2 : value.startsWith("sat") ? 7
                                : value.startsWith("sun") ? 1 : Integer.decode(value);
                        break;
                    case "month_view_show_mode":
                        delegate.monthViewShowMode = value.contains("current") ? 1 : value.contains("fix") ? 2
                                : value.contains("all") ? 0 : Integer.decode(value);
                        break;
                    case "select_mode":
                        delegate.selectMode = value.contains("multi") || "2".equals(value) ? b.SELECT_MULTI : b.SELECT_SINGLE;
                        break;
                    case "calendar_show_mode": delegate.monthViewShown = !value.contains("week") && !"2".equals(value); break;
                    case "calendar_height": delegate.itemHeight = dimension(attrs, i, value); break;
                    case "week_bar_height": delegate.weekBarHeight = dimension(attrs, i, value); break;
                    case "calendar_padding": delegate.calendarPadding = dimension(attrs, i, value); break;
                    case "max_multi_select_size": delegate.maxMultiSelectSize = Integer.decode(value); break;
                    case "lunar_show_mode": delegate.lunarShowMode = Integer.decode(value); break;
                    default: break;
                }
            } catch (NumberFormatException e) {
                Log.w("CalendarView", "Ignoring " + name + "=" + value);
            }
        }
    }

    private Class<?> viewClass(String name, Class<?> base, Class<?> fallback) {
        for (String candidate : new String[]{name, getContext().getPackageName() + name}) {
            try {
                Class<?> type = Class.forName(candidate, false, getContext().getClassLoader());
                if (base.isAssignableFrom(type)) return type;
            } catch (ClassNotFoundException ignored) {
                // try the next spelling
            }
        }
        Log.w("CalendarView", "Not a " + base.getSimpleName() + ": " + name);
        return fallback;
    }

    private int dimension(AttributeSet attrs, int index, String value) {
        if (value.startsWith("@")) {
            return getResources().getDimensionPixelSize(attrs.getAttributeResourceValue(index, 0));
        }
        Matcher matcher = DIMENSION.matcher(value.trim());
        if (!matcher.matches()) throw new NumberFormatException(value);
        float number = Float.parseFloat(matcher.group(1));
        String unit = matcher.group(2);
        int type = unit.equals("px") ? TypedValue.COMPLEX_UNIT_PX : unit.equals("sp") ? TypedValue.COMPLEX_UNIT_SP
                : TypedValue.COMPLEX_UNIT_DIP;
        return (int) TypedValue.applyDimension(type, number, getResources().getDisplayMetrics());
    }

    /** Stacks title, week bar, line and pagers in the content frame. */
    private void placeChildren() {
        int top = titleView.getVisibility() == VISIBLE ? titleView.getLayoutParams().height : 0;
        ((LayoutParams) weekBar.getLayoutParams()).topMargin = top;
        top += delegate.weekBarHeight;
        ((LayoutParams) lineView.getLayoutParams()).topMargin = top;
        top += lineView.getLayoutParams().height;
        ((LayoutParams) monthViewPager.getLayoutParams()).topMargin = top;
        ((LayoutParams) weekViewPager.getLayoutParams()).topMargin = top;
        delegate.setSchemeTopOffset(top);
        requestLayout();
    }

    private void onInnerDateSelected(Calendar calendar, boolean isClick) {
        delegate.mSelectedCalendar = calendar.copyDate();
        delegate.selectionShown = true;
        weekViewPager.scrollToDay(calendar.getYear(), calendar.getMonth(), calendar.getDay(), false);
        w();
        weekBar.b(calendar, delegate.weekStart, isClick);
    }

    void onMonthShown(int year, int month) {
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    void onWeekShown(List<Calendar> week) { if (weekChangeListener != null) weekChangeListener.onWeekChange(week); }

    public b getmDelegate() { return delegate; }

    public MonthViewPager getMonthViewPager() { return monthViewPager; }

    public WeekViewPager getWeekViewPager() { return weekViewPager; }

    public int getCurYear() { return b.today().getYear(); }

    public int getCurMonth() { return b.today().getMonth(); }

    public int getCurDay() { return b.today().getDay(); }

    /** The selected day; changing its fields and calling v() moves the selection. */
    public Calendar getSelectedCalendar() { return delegate.mSelectedCalendar; }

    public List<Calendar> getCurrentWeekCalendars() { return weekViewPager.currentWeek(); }

    public List<Calendar> getMultiSelectCalendars() { return delegate.multiSelected(); }

    public void setWeekStart(int weekStart) {
        if (weekStart == delegate.weekStart) return;
        delegate.weekStart = weekStart;
        weekBar.c(weekStart);
        monthViewPager.rebuild();
        weekViewPager.rebuild();
        v();
    }

    /** Shows a title above the week bar; null or empty hides it. */
    public void setWeekViewTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        placeChildren();
    }

    /** Replaces the marks: days keyed by Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        delegate.schemeMap.clear();
        f(schemes);
    }

    /** Adds marks to those already set. */
    public void f(Map<String, Calendar> schemes) {
        if (schemes != null) delegate.schemeMap.putAll(schemes);
        w();
    }

    /** Clears the marks. */
    public void g() {
        delegate.schemeMap.clear();
        w();
    }

    /** Clears the single selection: no day is drawn as selected until the next one. */
    public void h() {
        delegate.selectionShown = false;
        w();
    }

    /** True while the month pager (not the week pager) is shown. */
    public boolean k() { return delegate.monthViewShown; }

    /** Adds a day to the multi selection. */
    public void n(Calendar calendar) {
        if (calendar == null) return;
        delegate.multiSelectMap.put(calendar.toString(), calendar.copyDate());
        w();
    }

    /** Scrolls to a day in the range and selects it. */
    public void p(int year, int month, int day, boolean smooth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        if (!delegate.isInRange(calendar)) return;
        calendar.setTimeInMillis(calendar.getTimeInMillis());
        calendar.setCurrentMonth(true);
        calendar.setCurrentDay(calendar.equals(b.today()));
        delegate.applyScheme(calendar);
        delegate.mSelectedCalendar = calendar.copyDate();
        delegate.selectionShown = true;
        monthViewPager.scrollToMonth(year, month, smooth);
        weekViewPager.scrollToDay(year, month, day, smooth);
        w();
        weekBar.b(calendar, delegate.weekStart, false);
        if (delegate.r0 != null) delegate.r0.onCalendarSelect(calendar, false);
    }

    /** Scrolls to today and selects it. */
    public void r() {
        Calendar today = b.today();
        p(today.getYear(), today.getMonth(), today.getDay(), true);
    }

    /** Sets the first and last selectable day; the pages cover their months. */
    public void t(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        delegate.minYear = minYear;
        delegate.minMonth = minMonth;
        delegate.minDay = minDay;
        delegate.maxYear = maxYear;
        delegate.maxMonth = maxMonth;
        delegate.maxDay = Math.min(maxDay, CalendarUtil.daysInMonth(maxYear, maxMonth));
        monthViewPager.rebuild();
        weekViewPager.rebuild();
        v();
    }

    /** Scrolls both pagers to the selected day. */
    public void v() {
        Calendar selected = delegate.mSelectedCalendar;
        monthViewPager.scrollToMonth(selected.getYear(), selected.getMonth(), false);
        weekViewPager.scrollToDay(selected.getYear(), selected.getMonth(), selected.getDay(), false);
        w();
    }

    /** Redraws the pages with the current selection and marks. */
    public void w() {
        monthViewPager.refreshViews();
        weekViewPager.refreshViews();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) { monthChangeListener = listener; }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) { weekChangeListener = listener; }

    public void setOnViewChangeListener(OnViewChangeListener listener) { viewChangeListener = listener; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { delegate.r0 = listener; }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        delegate.multiSelectListener = listener;
    }

    public void setOnDragMonthSchemeListener(k_2 listener) {
        delegate.s0 = listener;
        delegate.mDragSchemeListener = listener;
    }

    public void setOnRangeSelectChangeListener(n_2 listener) {
        delegate.t0 = listener;
        delegate.mDateRangeSelectListener = listener;
    }
}
