// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// one day of the calendar views, with its marks (schemes). Only the members the app uses.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Calendar implements Serializable {

    private int year;
    /** 1 to 12. */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /** Day of week, 0 = Sunday to 6 = Saturday. */
    private int week;
    private boolean currentMonth;
    private boolean currentDay;
    private String lunar = "";
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getSecond() { return second; }
    public void setSecond(int second) { this.second = second; }
    public int getWeek() { return week; }
    public void setWeek(int week) { this.week = week; }
    public boolean isCurrentMonth() { return currentMonth; }
    public boolean isCurrentDay() { return currentDay; }
    public String getLunar() { return lunar; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public List<Scheme> getSchemes() { return schemes; }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    /** A day is marked when it has a scheme text or at least one scheme in its list. */
    public boolean hasScheme() {
        return (schemes != null && schemes.size() > 0) || (scheme != null && scheme.length() > 0);
    }

    /** Takes the marks of another day, or drops them (used when the scheme map is applied to a grid). */
    void mergeScheme(Calendar other) {
        scheme = other == null ? "" : other.scheme;
        schemeColor = other == null ? 0 : other.schemeColor;
        schemes = other == null ? null : other.schemes;
    }

    void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }
    void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }
    void setLunar(String lunar) { this.lunar = lunar; }

    /** Local time of year/month/day plus hour/minute/second (these stay 0 unless set). */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /** Sets the date (year, month, day and week day) of the given instant in local time. */
    public void setTimeInMillis(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
        week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** A copy of the date only, without marks. */
    Calendar copyDate() {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        c.week = week;
        c.currentDay = currentDay;
        c.currentMonth = currentMonth;
        c.lunar = lunar;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd, the key of the scheme map. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    /** One mark of a day: a text bar with a color, optionally part of a multi-day event. */
    public static class Scheme implements Serializable {
        /** 0 one day, 1 part of a multi-day event. */
        private int type;
        private int shcemeColor;
        private String scheme;
        private Object obj;
        private String schemeId;
        private boolean systemCalendar;
        private int allDay;
        private long startDate;
        private long endDate;
        private boolean task;
        /** Days left of the event, this day included. */
        private int daysCount;
        /** First day of a bar segment (event start or start of a week line). */
        private boolean start;
        private long theFirstMillis;
        /** Row slot of the bar within the day. */
        private int position;

        public Scheme(int type, int shcemeColor, String scheme) {
            this.type = type;
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
        }

        public int getType() { return type; }
        public int getShcemeColor() { return shcemeColor; }
        public String getScheme() { return scheme; }
        public Object getObj() { return obj; }
        public void setObj(Object obj) { this.obj = obj; }
        public String getSchemeId() { return schemeId; }
        public void setSchemeId(String schemeId) { this.schemeId = schemeId; }
        public boolean isSystemCalendar() { return systemCalendar; }
        public void setSystemCalendar(boolean systemCalendar) { this.systemCalendar = systemCalendar; }
        public int getAllDay() { return allDay; }
        /** Same as getAllDay(); lets Kotlin write scheme.isAllDay = 1. */
        public int isAllDay() { return allDay; }
        public void setAllDay(int allDay) { this.allDay = allDay; }
        public long getStartDate() { return startDate; }
        public void setStartDate(long startDate) { this.startDate = startDate; }
        public long getEndDate() { return endDate; }
        public void setEndDate(long endDate) { this.endDate = endDate; }
        public boolean isTask() { return task; }
        public void setTask(boolean task) { this.task = task; }
        public int getDaysCount() { return daysCount; }
        public void setDaysCount(int daysCount) { this.daysCount = daysCount; }
        public boolean isStart() { return start; }
        public void setStart(boolean start) { this.start = start; }
        public long getTheFirstMillis() { return theFirstMillis; }
        public void setTheFirstMillis(long theFirstMillis) { this.theFirstMillis = theFirstMillis; }
        public int getPosition() { return position; }
        public void setPosition(int position) { this.position = position; }
    }
}
