/*
 * Turns rows from the calendar provider into the app's two event shapes and normalizes colors,
 * exception dates and reminder lists for them. queryEventInstances and queryEventModels both query
 * the Instances table for a time window, so recurring events arrive as separate occurrences. The
 * first builds a list of CalendarEventBean with times in seconds; the second builds at most one
 * EventModel with times in milliseconds plus reminders and exception dates. Both trim a day off
 * all-day ends and route colors through mapCalendarColor, which depends on toHexString.
 */
package calendar;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrandroid.main.bean.EventModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.util.DateUtils;
import app.util.LogUtils;

public class CalendarUtils {


    /**
     * 颜色转换，尽量转换成统一的颜色
     */
    public static String mapCalendarColor(int calendarColor) {
        // The map is rebuilt on every call; its keys use the #RRGGBB form toHexString produces,
        // uppercase with no alpha, so 0xFFFA2A2D looks up #FA2A2D and returns #F51818, while an
        // unlisted color such as 0xFF123456 comes back as #123456.
        HashMap<String, String> colorMap = new HashMap<>();
        // 红色
        colorMap.put("#FA2A2D", "#F51818");
        // 橘黄色
        colorMap.put("#FF7500", "#FC7515");
        // 黄色
        colorMap.put("#FFBF00", "#FEC02F");
        // 绿色
        colorMap.put("#47CC47", "#56E05E");
        // 浅蓝色
        colorMap.put("#00BFC9", "#1EBCD3");
        // 蓝色
        colorMap.put("#00AAEE", "#1DABF1");
        // 紫色
        colorMap.put("#8A2BE2", "#8F14EF");
        // 灰色
        colorMap.put("#808080", "#617D8A");

        String newColor = colorMap.get(toHexString(calendarColor));
        if (newColor == null) {
            newColor = toHexString(calendarColor);
        }
        return newColor;
    }


    /**
     * Returns one CalendarEventBean per instance in the window start..end, both in epoch
     * milliseconds, with begin and end turned into whole seconds as strings; a null cursor gives
     * an empty list. selection and selectionArg go straight to the provider, so callers filter by
     * calendar or event there.
     */
    @SuppressLint("Range")
    public static List<CalendarEventBean> queryEventInstances(Context ctx, long start, long end,
                                                              String selection, String[] selectionArg) {
        System.out.println("-------start---");
        long startTimeMill=System.currentTimeMillis();
        String[] projection = new String[] {"event_id", "title", "dtstart", "begin", "end", "rrule", "exdate","description", "eventLocation",
                "allDay", "calendar_access_level", "calendar_id", "calendar_displayName", "calendar_color", "account_type", "account_name", "eventTimezone"};

        List<CalendarEventBean> result = new ArrayList<>();

        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        // Instances takes the window as two path segments after the base URI, start then end, and
        // the provider expands recurrences only inside this window.
        ContentUris.appendId(builder, start);
        ContentUris.appendId(builder, end);

        Cursor c = ctx.getContentResolver()
                .query(builder.build(), projection, selection, selectionArg, null);

        if (c == null) {
            return result;
        }

        try {
        while (c.moveToNext()) {
            String eventId = c.getString(c.getColumnIndex("event_id"));
            // 事件标题
            String eventTitle = c.getString(c.getColumnIndex("title"));
            //start
            String dtStart = c.getString(c.getColumnIndex("dtstart"));
            //开始时间
            String startTime = c.getString(c.getColumnIndex("begin"));
            //结束时间
            String endTime = c.getString(c.getColumnIndex("end"));
            //重复规则
            String rule = c.getString(c.getColumnIndex("rrule"));
            //exdate
            String exdate = c.getString(c.getColumnIndex("exdate"));
            //描述
            String description = c.getString(c.getColumnIndex("description"));
            // 事件地址
            String location = c.getString(c.getColumnIndex("eventLocation"));
            // 是否全天
            int isallday = c.getInt(c.getColumnIndex("allDay"));
            // 权限控制
            int calendar_access_level = c.getInt(c.getColumnIndex("calendar_access_level"));
            // calendarId
            String calendar_id = c.getString(c.getColumnIndex("calendar_id"));
            // 日历标题
            String calendarName = c.getString(c.getColumnIndex("calendar_displayName"));

            // 日历color
            int calendarColor = c.getInt(c.getColumnIndex("calendar_color"));

            // 事件color
            int eventColor = c.getInt(c.getColumnIndex("calendar_color"));
             // 日历 account_type
            String account_type=c.getString(c.getColumnIndex("account_type"));
             // 日历 account_name
            String account_name=c.getString(c.getColumnIndex("account_name"));
             // 日历 eventTimezone
            String eventTimezone=c.getString(c.getColumnIndex("eventTimezone"));
            System.out.println("sfasdfasdf");
            System.out.print("eventId："+eventId);
            System.out.print("eventTitle："+eventTitle);
            System.out.print("  dtStart："+dtStart);
            System.out.print("  startTime："+startTime);
            System.out.print("  endTime："+endTime);
            System.out.print("  isallday："+isallday);
            System.out.print("  rule："+rule);
            System.out.print("  exdate："+exdate);
            System.out.print("  calendarColor："+mapCalendarColor(calendarColor));
            System.out.println("  calendarName："+calendarName);
            CalendarEventBean event = new CalendarEventBean();
            event.setEvent_uuid(eventId);
            event.setTitle(eventTitle);
            event.setKr_target_title(calendarName);
            event.setKr_target_uuid(calendar_id);

            // begin and end hold epoch milliseconds; dividing by 1000 truncates to whole seconds,
            // so 1,500 ms becomes 1.
            long firstD3 = Long.parseLong(startTime);
            long secondD3 =Long.parseLong(endTime);;
            long timeInterval = firstD3 / 1000;
            event.setBegin_time(String.valueOf(timeInterval));
            event.setTaskShowTime(String.valueOf(timeInterval));
            event.setStartTime(String.valueOf(timeInterval));
            // All-day instances end at the following midnight, so one day is removed to put the
            // end on the event's own day: begin 86,400,000 and end 172,800,000 give an end of
            // 86,400,000, and both become 86400 seconds. The clamp below keeps the end from ever
            // preceding the begin.
            if (isallday == 1) {
                // 全天
                secondD3 -= 86400000;
            }
            if (secondD3 < firstD3) {
                secondD3 = firstD3;
            }
            long timeInterval1 = secondD3 / 1000;
            event.setEnd_time(String.valueOf(timeInterval1));
            event.setEndTime(String.valueOf(timeInterval1));
            event.setAllDay(isallday);
            // All-day times sit at UTC midnight, so both ends are overwritten with the values
            // DateUtils.utcToLocalMillis returns, replacing the seconds set above.
            if (isallday == 1) {
                // 全天
                long localStart = DateUtils.utcToLocalMillis(firstD3);
                long localEnd = DateUtils.utcToLocalMillis(secondD3);
                long timeInterval2 = localStart / 1000;
                event.setBegin_time(String.valueOf(timeInterval2));
                event.setTaskShowTime(String.valueOf(timeInterval2));
                event.setStartTime(String.valueOf(timeInterval2));
                long timeInterval3 = localEnd / 1000;
                event.setEnd_time(String.valueOf(timeInterval3));
                event.setEndTime(String.valueOf(timeInterval3));

            }
            if (!TextUtils.isEmpty(rule)) {
                // 日历规则
                event.setRecurrence_rule(rule);
            }

            event.setSystemCalendar(true);
            // Both the event and calendar colors read the calendar_color column, so the bean
            // carries the calendar's mapped color.
            event.setKr_target_color(mapCalendarColor(eventColor));
            if (!TextUtils.isEmpty(description)) {
                // 日历 描述
                event.setRemark(description);
            }

            // 全天
            if (isallday == 1) {
                //过滤时间范围外的 全天 事件
                 if((firstD3>=start)&&(firstD3<=end)){

                     // All-day instances are kept only when their begin lies within start..end
                     // inclusive; timed instances are kept as the provider returns them.
                     result.add(event);
                 }

            }else {
                result.add(event);
            }
        }
        } finally {
            c.close();
        }

        System.out.println("-------startend---");
        return result;
    }



    /**
     * Runs the same Instances query as queryEventInstances but builds EventModel, keeping times in
     * milliseconds, normalizing exception dates through formatExDates and adding reminder minutes
     * from queryReminders, which costs one extra query per built row.
     */
    @SuppressLint("Range")
    public static List<EventModel> queryEventModels(Context ctx, long start, long end,
                                                    String selection, String[] selectionArg) {
        System.out.println("-------start---");
        String[] projection = new String[] {"event_id", "title", "dtstart", "begin", "end", "rrule", "exdate","description", "eventLocation",
                "allDay", "calendar_access_level", "calendar_id", "calendar_displayName", "calendar_color", "account_type", "account_name", "eventTimezone"};

        List<EventModel> result = new ArrayList<>();

        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        ContentUris.appendId(builder, start);
        ContentUris.appendId(builder, end);

        Cursor c = ctx.getContentResolver()
                .query(builder.build(), projection, selection, selectionArg, null);

        if (c == null) {
            return result;
        }

        // 只取第一个符合条件的事件
        try {
        // moveToNext runs before the size test, so the loop ends on the row after the first kept
        // event; all-day rows rejected by the range check do not stop it, so the result holds zero
        // or one model.
        while (c.moveToNext() && result.size() <= 0) {
            EventModel event=new EventModel();


            String eventId = c.getString(c.getColumnIndex("event_id"));
            // 事件标题
            String eventTitle = c.getString(c.getColumnIndex("title"));
            //start
            String dtStart = c.getString(c.getColumnIndex("dtstart"));
            //开始时间
            String startTime = c.getString(c.getColumnIndex("begin"));
            //结束时间
            String endTime = c.getString(c.getColumnIndex("end"));
            //重复规则
            String rule = c.getString(c.getColumnIndex("rrule"));
            //exdate
            String exdate = c.getString(c.getColumnIndex("exdate"));
            //描述
            String description = c.getString(c.getColumnIndex("description"));
            // 事件地址
            String location = c.getString(c.getColumnIndex("eventLocation"));
            // 是否全天
            int isallday = c.getInt(c.getColumnIndex("allDay"));
            // 权限控制
            int calendar_access_level = c.getInt(c.getColumnIndex("calendar_access_level"));
            // calendarId
            String calendar_id = c.getString(c.getColumnIndex("calendar_id"));
            // 日历标题
            String calendarName = c.getString(c.getColumnIndex("calendar_displayName"));

            // 日历color
            int calendarColor = c.getInt(c.getColumnIndex("calendar_color"));

            // 事件color
            int eventColor = c.getInt(c.getColumnIndex("calendar_color"));
            // 日历 account_type
            String account_type=c.getString(c.getColumnIndex("account_type"));
            // 日历 account_name
            String account_name=c.getString(c.getColumnIndex("account_name"));
            // 日历 eventTimezone
            String eventTimezone=c.getString(c.getColumnIndex("eventTimezone"));
            System.out.println("sfasdfasdf");
            System.out.print("eventId："+eventId);
            System.out.print("eventTitle："+eventTitle);
            System.out.print("  dtStart："+dtStart);
            System.out.print("  startTime："+startTime);
            System.out.print("  endTime："+endTime);
            System.out.print("  isallday："+isallday);
            System.out.print("  rule："+rule);
            System.out.print("  exdate："+exdate);
            System.out.print("  calendarColor："+mapCalendarColor(calendarColor));
            System.out.println("  calendarName："+calendarName);
            event.setEventId(eventId);
            event.setTitle(eventTitle);
            event.setCalendarName(calendarName);
            event.setCalendarId(calendar_id);

            long firstD3 = Long.parseLong(startTime);
            long secondD3 =Long.parseLong(endTime);;
            // Start stays the raw begin string in milliseconds; the all-day branch below replaces
            // it.
            event.setStartDate(startTime);
            if (isallday == 1) {
                // 全天
                secondD3 -= 86400000;
            }

            if (secondD3 < firstD3) {
                secondD3 = firstD3;
            }

            event.setEndDate(String.valueOf(secondD3));
            event.setAllDay(isallday);
            if (isallday == 1) {
                // 全天
                event.setStartDate(String.valueOf(DateUtils.utcToLocalMillis(firstD3)));
                event.setEndDate(String.valueOf(DateUtils.utcToLocalMillis(secondD3)));

            }
            event.setRecurrenceRule(rule);


            event.setCalendarColor(mapCalendarColor(calendarColor));

            event.setColor(mapCalendarColor(eventColor));

            event.setExDate(exdate);
            // The normalized exception list replaces the raw exdate value set on the line above.
            event.setExDate(formatExDates(exdate));
            event.setAccount_type(account_type);
            event.setAccount_name(account_name);
            event.setAlarms(queryReminders(ctx,eventId));
            event.setNotes(description);
            event.setLocation(location);
            event.setPermissions(1);
            // 全天
            if (isallday == 1) {
                //过滤时间范围外的 全天 事件
                if((firstD3>=start)&&(firstD3<=end)){
                    result.add(event);
                }

            }else {

                result.add(event);
            }

        }
        } finally {
            c.close();
        }

        System.out.println("-------startend---");
        return result;
    }




    /**
     * Rewrites a comma-separated exdate value as a comma-separated list of DateUtils ISO strings.
     * Entries longer than ten characters go through DateUtils.isoToMillis; shorter ones are read
     * as yyyyMMdd in the default time zone, so 20180313 becomes local midnight of that day. Empty
     * entries are skipped, unparsable short ones are dropped after printing the stack trace, and
     * null input gives an empty string.
     */
    public static String formatExDates(String exdate) {
        List<Long> exdates = new ArrayList<>();
        if (exdate == null) {
            return "";
        }
        //需要排除的日期：20180313
        String[] datas = exdate.split(",");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < datas.length; i++) {

            if(datas[i].length()==0){
                continue;
            }

            if(datas[i].length()>10){
                long  mills  =   DateUtils.getInstance().isoToMillis(datas[i]);
                exdates.add(mills);
            }else{
                try {
                    Date date = formatter.parse(datas[i]);
                    exdates.add(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Puts a comma before every entry after the first; with no entries the result is an empty
        // string.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < exdates.size(); i++) {
            if (i == 0) {
                long  exDateMills  =   exdates.get(i);
                sb.append(DateUtils.getInstance().millisToIso(exDateMills));
            } else {
                long exDateMills  =   exdates.get(i);
                sb.append("," + DateUtils.getInstance().millisToIso(exDateMills));
            }
        }
        return sb.toString();

    }


    /**
     * Sorts the given list in place, so the caller's list is reordered, then joins it with commas:
     * [15, 5, 30] gives 5,15,30 and an empty list gives an empty string.
     */
    public static String joinReminderMinutes(List<Integer> list) {
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();

    }

    /**
     * 查询事件的提醒分钟数，升序并以逗号拼接
     */
    @SuppressLint("Range")
    public static String queryReminders(Context ctx, String event_id) {
        String[] projection = new String[] {CalendarContract.Reminders.MINUTES};

        Cursor cursor = ctx.getContentResolver()
                .query(CalendarContract.Reminders.CONTENT_URI, projection, CalendarContract.Reminders.EVENT_ID + "=?", new String[] {event_id}, null);

        // A null cursor yields an empty string, the same result as an event with no reminders.
        if (cursor == null) return "";
        List<Integer> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int minutes = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES));
            list.add(minutes);
        }
        cursor.close();
        return joinReminderMinutes(list);

    }

    /**
     * Masks off the alpha byte and formats the remaining 24 bits as six uppercase hex digits, so
     * 0xFF0000FF gives #0000FF and 0x80ABCDEF gives #ABCDEF; any exception falls back to #FF7500.
     */
    public static String toHexString(int argb) {
        try {
            String hexCode = String.format("#%06X", (0xFFFFFF & argb));

            LogUtils.logTaggedMessage("====hexCode=",hexCode);
            return hexCode;
        } catch (Exception e) {
            return "#FF7500";
        }
    }


}
