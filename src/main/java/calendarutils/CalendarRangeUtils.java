package calendarutils;

import android.content.Context;

/**
 * Density conversion and month-grid ranges for the calendar views. weekStart uses the
 * java.util.Calendar day numbers: 1 Sunday, 2 Monday, 7 Saturday.
 */
public class CalendarRangeUtils {

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * 1-based row of the month grid that holds the day, e.g. with weekStart Sunday, the 1st on a
     * Wednesday puts the 5th in row 2.
     */
    public static int getWeekOfMonth(com.haibin.calendarview.Calendar day, int weekStart) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(day.getYear(), day.getMonth() - 1, 1);
        int leading = leadingDays(first.get(java.util.Calendar.DAY_OF_WEEK), weekStart);
        return (leading + day.getDay() - 1) / 7 + 1;
    }

    public static int getWeekIndex(com.haibin.calendarview.Calendar day, int weekStart) {
        return getWeekOfMonth(day, weekStart);
    }

    /** 00:00 of the first cell of the month grid: the week start on or before the 1st. */
    public static long monthStart(java.util.Calendar month, int weekStart) {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.clear();
        start.set(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 1);
        start.add(java.util.Calendar.DAY_OF_MONTH,
                -leadingDays(start.get(java.util.Calendar.DAY_OF_WEEK), weekStart));
        return start.getTimeInMillis();
    }

    /** 23:59:59.999 of the last cell of the month grid: the end of the week holding the last day. */
    public static long monthEnd(java.util.Calendar month, int weekStart) {
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.clear();
        end.set(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 1);
        end.add(java.util.Calendar.MONTH, 1);
        end.add(java.util.Calendar.DAY_OF_MONTH, -1);
        int trailing = 6 - leadingDays(end.get(java.util.Calendar.DAY_OF_WEEK), weekStart);
        end.add(java.util.Calendar.DAY_OF_MONTH, trailing + 1);
        end.add(java.util.Calendar.MILLISECOND, -1);
        return end.getTimeInMillis();
    }

    public static long getMonthStartMillis(java.util.Calendar month, int weekStart) {
        return monthStart(month, weekStart);
    }

    public static long getMonthEndMillis(java.util.Calendar month, int weekStart) {
        return monthEnd(month, weekStart);
    }

    /** Days between the week start and the given day of week, 0 to 6. */
    private static int leadingDays(int dayOfWeek, int weekStart) {
        return (dayOfWeek - weekStart + 7) % 7;
    }
}
