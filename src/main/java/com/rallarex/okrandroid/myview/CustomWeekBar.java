/*
 * Replaces the calendar library's week header with an inflated layout whose ll_week container
 * holds the day-name TextViews, and applies text color, size and labels to those children. Labels
 * are picked from a string array by rotating the column index by the week-start value, and
 * onMeasure gives the bar an exact height.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendarutils.CalendarRangeUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.haibin.calendarview.b;
import com.rallarex.okrmanagement.R;

public class CustomWeekBar extends WeekBar {

    public LinearLayout weekContainer;       //添加的布局

    public b calendarLayout;

    public CustomWeekBar(Context context) {
        super(context);
        //添加对应的布局
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        weekContainer = findViewById(R.id.ll_week);
    }

    @Override
    public void b(Calendar calendar, int count, boolean isWeekStart) {
    }

    @Override
    public void c(int mWeekStart) {
        if (!("com.haibin.calendarview.WeekBar".equalsIgnoreCase(getClass().getName()))) {
            return;
        }
        for (int i = 0; i < getChildCount(); i += 1) {
            TextView tv_week = (TextView) weekContainer.getChildAt(i);
            tv_week.setText(getWeekLabel(i,mWeekStart));
        }
    }

    /**
     * 根据WeekStart数据和星期下标Index,返回正确的星期对应的string@return String
     */
    private String getWeekLabel(int index, int WeekStart) {
        String[] weekLabels = getContext().getResources().getStringArray(R.array.week_string_array);
        int returnIndex;
        switch (WeekStart) {
            case 1:
                // Indexes 0 to 6 are expected: start 1 keeps the index, start 2 maps 0 to 1 and 6
                // to 0, and start 7 or any other value maps 0 to 6 and 3 to 2.
                returnIndex = index;
                break;
            case 2:
                returnIndex = (index == 6) ? 0 : index + 1;
                break;
            case 7:
            default:
                returnIndex = (index == 0) ? 6 : index - 1;
                break;
        }
        return weekLabels[returnIndex];
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly calendarLayout.Q() when calendarLayout is set, else exactly 40dp; the
        // width spec passes through unchanged.
        super.onMeasure(
                widthMeasureSpec,
                calendarLayout != null ? View.MeasureSpec.makeMeasureSpec(calendarLayout.Q(),
                        View.MeasureSpec.EXACTLY) :
                        View.MeasureSpec.makeMeasureSpec(CalendarRangeUtils.dipToPx(
                                getContext(), 40), View.MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i += 1) {
            TextView tv_week = (TextView) weekContainer.getChildAt(i);
            tv_week.setTextColor(color);
        }
    }

    @Override
    public void setTextSize(int size) {
        for (int i = 0; i < getChildCount(); i += 1) {
            TextView tv_week = (TextView) weekContainer.getChildAt(i);
            // COMPLEX_UNIT_PX means size is taken in raw pixels, not sp.
            tv_week.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
