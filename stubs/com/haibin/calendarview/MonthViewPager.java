// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// pages the months of the calendar's range; each page is a month view of the configured class.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MonthViewPager extends ViewPager {

    /** Told when another month becomes the shown page. */
    public interface c_2 {
        void onCachePagerChange(int year, int month);
    }

    public interface c extends c_2 {
    }

    private b delegate;
    private CalendarView host;
    private c_2 onSetSchemeListener;
    private int count;
    private int shownYear, shownMonth;

    public MonthViewPager(Context context) { super(context); }

    public MonthViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    void setup(b delegate, CalendarView host) {
        this.delegate = delegate;
        this.host = host;
        count = monthCount();
        setAdapter(new MonthAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    public void setOnSetSchemeListener(c_2 listener) { onSetSchemeListener = listener; }

    private int monthCount() {
        return (delegate.maxYear - delegate.minYear) * 12 + delegate.maxMonth - delegate.minMonth + 1;
    }

    int yearAt(int position) { return delegate.minYear + (delegate.minMonth - 1 + position) / 12; }

    int monthAt(int position) { return (delegate.minMonth - 1 + position) % 12 + 1; }

    private void onPageShown(int position) {
        int year = yearAt(position), month = monthAt(position);
        requestLayout();
        if (year == shownYear && month == shownMonth) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        host.onMonthShown(year, month);
        if (onSetSchemeListener != null) {
            onSetSchemeListener.onCachePagerChange(year, month);
        }
    }

    void scrollToMonth(int year, int month, boolean smooth) {
        int position = (year - delegate.minYear) * 12 + month - delegate.minMonth;
        position = Math.max(0, Math.min(position, count - 1));
        if (position != getCurrentItem()) {
            setCurrentItem(position, smooth);
        } else {
            onPageShown(position);
        }
    }

    /** Rebuilds the pages after the range or the week start changed. */
    void rebuild() {
        count = monthCount();
        getAdapter().notifyDataSetChanged();
    }

    /** Re-reads selection and marks on every page. */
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
            int position = getCurrentItem();
            int lines = delegate.monthViewShowMode == 0 ? 6
                    : CalendarUtil.monthLines(delegate, yearAt(position), monthAt(position));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(delegate.getCalendarItemHeight() * lines,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {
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
            BaseMonthView view = CalendarView.create(delegate.monthViewClass, getContext());
            view.setup(delegate, MonthViewPager.this, yearAt(position), monthAt(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
