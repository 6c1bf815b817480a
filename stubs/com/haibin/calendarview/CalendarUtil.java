// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// date arithmetic for the month and week grids, and the Chinese lunar day text.
package com.haibin.calendarview;

import android.os.Build;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CalendarUtil {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private CalendarUtil() {
    }

    static java.util.Calendar javaDate(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** Days of the month's first grid row that belong to the previous month. */
    static int monthStartDiff(b delegate, int year, int month) {
        int firstDow = javaDate(year, month, 1).get(java.util.Calendar.DAY_OF_WEEK);
        return (firstDow - delegate.weekStart + 7) % 7;
    }

    static int daysInMonth(int year, int month) {
        return javaDate(year, month, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Rows the month needs (4 to 6). */
    static int monthLines(b delegate, int year, int month) {
        return (monthStartDiff(delegate, year, month) + daysInMonth(year, month) + 6) / 7;
    }

    /** The 42 days (6 rows) of a month grid, with the marks of the scheme map. */
    static List<Calendar> monthItems(b delegate, int year, int month) {
        java.util.Calendar c = javaDate(year, month, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -monthStartDiff(delegate, year, month));
        List<Calendar> items = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            Calendar day = toCalendar(delegate, c);
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    /** The 7 days from the given week start. */
    static List<Calendar> weekItems(b delegate, java.util.Calendar firstDay) {
        java.util.Calendar c = (java.util.Calendar) firstDay.clone();
        List<Calendar> items = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Calendar day = toCalendar(delegate, c);
            day.setCurrentMonth(true);
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    /** The week start day on or before the given day. */
    static java.util.Calendar weekStartOf(b delegate, int year, int month, int day) {
        java.util.Calendar c = javaDate(year, month, day);
        int diff = (c.get(java.util.Calendar.DAY_OF_WEEK) - delegate.weekStart + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -diff);
        return c;
    }

    /** Whole days from a to b (both local midnights). */
    static int daysBetween(java.util.Calendar a, java.util.Calendar b) {
        long diff = b.getTimeInMillis() + b.get(java.util.Calendar.DST_OFFSET)
                - a.getTimeInMillis() - a.get(java.util.Calendar.DST_OFFSET);
        return (int) Math.round(diff / 86400000d);
    }

    private static Calendar toCalendar(b delegate, java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        day.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        day.setCurrentDay(day.equals(b.today()));
        day.setLunar(lunarText(c.getTime(), day.getDay()));
        delegate.applyScheme(day);
        return day;
    }

    /** Lunar day ("初五", "廿一"), or the lunar month name on its first day ("正月"). */
    static String lunarText(Date date, int solarDay) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar(date);
                int lunarDay = cc.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
                if (lunarDay == 1) {
                    String name = LUNAR_MONTHS[cc.get(android.icu.util.ChineseCalendar.MONTH)];
                    return cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
                }
                if (lunarDay == 10) return "初十";
                if (lunarDay == 20) return "二十";
                if (lunarDay == 30) return "三十";
                return LUNAR_DAY_TENS[lunarDay / 10] + DIGITS[lunarDay % 10];
            } catch (RuntimeException | LinkageError e) {
                // No ICU data: fall back to the solar day below.
            }
        }
        return String.valueOf(solarDay);
    }
}
