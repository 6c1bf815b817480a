/*
 * Turns a stored repeating event into one copy per occurrence inside a display window [extBegin,
 * extEnd]. expandRecurrence reads FREQ and INTERVAL from the event's RRULE. The per-frequency
 * methods then move the series start toward the window start with PeriodAdvancer. After that,
 * generateOccurrences or expandWithDuration runs biweekly's RRULE date iterator from that seed and
 * clones the event for each date it keeps. Timed events hold their times in seconds, which are
 * converted to milliseconds for the iteration. One shared instance comes from getInstance.
 */
package calendar;

import android.text.TextUtils;

import biweekly.ICalVersion;

import com.rallarex.okrandroid.main.bean.CalendarEventBean;

import biweekly.io.ParseContext;
import biweekly.io.scribe.property.ICalPropertyScribe;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.parameter.ICalParameters;
import biweekly.property.RecurrenceRule;
import biweekly.util.Recurrence;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class RecurrenceExpander {
    /**
     * Volatile so that the double-checked read in getInstance never sees a half-built object.
     */
    public volatile static RecurrenceExpander instance;

    public static RecurrenceExpander getInstance(){
       if (instance==null){
           synchronized (RecurrenceExpander.class){
               if (instance==null){
                   instance = new RecurrenceExpander();
               }
           }
       }
       return instance;
    }

    /**
     * returns a map of the key-value pairs, which are specified
     * in the RRULE string <code>rrule</code>.
     */
    public HashMap<String,String> parseRuleParams(String rrule){
        // Every "RRULE:" occurrence is removed, so prefixed and bare rules both work; a null rrule
        // throws here.
        rrule=rrule.replace("RRULE:", "");
        HashMap<String, String> params=new HashMap<String, String>();
        String[] paramList=rrule.split(";");
        for (int i=0;i<paramList.length;i++){
            // Only the first two pieces of each part are used: "FREQ=DAILY;INTERVAL=2" gives
            // {FREQ=DAILY, INTERVAL=2}, a part without "=" is skipped, and a repeated key keeps
            // its last value.
            String[] pair=paramList[i].split("=");
            if (pair.length>=2)
                params.put(pair[0], pair[1]);
        }
        return params;
    }

    /**
     * Expands the recurring event <code>taskData</code> into its occurrences
     * between <code>extBegin</code> and <code>extEnd</code>.
     * @return the occurrences, or null if the FREQ of the rule is not supported
     */
    public List<CalendarEventBean> expandRecurrence(long duration,
                                  CalendarEventBean taskData, long extBegin, long extEnd ){
        String rrule = taskData.getR_rule();
        String r1 = "1";
        // A recurrence_rule of "1" selects the daily branch with interval 1, whatever r_rule says.
        if(TextUtils.equals(taskData.getRecurrence_rule() , r1)){
            rrule ="FREQ=DAILY;INTERVAL=1";
        }
        if(rrule.contains("RRULE:")){
            rrule = rrule.replace("RRULE:","");
            // The stripped rule is written back to the event, so later reads of r_rule see it
            // without the prefix.
            taskData.setR_rule(rrule);
        }
        HashMap<String, String> param=parseRuleParams(rrule);
        String interval=param.get("INTERVAL");
        // A missing, empty or zero INTERVAL becomes "1", which keeps PeriodAdvancer from dividing
        // by zero.
        if (interval==null || interval.equals("") || TextUtils.equals(param.get("INTERVAL"), "0"))
            interval="1";
        String freq=param.get("FREQ");
        // FREQ must be present, because a null freq makes this call throw. Every branch passes
        // updateSeries 1, so expansion goes through generateOccurrences.
        if (freq.equals("DAILY")){
            return expandDaily(duration, taskData, extBegin, extEnd,
                    interval, 1 );
        }
        if (freq.equals("WEEKLY")){
            return expandWeekly(duration, taskData, extBegin, extEnd,
                    interval, 1);
        }
        if (freq.equals("MONTHLY")){
            return expandMonthly(duration, taskData, extBegin, extEnd,
                    interval, 1);
        }
        else if (freq.equals("YEARLY")){
            return expandYearly(duration, taskData, extBegin, extEnd,
                    interval, 1, param);
        }
        // HOURLY or any value other than the four handled yields null, not an empty list.
        return null;
    }

    /**
     * Lists the occurrences from <code>duration</code> on that start in
     * [extBegin, extEnd] and inside the target date range, for at most 1000 iterations.
     */
    public final List<CalendarEventBean> generateOccurrences(long duration, long extBegin, long extEnd,
                                                        CalendarEventBean taskData) {
        //taskData中的值是秒，需要转换成毫秒
        long startDateMillis;
        long endDateMillis;
        // These are the event's own first start and end. All-day events are read from their day
        // strings and timed ones from second counts. Their difference is the length given to every
        // copy.
        if (taskData.is_all_day() == 1){
            startDateMillis = DateUtils.getInstance().parseDayToMillis(taskData.getBegin_date());
            endDateMillis = DateUtils.getInstance().parseDayToMillis(taskData.getEnd_date());
        }else {
            startDateMillis = Long.parseLong(taskData.getBegin_time()) * 1000;
            endDateMillis = Long.parseLong(taskData.getEnd_time()) * 1000;
        }
        // The KR target range begins on the parsed day. Its end gets one day added, so occurrences
        // on the end date itself still pass the < test below.
        long kr_target_begin_date_mills = DateUtils.parseMillisWithPattern(taskData.getKr_target_begin_date(),"yyyy-MM-dd");
        long kr_target_end_date_mills = DateUtils.parseMillisWithPattern(taskData.getKr_target_end_date(),"yyyy-MM-dd") + (1000*60*60*24);
        // An event with no KR has no target range, so its series is not cut off.
        if (TextUtils.isEmpty(taskData.getKr_target_end_date())) kr_target_end_date_mills = Long.MAX_VALUE;
        List<CalendarEventBean> occurrenceDatesList = new ArrayList<>();
        // The seed (duration) comes from PeriodAdvancer; a window that ends before it holds no
        // occurrence.
        if (extEnd < duration){
            return occurrenceDatesList;
        }
        // When the target range ends before the seed, only the original event is returned, as the
        // same object rather than a copy.
        if (kr_target_end_date_mills < duration){
            occurrenceDatesList.add(taskData);
            return occurrenceDatesList;
        }
        long firstDate = duration;
        ICalPropertyScribe rrulePraser =new RecurrenceRuleScribe();
        ParseContext goptions = new ParseContext();
        goptions.setVersion(ICalVersion.V2_0);

        String rrule = taskData.getR_rule().replace("RRULE:","");
        // WKST=SU is appended so that weeks start on Sunday for week-based rules; biweekly parses
        // the text as iCalendar 2.0.
        RecurrenceRule ical = (RecurrenceRule)rrulePraser.parseText(
                rrule+";WKST=SU", null,new ICalParameters(), goptions);
        Recurrence rule = ical.getValue();
        // Iteration starts at the seed, and dates are computed in the device's default time zone.
        Iterator<Date> dates = ical.getDateIterator(new Date(firstDate), TimeZone.getTimeZone(TimeZone.getDefault().getID()));

        if(extEnd < firstDate){
            return occurrenceDatesList;
        }
        int listLength = 0;

        while(dates.hasNext()) {
            long startmillis = dates.next().getTime();

            // On the first pass, an unchanged copy of the event is added first if two things hold:
            // the iterator's first date is not the seed itself, and the event's own start lies in
            // the window.
            if(listLength == 0 && firstDate != startmillis &&
                    extBegin <= startDateMillis && startDateMillis  <= extEnd){
                occurrenceDatesList.add(taskData.clone());
            }

            listLength++;
            CalendarEventBean calendarTaskBean = taskData.clone();

            calendarTaskBean.setStartTime("" + startmillis/1000);
            // Each copy keeps the event's length: a 9:00 to 10:30 event placed at 14:00 ends at
            // 15:30. Times are written back as seconds.
            calendarTaskBean.setEndTime("" + ( startmillis + (endDateMillis - startDateMillis) )/1000);
            calendarTaskBean.setTaskShowTime(startmillis/1000 + "");

            // Dates come in ascending order, so the first one past extEnd ends the scan and is not
            // added.
            if(startmillis > extEnd )
            {
                break;
            }

            // A kept date must also start on or after extBegin and inside the KR range, whose
            // padded end is exclusive; the upper window bound is left to the break above.
            if((startmillis >= extBegin && startmillis  >= kr_target_begin_date_mills && startmillis < kr_target_end_date_mills)){
                occurrenceDatesList.add(calendarTaskBean);
            }

            // The cap also counts dates that fell before extBegin.
            if(listLength == 1000)
                break;
        }
        return occurrenceDatesList;
    }

    public final List<CalendarEventBean> expandDaily(long duration,
                     CalendarEventBean taskData, long extBegin, long extEnd, String interval, int updateSeries) {
        // updateSeries 2 selects expandWithDuration and any other value selects
        // generateOccurrences. Both get the series start moved toward extBegin: a start on day 0
        // with interval 3 and a window from day 10.5 seeds the iterator at day 9.
        if (updateSeries == 2){
            return expandWithDuration(PeriodAdvancer.getInstance().
                    nextDailyPeriod(duration,
                            extBegin, interval), extBegin, extEnd, taskData);
        }
        else {
            return generateOccurrences(PeriodAdvancer.getInstance().
                    nextDailyPeriod(duration,
                            extBegin, interval), extBegin, extEnd, taskData);
        }
    }

    public final List<CalendarEventBean> expandMonthly(long duration,
                           CalendarEventBean taskData, long extBegin, long endDate, String interval, int updateSeries) {
        // Same dispatch as expandDaily, with month steps; endDate is the window end.
        if (updateSeries == 2){
            return expandWithDuration(PeriodAdvancer.getInstance().
                    nextMonthlyPeriod(duration,
                            extBegin, interval), extBegin, endDate, taskData);
        }
        else
        return generateOccurrences(PeriodAdvancer.getInstance().
                nextMonthlyPeriod(duration,
                        extBegin, interval),
                extBegin , endDate, taskData);
    }

    /**
     * Lists the occurrences from <code>duration</code> on that start in [extBegin, extEnd],
     * each shifted to keep the event's length, for at most 100 iterations.
     */
    public final List<CalendarEventBean> expandWithDuration(long duration, long extBegin,
                                                       long extEnd, CalendarEventBean taskData) {
        // These are read before the all-day check, so begin_time and end_time must parse as
        // numbers even for all-day events.
        long startDateMillis = Long.parseLong(taskData.getBegin_time()) * 1000;
        long endDateMillis = Long.parseLong(taskData.getEnd_time()) * 1000;
        boolean isAllDayTask  = taskData.is_all_day() == 1;
        if(isAllDayTask ){
            startDateMillis = DateUtils.getInstance().parseDayToMillis(taskData.getBegin_date());
            endDateMillis = DateUtils.getInstance().parseDayToMillis(taskData.getEnd_date());
        }
        long firstDate = duration;


        ICalPropertyScribe rrulePraser =new RecurrenceRuleScribe();
        ParseContext goptions = new ParseContext();
        goptions.setVersion(ICalVersion.V2_0);

        String rrule = taskData.getR_rule().replace("RRULE:","");
        RecurrenceRule ical = (RecurrenceRule)rrulePraser.parseText(
                rrule+";WKST=SU", null, new ICalParameters(), goptions);
        Recurrence rule = ical.getValue();
        Iterator<Date> dates = ical.getDateIterator(new Date(firstDate), TimeZone.getTimeZone(TimeZone.getDefault().getID()));

        List<CalendarEventBean> occurrenceDatesList = new ArrayList<>();

        int listLength = 0;
        while(dates.hasNext()) {
            long startmillis = dates.next().getTime();

            // Same first-pass rule as generateOccurrences: the original is added as is when the
            // iterator did not start at the seed and the event's own start is in the window.
            if(listLength == 0 && firstDate != startmillis &&
                    extBegin <= startDateMillis && startDateMillis  <= extEnd){
                occurrenceDatesList.add(taskData.clone());
            }

            // Dates are ascending, so the first one past extEnd returns at once and is not counted
            // toward the cap.
            if(startmillis > extEnd )
                return occurrenceDatesList;

            listLength++;

            // Unlike generateOccurrences, no KR range applies here, and extEnd is inclusive.
            if(startmillis >= extBegin && startmillis <= extEnd){
                CalendarEventBean calendarTaskBean = taskData.clone();
                // Copies keep the event's length; all-day copies get day strings and timed copies
                // get second counts.
                long endtime = startmillis + (endDateMillis - startDateMillis);
                if(isAllDayTask){
                    calendarTaskBean.setBegin_date(DateUtils.getInstance().formatDayMillis(startmillis));
                    calendarTaskBean.setEnd_date(DateUtils.getInstance().formatDayMillis(endtime));
                }else{
                    calendarTaskBean.setBegin_time( startmillis/1000 +"");
                    calendarTaskBean.setEnd_time( endtime/1000 + "");
                }
                occurrenceDatesList.add(calendarTaskBean);
            }

            // Counts every date examined up to extEnd, including those before extBegin.
            if(listLength == 100)
                break;
        }

        return occurrenceDatesList;
    }

    public final List<CalendarEventBean> expandWeekly(long duration,
             CalendarEventBean taskData, long extBegin, long extEnd, String interval, int updateSeries) {
        // Same dispatch as expandDaily, with 7-day steps.
        if (updateSeries == 2){
            return expandWithDuration(PeriodAdvancer.getInstance().
                    nextWeeklyPeriod(duration,
                            extBegin, interval), extBegin, extEnd, taskData);
        }
        else {
            return generateOccurrences(PeriodAdvancer.getInstance().
                    nextWeeklyPeriod(duration,
                            extBegin, interval), extBegin, extEnd, taskData);
        }
    }

    public final List<CalendarEventBean> expandYearly(long duration,
          CalendarEventBean taskData, long extBegin, long extEnd,
          String interval, int updateSeries, HashMap<String, String> params) {

        // Same dispatch, with year steps; params is passed on so that PeriodAdvancer can see
        // BYMONTH.
        if (updateSeries == 2){
            return expandWithDuration(PeriodAdvancer.getInstance().
                    nextYearlyPeriod(duration,
                            extBegin, interval, params), extBegin, extEnd, taskData);
        }
        else {
            return generateOccurrences(PeriodAdvancer.getInstance().
                    nextYearlyPeriod(duration,
                            extBegin, interval, params), extBegin, extEnd, taskData);
        }

    }
}
