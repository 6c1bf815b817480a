/*
 * Robolectric tests of the task flows. Each test signs in, seeds one own target with KR kr-1 in
 * Room, starts MainActivity and taps through real screens, then checks Room with SQL counts, the
 * StandInServer rows and the scheduled alarm. The static helpers at the bottom chain screens:
 * follow builds whichever activity was started last and records its controller in CONTROLLERS,
 * which save later uses to bring the list back in front. editor, labels and save are meant to run
 * in that order, as newTask does. LabelJobsTest reuses seed and these helpers.
 */
package com.rallarex.okrandroid.kr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.CalendarView;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.KRTb;
import com.rallarex.okrandroid.db.tb.TargetTb;
import com.rallarex.okrandroid.db.tb.TodoTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.kr.activity.LabelActivity;
import com.rallarex.okrandroid.kr.activity.NewTaskActivity;
import com.rallarex.okrandroid.kr.activity.PlannedActivity;
import com.rallarex.okrandroid.kr.activity.TaskListActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.fragment.TaskFragment;
import com.rallarex.okrandroid.myview.time.SelectStartDateAndEndDateView;
import com.rallarex.okrandroid.testing.AppTestBase;
import static com.rallarex.okrandroid.testing.Screens.*;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;

/** Jobs 20-23: create a task (KR, date, reminder, labels), complete/undo, the task tab, the task lists. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends AppTestBase {
    /**
     * Static and reassigned by every seed call, so a test can pass the same KRTb as an intent
     * extra, as the finished-list test does.
     */
    static KRTb kr;

    @Before
    public void seedTarget() throws Exception {
        signIn("13800000801");
        seed();
    }

    /** One own target with a KR in Room, as a pull or the target editor leaves it (tasks list under own targets only). */
    static void seed() throws InterruptedException {
        OKRDataBase.getInstance().clearDataBase(); // a fresh Room file in this test's app
        // The target's date range covers every day these tests use, including tasks one and two
        // months ahead.
        TargetTb target = new TargetTb("tg-1", "健身", "", "2020-01-01", "2099-12-31", "", "", 0, "#3F7CFF",
                0, 1, 1, 0, 0, "", "2020-01-01 00:00:00", "2020-01-01 00:00:00", 0);
        // The second argument ties this KR to target tg-1.
        kr = new KRTb("kr-1", "tg-1", "每周跑步", 0, 100, "", "", 1, 1, "2020-01-01 00:00:00", "2020-01-01 00:00:00");
        Thread t = new Thread(() -> DbAddTool.INSTANCE.addTarget(target, new ArrayList<>(Arrays.asList(kr)))); // Room refuses the main thread
        t.start();
        // Joining makes the seeded rows exist before any activity starts and queries them.
        t.join();
    }

    /** Jobs 20, 22, 24: a task a month ahead with a reminder and two new labels: on the task tab for its day (with its dot), under each label. */
    @Test
    public void newTaskWithTwoLabelsShowsOnTaskTabAndInLabel() {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        NewTaskActivity edit = editor(today, "写周报", "5");
        // Adding one month lets Calendar clamp the day. For example, day 31 in a 30-day next month
        // becomes day 30.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        edit.findViewById(R.id.tv_date_text).performClick(); // the date wheels: next month, same day and time
        SelectStartDateAndEndDateView wheels = edit.findViewById(R.id.select_date);
        WheelView year = wheels.findViewById(R.id.wl_year), month = wheels.findViewById(R.id.wl_month);
        // The wheel items are labels, so the index is found by the formatted text: the year number
        // with the suffix the adapter shows.
        year.setCurrentItem(((ArrayWheelAdapter<?>) year.getAdapter()).indexOf(day.get(Calendar.YEAR) + "年"));
        // Calendar.MONTH counts from 0 and the wheel from 1, so MONTH 0 looks up the item "1月".
        month.setCurrentItem(((ArrayWheelAdapter<?>) month.getAdapter()).indexOf((day.get(Calendar.MONTH) + 1) + "月"));
        wheels.onItemSelected(); // what the wheels' item-selected listener runs
        edit.findViewById(R.id.tv_remind_text).performClick();
        // The reminder option is picked from the dialog's list by its text.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), "1小时前", R.id.cl_all);
        labels(edit, "工作", "复盘");
        save(today, edit);
        // Two new labels on one task must give two ref rows.
        waitUntil("todo_label_ref rows", () -> count("select * from todo_label_ref") == 2);
        waitUntil("commit_todo add", () -> StandInServer.rows("todo").size() == 1);
        assertEquals(2, StandInServer.rows("todo").get(0).getAsJsonArray("labels").size());
        Calendar at = Calendar.getInstance();
        // begin_time is stored in seconds, so it is multiplied by 1000 to get milliseconds.
        at.setTimeInMillis(StandInServer.rows("todo").get(0).get("begin_time").getAsLong() * 1000);
        // Only the month is compared, because the month is the part the wheels changed.
        assertEquals(day.get(Calendar.MONTH), at.get(Calendar.MONTH));
        // This reads the next alarm scheduled with AlarmManager, which is where the reminder
        // lands.
        long alarm = shadowOf(main.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs();
        assertEquals(at.getTimeInMillis() - 3600_000, alarm); // JPush local notice one hour before

        main.findViewById(R.id.main_task).performClick();
        idle();
        View tab = main.findViewById(R.id.taskf_recycler_task);
        CalendarView strip = main.findViewById(R.id.calendar_view);
        strip.p(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DATE), false);
        // The tab's list is expected to show the task only once the strip is on the task's day.
        waitUntil("on the task tab for its day", () -> texts(tab).contains("[写周报]"));
        // The dot is the day's scheme in the week the strip shows.
        assertTrue("its dot", strip.getCurrentWeekCalendars().stream().anyMatch(c -> c.getDay() == at.get(Calendar.DATE) && c.hasScheme()));
        strip.r(); // back to today
        // Back on today, the task, which is due a month ahead, must leave the list.
        waitUntil("not today", () -> !texts(tab).contains("[写周报]"));

        for (String label : new String[]{"工作", "复盘"}) {
            LabelActivity page = openLabel(main, label);
            waitUntil("task under " + label, () -> texts(page.findViewById(R.id.recycler_view)).contains("[写周报]"));
        }
    }

    /** Jobs 21, 23: ticking today's task writes a score_log row (commit_finish_todo) and lists it as finished under its KR; ticking again removes it. */
    @Test
    public void completingWritesScoreLogAndUndoRemovesIt() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        // Score 7 is matched by the score_log query below, which ties the row to this task.
        newTask(today, "买跑鞋", "7");
        RecyclerView list = today.findViewById(R.id.recycler_view);
        waitUntil("listed today", () -> texts(list).contains("[买跑鞋]"));
        clickRow(list, "买跑鞋", R.id.iv_selected);
        // type=1 singles out the row written by ticking a task.
        waitUntil("score_log row", () -> count("select * from score_log where score=7 and type=1") == 1);
        waitUntil("score synced", () -> StandInServer.rows("score").size() == 1);
        assertEquals(1, StandInServer.rows("todo").get(0).get("is_finish").getAsInt());

        // This builds the KR's finished list directly, carrying the same kr object that seed
        // created.
        Intent finished = new Intent(main, TaskListActivity.class) // as KR detail opens it
                .putExtra(TaskListActivity.KEY_TYPE, TaskListActivity.TYPE_FINISHED_TASK_LIST).putExtra(TaskListActivity.KEY_KR_TB, kr);
        TaskListActivity krList = Robolectric.buildActivity(TaskListActivity.class, finished).setup().get();
        waitUntil("in the KR's finished list", () -> texts(krList.findViewById(R.id.recycler_view)).contains("[买跑鞋]"));

        // Without the pause, the second tap would fall within 500 ms of the first and be dropped.
        pause();
        clickRow(list, "买跑鞋", R.id.iv_selected);
        // Unticking must delete the score_log row locally and on the server.
        waitUntil("score_log row removed", () -> count("select * from score_log") == 0);
        waitUntil("unfinish synced", () -> StandInServer.rows("score").isEmpty());
        assertEquals(0, StandInServer.rows("todo").get(0).get("is_finish").getAsInt());
    }

    /** Job 21 rule: a repeating task stays open when ticked; each tick adds a score_log row, and there is no undo. */
    @Test
    public void repeatingTaskCountsEachTickAndStaysOpen() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        NewTaskActivity edit = editor(today, "晨跑", "1");
        ((CompoundButton) edit.findViewById(R.id.switch_repeat_finish)).setChecked(true); // now .. tomorrow 23:59
        save(today, edit);
        // Turning on the repeat switch stores is_recurrence=1.
        assertEquals(1, count("select * from todo where is_recurrence=1"));
        RecyclerView list = today.findViewById(R.id.recycler_view);
        // Two rounds: each one waits for the task to be listed as open, pauses, ticks it and
        // expects one more score row.
        for (int i = 1; i <= 2; i++) {
            waitUntil("listed open", () -> texts(list).contains("[晨跑]"));
            pause();
            clickRow(list, "晨跑", R.id.iv_selected);
            // n copies i because the lambda needs an effectively final value.
            int n = i;
            waitUntil("score rows " + n, () -> count("select * from score_log") == n);
        }
        // After two ticks the repeating task is still not finished.
        assertEquals(0, count("select * from todo where is_finish=1"));
        waitUntil("scores synced", () -> StandInServer.rows("score").size() == 2);
        assertEquals(0, StandInServer.rows("todo").get(0).get("is_finish").getAsInt());
    }

    /** Task tab: ticking a task's status button finishes that task, not the other. */
    @Test
    public void taskTabStatusButtonFinishesItsTask() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        newTask(today, "拉伸", "1");
        newTask(today, "买跑鞋", "2");
        main.findViewById(R.id.main_task).performClick();
        idle();
        RecyclerView tab = main.findViewById(R.id.taskf_recycler_task);
        waitUntil("both on the task tab", () -> texts(tab).contains("[拉伸]") && texts(tab).contains("[买跑鞋]"));
        pause();
        // Only the second task's status button is tapped.
        clickRow(tab, "买跑鞋", R.id.item_task_status);
        waitUntil("finished", () -> count("select * from todo where is_finish=1 and title='买跑鞋'") == 1);
        // The other task staying open shows the tap reached the row it was meant for.
        assertEquals(0, count("select * from todo where is_finish=1 and title='拉伸'"));
    }

    /** Task tab's month pages: turning to next month loads the marks from this month on (the listener's month counts from 1). */
    @Test
    public void monthPageTurnKeepsThisMonthsMarks() throws Exception {
        // lastDay is the last date of this month; later is the 10th of the month two months ahead.
        Calendar lastDay = Calendar.getInstance(), later = Calendar.getInstance();
        lastDay.set(Calendar.DATE, lastDay.getActualMaximum(Calendar.DATE));
        later.set(Calendar.DATE, 10);
        later.add(Calendar.MONTH, 2);
        Thread t = new Thread(() -> {
            for (Calendar c : new Calendar[]{lastDay, later}) {
                // The id uses the month, which differs for the two dates two months apart, so the
                // ids never collide. begin_time is passed in seconds.
                DbAddTool.INSTANCE.addTodo(new TodoTb("td-" + c.get(Calendar.MONTH), "交报告", 1, "kr-1", 0, String.valueOf(c.getTimeInMillis() / 1000),
                        "", "", 0, "", "2020-01-01 00:00:00", "2020-01-01 00:00:00"), null);
            }
        });
        t.start();
        t.join();
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.main_task).performClick();
        idle();
        CalendarView strip = main.findViewById(R.id.calendar_view);
        // This turns the month pager one page forward without animation, as a swipe would.
        strip.getMonthViewPager().setCurrentItem(strip.getMonthViewPager().getCurrentItem() + 1, false);
        waitUntil("marks two months on", () -> marked(strip, later));
        // marked checks every page the pager holds, so this month's page, next to the new one, is
        // still checked for lastDay's mark.
        assertTrue(marked(strip, lastDay));
    }

    /**
     * Scans the days of each month page currently attached to the pager for one that matches the
     * given date and has a scheme. The library counts months from 1, hence MONTH + 1.
     */
    private static boolean marked(CalendarView strip, Calendar day) {
        for (int i = 0; i < strip.getMonthViewPager().getChildCount(); i++) {
            for (com.haibin.calendarview.Calendar c : ((BaseMonthView) strip.getMonthViewPager().getChildAt(i)).q) {
                if (c.getYear() == day.get(Calendar.YEAR) && c.getMonth() == day.get(Calendar.MONTH) + 1
                        && c.getDay() == day.get(Calendar.DATE) && c.hasScheme()) return true;
            }
        }
        return false;
    }

    /** The planned list (PlannedActivity) keeps its task type in the fragment that the system recreates, as after a rotation. */
    @Test
    public void plannedListKeepsItsTypeWhenRecreated() {
        // Type 2 is passed as KEY_SELECT_TYPE.
        ActivityController<PlannedActivity> planned = Robolectric.buildActivity(PlannedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlannedActivity.class).putExtra(PlannedActivity.KEY_SELECT_TYPE, 2)).setup();
        // recreate destroys the activity and builds a new one from the saved state, as a rotation
        // does.
        planned.recreate();
        List<Fragment> lists = planned.get().getSupportFragmentManager().getFragments();
        assertTrue(lists.stream().anyMatch(f -> f instanceof TaskFragment));
        // Every TaskFragment found after recreation must still report type 2.
        for (Fragment f : lists) if (f instanceof TaskFragment) assertEquals(2, ((TaskFragment) f).getSelectType());
    }

    /** Job 20: save stays disabled while the title is empty, so nothing is written. */
    @Test
    public void emptyTitleIsRefused() {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        // The "+" opens the editor without going through editor(), so no KR is chosen and nothing
        // is typed yet.
        today.findViewById(R.id.title_right_two_iv).performClick();
        NewTaskActivity edit = follow(today);
        TextView save = edit.findViewById(R.id.title_right_tv);
        assertFalse(save.isEnabled());
        EditText title = edit.findViewById(R.id.edit_view);
        title.setText("x");
        assertTrue(save.isEnabled());
        title.setText("");
        assertFalse(save.isEnabled());
        // The editor is still open, so no save ran.
        assertFalse(edit.isFinishing());
        assertEquals(0, count("select * from todo"));
    }

    // ------------------------------------------------------------------ flows shared with LabelJobsTest

    /** Home -> today's tasks (TaskListActivity). */
    static TaskListActivity openToday(MainActivity main) {
        main.findViewById(R.id.home_data_task_arrow).performClick();
        return follow(main);
    }

    /** Today's "+" -> NewTaskActivity with title, score, the KR and new labels; saved. */
    static void newTask(TaskListActivity today, String title, String score, String... labels) {
        // With no labels given, labels returns without opening the label screen.
        NewTaskActivity edit = editor(today, title, score);
        labels(edit, labels);
        save(today, edit);
    }

    /**
     * Opens the editor from today's list and types the title and score. It then picks the only
     * target and its only KR in the chooser, confirms, and returns the editor still open and
     * unsaved.
     */
    static NewTaskActivity editor(TaskListActivity today, String title, String score) {
        today.findViewById(R.id.title_right_two_iv).performClick();
        NewTaskActivity edit = follow(today);
        ((EditText) edit.findViewById(R.id.edit_view)).setText(title);
        ((EditText) edit.findViewById(R.id.et_task_score)).setText(score);
        edit.findViewById(R.id.tv_belong_to_kr).performClick(); // ChooseTaskKrActivity: the target, its KR, confirm
        Activity choose = follow(edit);
        // Exactly one row is expected, because seed leaves one own target with one KR.
        waitUntil("targets", () -> count(choose.findViewById(R.id.choose_task_recycler_target)) == 1);
        row(choose.findViewById(R.id.choose_task_recycler_target), 0).performClick();
        waitUntil("krs", () -> count(choose.findViewById(R.id.choose_task_recycler_kr)) == 1);
        row(choose.findViewById(R.id.choose_task_recycler_kr), 0).performClick();
        choose.findViewById(R.id.title_right_tv).performClick();
        giveResult(edit, choose);
        return edit;
    }

    /** The label row -> LabelListActivity (pick mode): add each label, tick it, confirm. */
    static void labels(NewTaskActivity edit, String... labels) {
        // No labels means the label screen is never opened.
        if (labels.length == 0) return;
        edit.findViewById(R.id.cl_tag).performClick();
        Activity pick = follow(edit);
        // All labels are added through the dialog first; ticking happens in a second pass once
        // each label is listed.
        for (String label : labels) {
            pick.findViewById(R.id.tv_add_label).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_label_name)).setText(label);
            d.findViewById(R.id.bt_add).performClick();
        }
        RecyclerView rv = pick.findViewById(R.id.recycler_view);
        for (String label : labels) {
            // Each new label is awaited before it is ticked, since adding is asynchronous.
            waitUntil("listed: " + label, () -> texts(rv).contains("[" + label + "]"));
            clickRow(rv, label, R.id.cl_item);
        }
        pick.findViewById(R.id.title_layout).findViewById(R.id.title_right_tv).performClick();
        giveResult(edit, pick);
    }

    /**
     * Taps save and waits for the editor to finish, then runs the list's pause and resume. today
     * must have been opened through follow, or its CONTROLLERS lookup returns null.
     */
    static void save(TaskListActivity today, NewTaskActivity edit) {
        edit.findViewById(R.id.title_right_tv).performClick();
        waitUntil("saved", edit::isFinishing);
        CONTROLLERS.get(today).pause().resume(); // the list is in front again
        idle();
    }

    /** Mine -> 标签 -> LabelListActivity; the label's row -> LabelActivity. */
    static LabelActivity openLabel(MainActivity main, String name) {
        main.findViewById(R.id.mainMine).performClick();
        idle();
        main.findViewById(R.id.tv_tag).performClick();
        Activity labels = follow(main);
        RecyclerView rv = labels.findViewById(R.id.recycler_view);
        waitUntil("labels", () -> texts(rv).contains("[" + name + "]"));
        clickRow(rv, name, R.id.cl_item);
        return follow(labels);
    }

    /**
     * Maps each activity built by follow to its controller so later helpers can drive its
     * lifecycle. Entries are only ever added.
     */
    static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    /** Builds and resumes the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // Idling first lets the click's startActivity run before the started intent is read.
        idle();
        // The shadow returns the next started intent and consumes it, so each start is followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            // The class comes from the intent's component. setup runs create, start and resume
            // with the intent as given.
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
            CONTROLLERS.put(c.get(), c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, not as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** A user's pause between taps: AppUtils.isFastClick drops taps closer than 500 ms (wall clock); rows settle after 500 ms (looper). */
    static void pause() throws InterruptedException {
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Taps a view of the first row showing the text. */
    static void clickRow(RecyclerView list, String text, int viewId) {
        // Only the first row showing the text is tapped; if no row shows it, the test fails.
        for (int i = 0; i < count(list); i++) {
            if (texts(row(list, i)).contains("[" + text + "]")) {
                row(list, i).findViewById(viewId).performClick();
                return;
            }
        }
        fail("no row " + text);
    }
}
