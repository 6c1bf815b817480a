/*
 * Moves a series start forward by the largest whole number of intervals counted between it and
 * endDate, in days, weeks, months or years, so iteration can begin near a window start. Each
 * method returns startDate when endDate is not after it, and parses the step from a decimal
 * string. One shared instance comes from getInstance.
 */
package calendar;

import java.util.Calendar;
import java.util.HashMap;

public class PeriodAdvancer {
    /**
     * Volatile so that the double-checked read in getInstance never sees a half-built object.
     */
    public volatile static PeriodAdvancer instance;

    public static PeriodAdvancer getInstance(){
        if (instance==null){
            synchronized (PeriodAdvancer.class){
                if (instance==null){
                    instance = new PeriodAdvancer();
                }
            }
        }
        return instance;
    }


    public long nextDailyPeriod(long startDate, long endDate,
                                String interval){
        if (endDate<=startDate) return startDate;
        int days=(int)((endDate-startDate)/(1000*60*60*24));
        long intervalDays=1;
        if(interval != null){
            // Non-numeric text throws NumberFormatException, and "0" would divide by zero below;
            // RecurrenceExpander turns an empty or "0" interval into "1" before calling.
            intervalDays=Integer.parseInt(interval);
        }
        long n=(days%intervalDays);
        // Rounds down to a multiple of the interval: 10 whole days with interval 3 gives 9, so the
        // result is startDate plus 9 days.
        n=(days/intervalDays)*intervalDays;
        return startDate+n*1000*60*60*24;
    }

    public long nextMonthlyPeriod(long startDate,
                                  long endDate, String intervalStr){
        if (endDate<=startDate)
            return startDate;
        // Months come from the year and month fields only: 15 Jan to 3 Apr is 3 months, so
        // interval 2 gives n=1 and a result of 15 Mar.
        int months=(new CalendarSpan(startDate, endDate)).monthsBetween();
        int interval=Integer.parseInt(intervalStr);
        int n=(months/interval);

        Calendar c= Calendar.getInstance();
        c.setTimeInMillis(startDate);
        // Calendar.add clamps the day of month, so 31 Jan plus one month gives the last day of
        // February.
        c.add(c.MONTH, n*interval);
        return c.getTime().getTime();
    }

    public long nextWeeklyPeriod(long startDate,
                                 long endDate, String intervalStr){
        if (endDate<=startDate)
            return startDate;
        long weeks = (endDate-startDate)/(1000*60*60*24)/7;
        long interval=Integer.parseInt(intervalStr);
        long n=weeks%interval;
        n=(weeks/interval)*interval;
        return startDate+n*7*1000*60*60*24;
    }

    public long nextYearlyPeriod(long startDate,
                                 long endDate, String intervalStr, HashMap<String, String>  params){
        if (endDate<=startDate)
            return startDate;
        CalendarSpan span=new CalendarSpan(startDate, endDate);
        int years=span.yearsBetween();
        int interval=Integer.parseInt(intervalStr);
        int n=(years/interval);
        Calendar c= Calendar.getInstance();
        c.setTimeInMillis(startDate);
        int startMonth=c.get(c.MONTH);
        c.add(c.YEAR, n*interval);
        // When BYMONTH is present, the start's month is kept; the day and time are kept too.
        if (params.get("BYMONTH")!=null){
            c.set(c.MONTH, startMonth);
        }
        return c.getTime().getTime();
    }
}
