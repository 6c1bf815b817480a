/*
 * Reads the year, zero-based month and day of month of two instants through Calendar, in the
 * default time zone and locale, and counts whole calendar months or years between them from those
 * fields alone.
 */
package calendar;

import java.util.Calendar;

/**
 * 计算两个日期之间的月份+年数
 */
public class CalendarSpan {
    public Calendar startCalendar;
    public Calendar endCalendar;
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;

    /**
     * 建立新的日期范围
     * @param startDateMillis 开始日期的毫秒数
     * @param endDateMillis 结束日期的毫秒数
     */
    public CalendarSpan(long startDateMillis, long endDateMillis){
        super();
        startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDateMillis);
        endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endDateMillis);
        startYear = startCalendar.get(Calendar.YEAR);
        endYear = endCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH);
        endMonth = endCalendar.get(Calendar.MONTH);
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 计算所涵盖的月份数
     */
    public int monthsBetween(){
        // Days are ignored, so 31 Jan to 1 Feb gives 0*12+(1-0)=1, and an end before the start
        // gives a negative count.
        return ((endYear-startYear)*12+(endMonth-startMonth));
    }

    /**
     * 计算所涵盖的年数
     */
    public int yearsBetween(){
        // Only the year fields count, so 31 Dec to 1 Jan of the next year gives 1.
        return endYear-startYear;
    }

}
