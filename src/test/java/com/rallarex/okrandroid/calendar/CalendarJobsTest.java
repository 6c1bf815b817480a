/*
 * Robolectric tests that drive the calendar screen by synthetic touches: making schedules through
 * the editor and its repeat pickers, checking marks on the current month's grid, reading saved
 * rows back from StandInServer, and moving events by long-press drags. A ContentProvider
 * registered under CalendarContract's authority serves two calendars and one event, so the
 * system-calendar path can be read and written. Each test reaches openCalendar first, which fills
 * the screen field that the grid helpers need. Days are given as day-of-month numbers of the month
 * current when the test began.
 */
package com.rallarex.okrandroid.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.kr.activity.CustomRepeatActivity;
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity;
import com.rallarex.okrandroid.kr.activity.SelectRepeatActivity;
import com.rallarex.okrandroid.main.activity.HomeDataListActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.activity.OnDayCalendarListActivity;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrandroid.main.activity.SystemCalendarSettingActivity;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;
import com.rallarex.okrandroid.main.fragment.CalendarEventListFragment;
import com.rallarex.okrandroid.main.fragment.CalendarMonthFragment;
import com.rallarex.okrandroid.myview.calendarview.FullMonthView1;
import com.rallarex.okrandroid.notes.bean.CalendarModel;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.calendar.EventDetailDialog;
import app.util.AppPrefs;
import backend.StandInServer;

/** Jobs 25-28: schedules with repeat rules, the month calendar with system calendar events, the VIP-gated list switch. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest extends AppTestBase {
    /**
     * Null until openCalendar sets it; month, fragment, drag, save and showSystemCalendars all
     * dereference it.
     */
    private ActivityController<HomeDataListActivity> screen;
    /**
     * Captured once per test instance; day and key clone it, so every day number refers to this
     * one month.
     */
    private final java.util.Calendar now = java.util.Calendar.getInstance();

    @Before
    public void freshDatabase() {
        // Clears the app's local database before each test so rows saved by an earlier test cannot
        // mark days on the grid.
        OKRDataBase.getInstance().clearDataBase();
    }

    @Test
    public void weeklyScheduleWithIntervalShowsOnItsDays() {
        openCalendar();
        NewScheduleActivity s = newScheduleOn(3, "晨跑");
        // Opens the list of repeat presets from the editor's repeat row.
        s.findViewById(R.id.tv_repeat_everyday).performClick();
        SelectRepeatActivity select = follow(s, SelectRepeatActivity.class);
        RecyclerView presets = select.findViewById(R.id.rv_repeat);
        // The last preset row leads to the custom rule screen.
        row(presets, presets.getAdapter().getItemCount() - 1).performClick();
        CustomRepeatActivity custom = follow(select, CustomRepeatActivity.class);
        tapBelowCentre(custom.unitWheel);   // 天 -> 周
        tapBelowCentre(custom.numWheel);    // every 1 -> every 2
        RecyclerView week = custom.findViewById(R.id.week_recycler);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7.
        int weekday = day(3).get(java.util.Calendar.DAY_OF_WEEK); // list starts on Monday
        // Converts to the Monday-first list: Monday 2 gives (2 + 5) % 7 = 0, Sunday 1 gives 6.
        row(week, (weekday + 5) % 7).performClick();
        // Confirms the custom rule; giveBack below requires that this finished the screen.
        custom.titleLayout.findViewById(R.id.title_right_tv).performClick();
        // Results go back by hand, innermost first: custom rule to preset list, then preset list
        // to the editor.
        giveBack(custom, select);
        giveBack(select, s);
        // Sunday-first names, so DAY_OF_WEEK minus one indexes them; Wednesday 4 gives names[3].
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        assertEquals("每2周的" + names[weekday - 1], ((TextView) s.findViewById(R.id.iv_repeat_value_name)).getText().toString());
        save(s);
        JsonObject row = serverRow("晨跑");
        // The rule itself is the failure message, so a mismatch shows what was sent.
        assertTrue(row.get("r_rule").getAsString(), row.get("r_rule").getAsString().startsWith("FREQ=WEEKLY;INTERVAL=2;BYDAY="));
        List<String> expected = new ArrayList<>();
        // The grid may also hold days of neighbouring months (cell filters them with
        // isCurrentMonth); they count here too.
        for (Calendar d : month().q) {
            // Whole days from day 3, rounded so a day made an hour shorter or longer by daylight
            // saving still counts as one; day 17 gives 14 and is expected, day 10 gives 7 and is
            // not.
            long days = Math.round((d.getTimeInMillis() - day(3).getTimeInMillis()) / 86_400_000.0);
            if (days >= 0 && days % 14 == 0) expected.add(d.toString());
        }
        // Both lists are in grid order, so equals compares the exact set and sequence of marked
        // days.
        waitUntil("weekly marks", () -> expected.equals(daysOf("晨跑")));
    }

    @Test
    public void allDayEventIsStoredByDateAndMarksItsDay() {
        openCalendar();
        NewScheduleActivity s = newScheduleOn(5, "纪念日");
        // All-day is switched on before saving, so the row should carry a date and an empty time.
        s.findViewById(R.id.switch_all_day).performClick();
        save(s);
        JsonObject row = serverRow("纪念日");
        assertEquals(1, row.get("is_all_day").getAsInt());
        // %tF gives the year-month-day form with dashes.
        assertEquals(String.format("%tF", day(5)), row.get("begin_date").getAsString());
        assertEquals("", row.get("begin_time").getAsString());
        waitUntil("all-day mark", () -> daysOf("纪念日").equals(List.of(key(5))));
        // p[2] lies in the cell's date strip, so the tap lands on the day itself rather than on a
        // bar.
        float[] p = cell(month(), 5);
        touch(month(), MotionEvent.ACTION_DOWN, p[0], p[2]);
        touch(month(), MotionEvent.ACTION_UP, p[0], p[2]);
        idle();
        // The day list gets that day's events as a parcelable list under "dayOfTask".
        Intent list = started(screen.get(), OnDayCalendarListActivity.class);
        assertEquals("纪念日", list.<CalendarEventBean>getParcelableArrayListExtra("dayOfTask").get(0).getTitle());
    }

    @Test
    public void nonVipUserIsRefusedTheListView() {
        openCalendar();
        // The list-view button in the title bar; for this account it must show the purchase dialog
        // and leave the month fragment in place with no list fragment added.
        screen.get().findViewById(R.id.title_left3_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoBuyDialog);
        assertTrue(screen.get().isMonthView());
        assertTrue(fragment(CalendarMonthFragment.class).isVisible());
        assertNull(fragment(CalendarEventListFragment.class));
    }

    @Test
    public void systemCalendarEventAppearsOnceItsCalendarIsSwitchedOn() {
        // The provider is registered and the calendar permissions granted before the app opens the
        // calendar.
        Robolectric.setupContentProvider(SystemCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        openCalendar();
        // While the switch is off, the system event must mark no day.
        assertTrue(daysOf("评审").isEmpty());
        SystemCalendarSettingActivity settings = showSystemCalendars();
        // The provider places 评审 on day 8 of the current month.
        waitUntil("system event marked", () -> daysOf("评审").equals(List.of(key(8))));
        List<BaseNode> rows = settings.getCalendarAdapter().getData();
        for (int i = 0; i < rows.size(); i++) {
            // 工作 is the display name of calendar 1, which owns the event; tapping its row must
            // remove "1" from the shown ids.
            if (rows.get(i) instanceof CalendarModel && "工作".equals(((CalendarModel) rows.get(i)).getTitle())) {
                row(settings.findViewById(R.id.show_system_calendar_recycler), i).performClick();
            }
        }
        assertFalse(AppPrefs.getShowCalendarIds().contains("1"));
        // Pause and resume make the screen go through its resume path again, now without calendar
        // 1.
        screen.pause().resume();
        waitUntil("system event hidden", () -> daysOf("评审").isEmpty());
    }

    @Test
    public void movingAnEventChangesItsDate() {
        openCalendar();
        // Saved with no repeat rule and no all-day flag.
        save(newScheduleOn(10, "会议"));
        waitUntil("event marked", () -> daysOf("会议").equals(List.of(key(10))));
        drag("会议", 12);
        // begin_time is compared in seconds: midnight of day 12 in milliseconds divided by 1000.
        long moved = day(12).getTimeInMillis() / 1000;
        waitUntil("update sent", () -> serverRow("会议").get("begin_time").getAsLong() == moved);
        waitUntil("event moved", () -> daysOf("会议").equals(List.of(key(12))));
    }

    @Test
    public void tappingSystemEventOpensItsDetail() {
        openSystemEvent();
        Rect bar = bar("评审");
        touch(month(), MotionEvent.ACTION_DOWN, bar.exactCenterX(), bar.exactCenterY());
        touch(month(), MotionEvent.ACTION_UP, bar.exactCenterX(), bar.exactCenterY());
        waitUntil("detail dialog", () -> ShadowDialog.getLatestDialog() instanceof EventDetailDialog);
        EventDetailDialog d = (EventDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("评审", d.titleText.getText().toString());
        assertEquals("工作", d.calendarNameText.getText().toString());
    }

    @Test
    public void weeklySystemEventNamesSundayAndMondayApart() {
        openSystemEvent();
        ContentValues weekly = new ContentValues(); // the phone's calendar app repeats 评审 on Sundays and Mondays
        // The provider's update takes id 7 from the URI and ignores the selection, so only this
        // event gains the rule.
        weekly.put("rrule", "FREQ=WEEKLY;BYDAY=SU,MO");
        RuntimeEnvironment.getApplication().getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 7), weekly, null, null);
        Rect bar = bar("评审");
        touch(month(), MotionEvent.ACTION_DOWN, bar.exactCenterX(), bar.exactCenterY());
        touch(month(), MotionEvent.ACTION_UP, bar.exactCenterX(), bar.exactCenterY());
        waitUntil("detail dialog", () -> ShadowDialog.getLatestDialog() instanceof EventDetailDialog);
        // The expected text keeps the BYDAY order, Sunday before Monday.
        assertEquals("每1周的周日,周一", ((EventDetailDialog) ShadowDialog.getLatestDialog()).ruleText.getText().toString());
    }

    // ---- rules the drag rests on ----

    @Test
    public void draggedSystemEventMovesInTheSystemCalendar() {
        openSystemEvent();
        drag("评审", 9);
        waitUntil("system event moved", () -> daysOf("评审").equals(List.of(key(9))));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI, new String[]{"dtstart"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The event started at 10:00 on day 8; the drag must keep the hour, so dtstart is
            // midnight of day 9 plus 10 × 3,600,000 ms.
            assertEquals(day(9).getTimeInMillis() + 10 * 3_600_000L, c.getLong(0));
        }
    }

    // ---- the system's calendar provider, played by an in-memory database ----

    /** Calendars, events, their instances (one per event) and reminders for CalendarContract's authority. */
    public static class SystemCalendar extends ContentProvider {
        /**
         * Created in onCreate and held by the provider instance, so an update is visible to later
         * queries in the same test.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table Calendars(_id integer primary key, account_type text, account_name text,"
                    + " calendar_displayName text, ownerAccount text, calendar_color integer, cal_sync6 text,"
                    + " cal_sync7 text, cal_sync8 text, calendar_access_level integer)");
            db.execSQL("create table Events(_id integer primary key, calendar_id integer, title text, dtstart integer,"
                    + " dtend integer, duration text, rrule text, exdate text, description text, eventLocation text,"
                    + " allDay integer default 0, eventTimezone text)");
            db.execSQL("create table Reminders(_id integer primary key, event_id integer, minutes integer)");
            // begin and end copy dtstart and dtend and rrule is only passed through, so an event
            // with a repeat rule still yields a single row.
            db.execSQL("create view Instances as select e._id as event_id, e.title, e.dtstart, e.dtstart as begin,"
                    + " e.dtend as end, e.rrule, e.exdate, e.description, e.eventLocation, e.allDay, e.calendar_id,"
                    + " e.eventTimezone, c.calendar_access_level, c.calendar_displayName, c.calendar_color,"
                    + " c.account_type, c.account_name from Events e join Calendars c on c._id = e.calendar_id");
            // Two calendars are listed, but only calendar 1 receives an event.
            db.execSQL("insert into Calendars values (1, 'LOCAL', 'me', '工作', 'me', -16733458, null, null, null, 700)");
            db.execSQL("insert into Calendars values (2, 'LOCAL', 'me', '家庭', 'me', -47063, null, null, null, 700)");
            java.util.Calendar day = java.util.Calendar.getInstance();
            // Day 8 of the current month at 10:00:00; the millisecond is cleared next, and the
            // event lasts 3,600,000 ms, one hour.
            day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), 8, 10, 0, 0);
            day.set(java.util.Calendar.MILLISECOND, 0);
            db.execSQL("insert into Events(_id, calendar_id, title, dtstart, dtend) values (7, 1, '评审', ?, ?)",
                    new Object[]{day.getTimeInMillis(), day.getTimeInMillis() + 3_600_000});
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Instance URIs end in instances/when/begin/end, so segment 2 is the range start and
            // segment 3 its end, both in milliseconds.
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("instances")) {
                // Keeps instances overlapping the range, beginning before its end and ending after
                // its start; a caller's selection is ANDed inside parentheses.
                String within = "begin < " + Long.parseLong(path.get(3)) + " and end > " + Long.parseLong(path.get(2));
                selection = selection == null ? within : within + " and (" + selection + ")";
            }
            // Any first segment other than the three named, such as calendars, reads the Calendars
            // table.
            String table = path.get(0).equals("instances") ? "Instances" : path.get(0).equals("events") ? "Events"
                    : path.get(0).equals("reminders") ? "Reminders" : "Calendars";
            return db.query(table, projection, selection, args, null, null, order);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update goes to Events with the URI's last segment as _id; the selection and
            // its arguments are ignored.
            return db.update("Events", values, "_id = ?", new String[]{uri.getLastPathSegment()});
        }
        /**
         * getType returns null, insert returns null and delete reports no rows, so none of them
         * change the data.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    // ---- helpers ----

    /** Signs in and goes main screen -> home "日程", which opens the month calendar. */
    private void openCalendar() {
        signIn("13800000025");
        ActivityController<MainActivity> main = start(MainActivity.class);
        main.get().findViewById(R.id.home_calendar).performClick();
        // The calendar screen is built from the intent MainActivity started, keeping its extras,
        // and kept for the helpers.
        screen = Robolectric.buildActivity(HomeDataListActivity.class, started(main.get(), HomeDataListActivity.class)).setup();
        idle();
    }

    /** Long-presses an empty day of the month grid and lifts: the range selection opens the schedule editor. */
    private NewScheduleActivity newScheduleOn(int dayOfMonth, String title) {
        FullMonthView1 m = month();
        float[] p = cell(m, dayOfMonth);
        // Start and end points are equal, so no move event is sent and the press lifts where it
        // began.
        longPress(m, p[0], p[1], p[0], p[1]);
        // The range selection starts the editor from the calendar screen.
        NewScheduleActivity s = follow(screen.get(), NewScheduleActivity.class);
        ((EditText) s.findViewById(R.id.edit_view)).setText(title);
        return s;
    }

    /** Taps the editor's save text, waits for the screen to close and returns to the calendar. */
    private void save(NewScheduleActivity s) {
        s.findViewById(R.id.title_layout).findViewById(R.id.title_right_tv).performClick();
        // Waits for the editor to finish itself, then cycles the calendar through pause and
        // resume.
        waitUntil("schedule saved", s::isFinishing);
        screen.pause().resume();
    }

    /** Calendar screen's "more" -> system calendar settings -> switch on; then back on the calendar. */
    private SystemCalendarSettingActivity showSystemCalendars() {
        screen.get().findViewById(R.id.title_right_two_iv).performClick();
        SystemCalendarSettingActivity settings = follow(screen.get(), SystemCalendarSettingActivity.class);
        settings.findViewById(R.id.show_system_calendar_switch).performClick();
        // The provider holds two calendars; the list counts as loaded once it holds more than one
        // node.
        waitUntil("calendars listed", () -> settings.getCalendarAdapter().getData().size() > 1);
        assertTrue(AppPrefs.isShowSystemCalendar());
        // "1" is the id of the provider's calendar that owns 评审.
        assertTrue(AppPrefs.getShowCalendarIds().contains("1"));
        screen.pause().resume();
        return settings;
    }

    /** The month calendar with the system calendar shown: its event 评审 is marked on day 8. */
    private void openSystemEvent() {
        Robolectric.setupContentProvider(SystemCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        openCalendar();
        showSystemCalendars();
        waitUntil("system event marked", () -> daysOf("评审").equals(List.of(key(8))));
    }

    /** Long-presses the bar with this title and drags it to another day. */
    private void drag(String title, int toDay) {
        Rect bar = bar(title);
        float[] to = cell(month(), toDay);
        longPress(month(), bar.exactCenterX(), bar.exactCenterY(), to[0], to[1]);
    }

    /** Draws the month page and finds the (leftmost) bar with this title. */
    private Rect bar(String title) {
        FullMonthView1 m = month();
        m.draw(new Canvas(Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect bar = null;
        // Bar rectangles mapped to their schemes, read after the draw above; when one title has
        // several bars, the one with the smallest left edge wins.
        for (Map.Entry<Rect, Calendar.Scheme> e : m.rectSchemeMap.entrySet()) {
            if (title.equals(e.getValue().getScheme()) && (bar == null || e.getKey().left < bar.left)) bar = e.getKey();
        }
        assertNotNull("bar of " + title, bar);
        return bar;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets the row get laid out, since findViewHolderForAdapterPosition
        // returns null for rows that are not.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds and shows the screen of that type which the given screen started. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        T to = Robolectric.buildActivity(type, started(from, type)).setup().get();
        idle();
        return to;
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent next;
        // Intents of other types are consumed and skipped; the assertion fails once the queue is
        // empty.
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started from " + from, next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void giveBack(Activity finished, Activity caller) {
        // A result exists only after the screen has called finish.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent stands as the request, with its result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static void tapBelowCentre(View wheel) {
        // One item height below the centre is the entry after the selected one, so the tap moves
        // the wheel by one; the second of idle time lets it settle.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + ((com.contrarywind.view.WheelView) wheel).getItemHeight();
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void longPress(View v, float x, float y, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Holding 100 ms past the long-press timeout makes the view register a long press before
        // any move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The move is sent only when the target differs from the start point.
        if (toX != x || toY != y) touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // recycle returns the event to the shared pool once it is dispatched.
        e.recycle();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // First attached fragment of that type on the calendar screen, or null when there is none.
        return screen.get().getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** The page of this month in the fragment's month pager. */
    private FullMonthView1 month() {
        CalendarView cv = fragment(CalendarMonthFragment.class).requireView().findViewById(R.id.calendar_view);
        for (int i = 0; i < cv.getMonthViewPager().getChildCount(); i++) {
            FullMonthView1 v = (FullMonthView1) cv.getMonthViewPager().getChildAt(i);
            // java.util.Calendar counts months from 0 and the grid from 1, hence the + 1.
            if (v.z.getYear() == now.get(java.util.Calendar.YEAR) && v.z.getMonth() == now.get(java.util.Calendar.MONTH) + 1) return v;
        }
        throw new AssertionError("no page for this month");
    }

    /** x, a y low in a day's cell (below its bars) and a y in its date strip. */
    private float[] cell(FullMonthView1 m, int dayOfMonth) {
        // Position of that current-month day in the grid's day list, read row by row in seven
        // columns; get throws if the day is missing.
        int i = m.q.indexOf(m.q.stream().filter(c -> c.isCurrentMonth() && c.getDay() == dayOfMonth).findFirst().get());
        // For i = 10: column 3, row 1, giving x = 3.5 widths, y = 1.9 heights and a strip y of one
        // height plus 4.
        return new float[]{(i % 7 + 0.5f) * m.itemWidth, (i / 7 + 0.9f) * m.itemHeight, (i / 7) * m.itemHeight + 4};
    }

    /** The grid days (yyyyMMdd) that carry a mark with this title. */
    private List<String> daysOf(String title) {
        // Days whose schemes include one with this title, in grid order; days with no schemes are
        // skipped.
        return month().q.stream().filter(c -> c.getSchemes() != null && c.getSchemes().stream()
                .anyMatch(s -> title.equals(s.getScheme()))).map(Calendar::toString).collect(Collectors.toList());
    }

    private java.util.Calendar day(int dayOfMonth) {
        // Cloned so that setting fields leaves now unchanged; the result is midnight of that day.
        java.util.Calendar c = (java.util.Calendar) now.clone();
        c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), dayOfMonth, 0, 0, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c;
    }

    private String key(int dayOfMonth) {
        // Zero-padded year, month and day run together; day 5 gives a key ending in 05.
        return String.format("%tY%<tm%<td", day(dayOfMonth));
    }

    private static JsonObject serverRow(String title) {
        // Waits until a row with this title exists, then returns the first such row.
        waitUntil("commit of " + title, () -> StandInServer.rows("calendar_event").stream().anyMatch(r -> title.equals(r.get("title").getAsString())));
        return StandInServer.rows("calendar_event").stream().filter(r -> title.equals(r.get("title").getAsString())).findFirst().get();
    }
}
