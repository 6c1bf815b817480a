package com.rallarex.okrandroid.kr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.KRTb;
import com.rallarex.okrandroid.db.tb.TargetTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.kr.activity.LabelActivity;
import com.rallarex.okrandroid.kr.activity.NewTaskActivity;
import com.rallarex.okrandroid.kr.activity.TaskListActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import backend.StandInServer;

/** Jobs 20-23: create a task with KR and labels, complete/undo, the task tab, the task lists. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends AppTestBase {
    static KRTb kr;

    /** A signed-in user with one own target and KR (what a pull or the target editor leaves in Room). */
    @Before
    public void seedTarget() {
        signIn("13800000801");
        seed();
    }

    static void seed() {
        OKRDataBase.getInstance().clearDataBase(); // a fresh Room file in this test's app
        TargetTb target = new TargetTb("tg-1", "健身", "", "2020-01-01", "2099-12-31", "", "", 0, "#3F7CFF",
                0, 1, 1, 0, 0, "", "2020-01-01 00:00:00", "2020-01-01 00:00:00", 0);
        kr = new KRTb("kr-1", "tg-1", "每周跑步", 0, 100, "", "", 1, 1, "2020-01-01 00:00:00", "2020-01-01 00:00:00");
        offMain(() -> DbAddTool.INSTANCE.addTarget(target, new ArrayList<>(Arrays.asList(kr))));
    }

    /** Job 20 + 22: a task made from Home's today list with two new labels shows on the task tab for its day and under each label. */
    @Test
    public void newTaskWithTwoLabelsShowsOnTaskTabAndInLabel() {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        newTask(today, "写周报", "5", "工作", "复盘");
        waitUntil("todo_label_ref rows", () -> count("select * from todo_label_ref") == 2);
        waitUntil("commit_todo add", () -> StandInServer.rows("todo").size() == 1);
        assertEquals(2, StandInServer.rows("todo").get(0).getAsJsonArray("labels").size());

        main.findViewById(R.id.main_task).performClick();
        idle();
        View tab = main.findViewById(R.id.taskf_recycler_task);
        waitUntil("on the task tab today", () -> texts(tab).contains("[写周报]"));
        com.haibin.calendarview.CalendarView strip = main.findViewById(R.id.calendar_view);
        assertTrue("today's dot", strip.getCurrentWeekCalendars().stream().anyMatch(c -> c.isCurrentDay() && c.hasScheme()));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        strip.p(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DATE), false);
        waitUntil("not on the next day", () -> !texts(tab).contains("[写周报]"));

        for (String label : new String[]{"工作", "复盘"}) {
            LabelActivity page = openLabel(main, label);
            waitUntil("task under " + label, () -> texts(page.findViewById(R.id.recycler_view)).contains("[写周报]"));
        }
    }

    /** Job 21 + 23: ticking the task in today's list writes a score_log row (commit_finish_todo); ticking again removes it. */
    @Test
    public void completingWritesScoreLogAndUndoRemovesIt() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        newTask(today, "买跑鞋", "7");
        RecyclerView list = today.findViewById(R.id.recycler_view);
        waitUntil("listed today", () -> texts(list).contains("[买跑鞋]"));
        clickRow(list, "买跑鞋", R.id.iv_selected);
        waitUntil("score_log row", () -> count("select * from score_log where score=7 and type=1") == 1);
        waitUntil("score synced", () -> StandInServer.rows("score").size() == 1);
        assertEquals(1, StandInServer.rows("todo").get(0).get("is_finish").getAsInt());

        TaskListActivity finished = startList(main, TaskListActivity.TYPE_FINISHED_TASK_LIST);
        waitUntil("in the KR's finished list", () -> texts(finished.findViewById(R.id.recycler_view)).contains("[买跑鞋]"));

        waitUntil("refreshed", () -> texts(list).contains("[买跑鞋]"));
        Thread.sleep(600); // AppUtils.isFastClick drops taps closer than 500 ms
        clickRow(list, "买跑鞋", R.id.iv_selected);
        waitUntil("score_log row removed", () -> count("select * from score_log") == 0);
        waitUntil("unfinish synced", () -> StandInServer.rows("score").isEmpty());
        assertEquals(0, StandInServer.rows("todo").get(0).get("is_finish").getAsInt());
    }


    /** Job 20: save stays disabled while the title is empty, so nothing is written. */
    @Test
    public void emptyTitleIsRefused() {
        MainActivity main = start(MainActivity.class).get();
        TaskListActivity today = openToday(main);
        today.findViewById(R.id.title_right_two_iv).performClick();
        NewTaskActivity edit = follow(today);
        TextView save = edit.findViewById(R.id.title_right_tv);
        assertFalse(save.isEnabled());
        EditText title = edit.findViewById(R.id.edit_view);
        title.setText("x");
        assertTrue(save.isEnabled());
        title.setText("");
        assertFalse(save.isEnabled());
        assertFalse(edit.isFinishing());
        assertEquals(0, count("select * from todo"));
    }

    // ------------------------------------------------------------------ flows shared with LabelJobsTest

    static TaskListActivity openToday(MainActivity main) {
        main.findViewById(R.id.home_data_task_arrow).performClick();
        return follow(main);
    }

    static TaskListActivity startList(Activity from, int type) {
        Intent i = new Intent(from, TaskListActivity.class).putExtra(TaskListActivity.KEY_TYPE, type).putExtra(TaskListActivity.KEY_KR_TB, kr);
        TaskListActivity a = Robolectric.buildActivity(TaskListActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** Today's "+" -> NewTaskActivity: title, score, the KR through ChooseTaskKrActivity, new labels through LabelListActivity, save. */
    static void newTask(TaskListActivity today, String title, String score, String... labels) {
        today.findViewById(R.id.title_right_two_iv).performClick();
        NewTaskActivity edit = follow(today);
        ((EditText) edit.findViewById(R.id.edit_view)).setText(title);
        ((EditText) edit.findViewById(R.id.et_task_score)).setText(score);
        chooseKr(edit);
        if (labels.length > 0) {
            edit.findViewById(R.id.cl_tag).performClick();
            Activity pick = follow(edit);
            for (String label : labels) {
                pick.findViewById(R.id.tv_add_label).performClick();
                Dialog d = ShadowDialog.getLatestDialog();
                ((EditText) d.findViewById(R.id.et_label_name)).setText(label);
                d.findViewById(R.id.bt_add).performClick();
            }
            RecyclerView rv = pick.findViewById(R.id.recycler_view);
            for (String label : labels) {
                waitUntil("listed: " + label, () -> texts(rv).contains("[" + label + "]"));
                clickRow(rv, label, R.id.cl_item);
            }
            pick.findViewById(R.id.title_layout).findViewById(R.id.title_right_tv).performClick();
            giveResult(edit, pick);
        }
        edit.findViewById(R.id.title_right_tv).performClick();
        waitUntil("saved", edit::isFinishing);
        back(today);
    }

    /** The KR row -> ChooseTaskKrActivity: the target, then its KR, confirm. */
    static void chooseKr(NewTaskActivity edit) {
        edit.findViewById(R.id.tv_belong_to_kr).performClick();
        Activity choose = follow(edit);
        waitUntil("targets", () -> count(choose.findViewById(R.id.choose_task_recycler_target)) == 1);
        row(choose.findViewById(R.id.choose_task_recycler_target), 0).performClick();
        waitUntil("krs", () -> count(choose.findViewById(R.id.choose_task_recycler_kr)) == 1);
        row(choose.findViewById(R.id.choose_task_recycler_kr), 0).performClick();
        choose.findViewById(R.id.title_right_tv).performClick();
        giveResult(edit, choose);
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

    /** Taps a view of the first row showing the text. */
    static void clickRow(RecyclerView list, String text, int viewId) {
        for (int i = 0; i < count(list); i++) {
            if (texts(row(list, i)).contains("[" + text + "]")) {
                row(list, i).findViewById(viewId).performClick();
                return;
            }
        }
        fail("no row " + text);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
            CONTROLLERS.put(c.get(), c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** The activity comes back to the front (its child closed). */
    static void back(Activity a) {
        ActivityController<?> c = CONTROLLERS.get(a);
        if (c != null) c.pause().resume();
        idle();
    }

    /** Hands a finished child's result to the activity that started it. */
    static void giveResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Rows of a local query (read straight off Room's SQLite, as Room forbids main-thread DAO calls). */
    static int count(String sql) {
        try (android.database.Cursor c = OKRDataBase.getInstance().getOpenHelper().getReadableDatabase().query(sql)) {
            return c.getCount();
        }
    }

    static void offMain(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Visible texts under a view, "[text] " each (lists are laid out first). */
    static String texts(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 6000);
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
