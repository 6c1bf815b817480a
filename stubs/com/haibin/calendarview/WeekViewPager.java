// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// pages the weeks of the calendar's range; each page is a week view of the configured class.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class WeekViewPager extends ViewPager {

    private b delegate;
    private CalendarView host;
    private java.util.Calendar firstWeek;
    private int count;

    public WeekViewPager(Context context) { super(context); }

    public WeekViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    void setup(b delegate, CalendarView host) {
        this.delegate = delegate;
        this.host = host;
        countWeeks();
        setAdapter(new WeekAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                host.onWeekShown(currentWeek());
            }
        });
    }

    private void countWeeks() {
        firstWeek = CalendarUtil.weekStartOf(delegate, delegate.minYear, delegate.minMonth, delegate.minDay);
        java.util.Calendar lastWeek = CalendarUtil.weekStartOf(delegate, delegate.maxYear, delegate.maxMonth, delegate.maxDay);
        count = CalendarUtil.daysBetween(firstWeek, lastWeek) / 7 + 1;
    }

    private java.util.Calendar firstDayAt(int position) {
        java.util.Calendar c = (java.util.Calendar) firstWeek.clone();
        c.add(java.util.Calendar.DAY_OF_MONTH, 7 * position);
        return c;
    }

    /** The seven days of the shown page. */
    List<Calendar> currentWeek() { return CalendarUtil.weekItems(delegate, firstDayAt(getCurrentItem())); }

    void scrollToDay(int year, int month, int day, boolean smooth) {
        int position = CalendarUtil.daysBetween(firstWeek, CalendarUtil.weekStartOf(delegate, year, month, day)) / 7;
        position = Math.max(0, Math.min(position, count - 1));
        if (position != getCurrentItem()) {
            setCurrentItem(position, smooth);
        }
    }

    void rebuild() {
        countWeeks();
        getAdapter().notifyDataSetChanged();
    }

    void refreshViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseView) {
                ((BaseView) child).refresh();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegate != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(delegate.getCalendarItemHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            WeekView view = CalendarView.create(delegate.weekViewClass, getContext());
            view.setup(delegate, firstDayAt(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
