/*
 * Reads and changes the device's system calendar through the CalendarContract provider for the
 * app's screens. queryCalendarEvents checks a user preference, the calendar permissions and the
 * set of calendars chosen for display, then hands a selection string to the shared instance query
 * in CalendarUtils. findEventById reuses the single-result model query over the whole time range.
 * Deletion runs after a permission request whose callback, EventDeleteCallback, calls back into
 * deleteEventAfterGrant. updateEvent writes times back in milliseconds, undoing the seconds
 * conversion and the all-day day trimming that the query side applies.
 */
package calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrandroid.main.bean.EventModel;
import com.rallarex.okrandroid.notes.bean.CalendarModel;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.util.AppPrefs;
import app.util.LogUtils;

public class CalendarManager extends CalendarUtils {

    /**
     * Requests both calendar permissions; the event with this id is deleted from the library's
     * grant callback, and nothing here deletes it on denial.
     */
    public static void requestCalendarPermission(Activity activity, long eventId) {
        XXPermissions
                .with(activity)
                .permission(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                )
                .request(new EventDeleteCallback(eventId));
    }

    public static EventModel findEventById(String eventId) {

        // Searches instances from time 0 to Long.MAX_VALUE so that any occurrence matches;
        // queryEventModels stops after the first kept row, so this yields one model, or null when
        // the event has no instance.
        List<EventModel> list = CalendarUtils.queryEventModels(MyApplication.getInstance(), 0, Long.MAX_VALUE, "event_id=?", new String[]{eventId});
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据开始结束时间，查询 CalendarContract.Instances
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return List<CalendarEventBean>
     */
    public static List<CalendarEventBean> queryCalendarEvents(long startTime, long endTime) {
        // Each of the three gates below returns a fresh empty list rather than null, so callers
        // can iterate without checks: the show-system-calendar preference, both calendar
        // permissions, and a non-empty set of chosen calendars.
        if (!AppPrefs.isShowSystemCalendar()) {
            return new ArrayList<CalendarEventBean>();
        }
        boolean hasCalendarPermission = XXPermissions.isGranted(MyApplication.getContext(), Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        if (!hasCalendarPermission) {
            return new ArrayList<CalendarEventBean>();
        }
        Collection<String> showCalendarIds = AppPrefs.getShowCalendarIds();
        StringBuffer sb = new StringBuffer();
        StringBuffer sb1 = new StringBuffer();
        // Builds the selection with the ids quoted inline, so no selection arguments are passed;
        // for ids 3 and 5 it becomes roughly calendar_id in (  '3'  ,  '5'  ).
        if (showCalendarIds.size() > 0) {
            sb.append(CalendarContract.Events.CALENDAR_ID);
            sb.append(" in ( ");
            for (String cid : showCalendarIds) {
                if (sb1.length() > 0) {
                    sb1.append(" , ");
                }
                sb1.append(" '" + cid + "' ");
            }
            sb.append(sb1);
            sb.append(" ) ");
        }

        // An empty chosen set would leave the query with no calendar filter and return events from
        // every calendar, so it yields no events instead.
        if (sb1.length() <= 0) {
            return new ArrayList<CalendarEventBean>();
        }
        return CalendarUtils.queryEventInstances(MyApplication.getContext(), startTime, endTime, sb.toString(), null);
    }

    public static void deleteEvent(long eventId, List perms, boolean all) {

        Uri deleteUri = null;
        // Deletes the event row by its id from Events, which also removes every instance of that
        // event.
        deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        int rows = MyApplication.getInstance().getContentResolver().delete(deleteUri, null, null);

    }

     public static   void deleteEventAfterGrant(long eventId, List perms, boolean all){
        deleteEvent( eventId,  perms,  all);
    }


    /**
     * Lists each calendar the provider exposes as a CalendarModel marked as shown, with both sysId
     * and uuid set to the provider row id. Color comes from the CAL_SYNC6 string when it is
     * non-empty, otherwise from the int calendar color mapped through mapCalendarColor.
     */
    @SuppressLint("Range")
    public static List<CalendarModel> queryCalendars(Context context) {
        List<CalendarModel> result = new ArrayList<>();
        LogUtils.logDebug("---=seleteCalendar");
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.CALENDAR_COLOR,
                CalendarContract.Calendars.CAL_SYNC6,
                CalendarContract.Calendars.CAL_SYNC7,
                CalendarContract.Calendars.CAL_SYNC8,

                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL


        };
        Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
        try {
        while (cursor.moveToNext()) {
            long calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            String account_type = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE));
            String account_name = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
            final String calendarTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
            String owner_account = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));
            int calendar_color = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR));
            String calendar_color_key = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CAL_SYNC6));
            String weekStart=cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CAL_SYNC7));
            String weekCnt=cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CAL_SYNC8));
            int calendar_access_level = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL));
            CalendarModel model = new CalendarModel();
            model.setSysId(calendarId + "");
            model.setTitle(calendarTitle);
            if (TextUtils.isEmpty(calendar_color_key)) {
                model.setColor(mapCalendarColor(calendar_color));
            } else {
                model.setColor(calendar_color_key);
            }

            model.setAccount_name(account_name);
            model.setUuid(calendarId + "");
            model.setAccount_type(account_type);
            model.setIsShow(1);
            model.setCaltype(1);
            model.setUserType(1);
            model.setPermissions(1);
            model.setAllowsModifications(0);
            // 700 and 600 are the provider's owner and editor access levels, the ones allowed to
            // change events; every other level leaves modifications off.
            if (calendar_access_level == 700 || calendar_access_level == 600) {
                model.setAllowsModifications(1);
            }
            model.getAllowsModifications();
            result.add(model);
        }
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            cursor.close();
        }
        return result;
    }


    /**
     * Takes begin and end as seconds strings, the form queryEventInstances produces, and writes
     * them as millisecond DTSTART and DTEND on the event row whose id is event_uuid; returns the
     * number of rows updated.
     */
    public static int updateEvent(CalendarEventBean event1) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        ContentResolver resolver = MyApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        long begin = Long.parseLong(event1.getBegin_time());
        long end = Long.parseLong(event1.getEnd_time());
        long startTime = begin * 1000;
        long endTime = end * 1000;

        values.put(CalendarContract.Events.DTSTART, startTime);
        event1.getAllDay();
        // Clearing DURATION leaves DTEND as the only end field on the row.
        values.put(CalendarContract.Events.DURATION, (String) null);
        values.put(CalendarContract.Events.DTEND, endTime);

        // Adds back the day queryEventInstances removed from all-day ends: end 86400 s becomes
        // 86,400,000 ms plus 86,400,000, giving 172,800,000 ms, the following midnight.
        if (event1.getAllDay()==1) {
            endTime = endTime + 24 * 60 * 60 * 1000;
            values.put(CalendarContract.Events.DTEND, endTime);
        }


        long eventID = Long.parseLong(event1.getEvent_uuid());
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
        int rows = resolver.update(updateUri, values, null, null);
        return rows;
    }


}
