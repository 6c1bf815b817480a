package com.rallarex.okrandroid.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.*;
import com.rallarex.okrandroid.db.tool.DbSelectTool;
import com.rallarex.okrandroid.kr.activity.*;
import com.rallarex.okrandroid.kr.widget.*;
import com.rallarex.okrandroid.login.activity.WebViewActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.mine.activity.SelectWidgetTargetActivity;
import com.rallarex.okrandroid.myview.time.SelectStartDateAndEndDateView;
import com.rallarex.okrandroid.testing.AppTestBase;
import static com.rallarex.okrandroid.testing.Screens.offMain;
import static com.rallarex.okrandroid.testing.Screens.row;
import com.rallarex.okrmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.OutputStream;
import java.util.*;

import app.util.AppPrefs;
import backend.StandInServer;
import cn.jpush.android.api.*;
import cn.jpush.android.service.JPushMessageReceiver;

/** Jobs 50-55 (issue 14): home-screen widgets, push messages, task reminders, WeChat share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetJobsTest.Host.class)
public class WidgetJobsTest extends AppTestBase {

    /** The launcher's side: views given for a provider go to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Android ignores a PNG's quality; Robolectric's legacy bitmaps store quality 100 raw (over the SDK's 64 KB thumbnail cap). */
    @Implements(Bitmap.class)
    public static class Png extends ShadowLegacyBitmap {
        @Implementation
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            return super.compress(format, format == Bitmap.CompressFormat.PNG ? 0 : quality, stream);
        }
    }

    /** Job 50: a placed list widget counts two ongoing targets made in the editor, and lists them. */
    @Test
    public void listWidgetShowsTwoOngoingTargets() throws Exception {
        MainActivity main = signedInMain("13800001401");
        // Robolectric hands a broadcast naming one provider to every provider whose filter matches; Android
        // gives it to the named one only, so the single-target provider (no widget of it placed) is left out.
        shadowOf(app()).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof SingleEventWidget)
                .forEach(w -> app().unregisterReceiver(w.broadcastReceiver));
        AppPrefs.setUserVipState(1); // a second target needs VIP; paid by the test only
        int id = widgets().createWidget(DeskTopWidget.class, R.layout.widget_desktop);
        newTarget(main, "晨跑", 30);
        newTarget(main, "读书", 30);
        waitUntil("count", () -> "2".equals(text(widgets().getViewFor(id), R.id.tv_target_count)));

        TargetListviewService service = Robolectric.buildService(TargetListviewService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        View row = rows.getViewAt(0).apply(main, null);
        assertTrue(text(row, R.id.tv_name).matches("晨跑|读书"));
        assertEquals("0%", text(row, R.id.tv_progress));
    }

    /** Job 52: the single widget shows the days left of the target chosen in its configure screen. */
    @Test
    public void singleWidgetShowsTheChosenTargetsDaysLeft() throws Exception {
        MainActivity main = signedInMain("13800001402");
        newTarget(main, "考证", 10);
        int id = singleWidgetFor(main);
        waitUntil("days left", () -> "10".equals(text(widgets().getViewFor(id), R.id.tv_day_num)));
        assertEquals("考证", text(widgets().getViewFor(id), R.id.tv_target_name));
    }

    /** The single widget counts a target that ends today as running (还有), not as 已结束. */
    @Test
    public void singleWidgetCountsTheLastDayAsRunning() throws Exception {
        MainActivity main = signedInMain("13800001407");
        newTarget(main, "交稿", 0);
        int id = singleWidgetFor(main);
        waitUntil("drawn", () -> "交稿".equals(text(widgets().getViewFor(id), R.id.tv_target_name)));
        assertEquals("还有", text(widgets().getViewFor(id), R.id.tv_day_title));
    }

    /** A new single widget whose configure screen picks the only target; returns its id. */
    private int singleWidgetFor(MainActivity main) {
        int id = widgets().createWidget(SingleEventWidget.class, R.layout.widget_single_target);
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 110);
        AppWidgetManager.getInstance(app()).updateAppWidgetOptions(id, size);

        Intent configure = new Intent(main, SelectWidgetTargetActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        SelectWidgetTargetActivity pick = Robolectric.buildActivity(SelectWidgetTargetActivity.class, configure).setup().get();
        RecyclerView list = pick.findViewById(R.id.target_recycler);
        waitUntil("targets", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        pick.findViewById(R.id.page_title).findViewById(R.id.title_right_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        return id;
    }

    /** Job 53: a custom push message with an action and type makes the main screen pull. */
    @Test
    public void customPushMessageStartsAPull() {
        signedInMain("13800001403");
        waitUntil("first pull", () -> pulls() >= 1);
        int before = pulls();
        CustomMessage message = new CustomMessage();
        message.extra = "{\"action\":\"sync\",\"type\":\"todo\"}";
        JPushMessageReceiver.deliverMessage(app(), message);
        waitUntil("pull after the push", () -> pulls() > before);
    }

    /** Job 53: opening a notice of type url opens WebViewActivity on its remark. */
    @Test
    public void urlNoticeOpensWebView() {
        signIn("13800001404");
        NotificationMessage notice = new NotificationMessage();
        notice.notificationTitle = "公告";
        notice.notificationExtras = "{\"action\":\"notice\",\"type\":\"url\",\"remark\":\"https://okr.example/notice\"}";
        JPushMessageReceiver.deliverNotificationOpened(app(), notice);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://okr.example/notice", opened.getStringExtra("webviewloadUrl"));
    }

    /** Job 54: a task with "5分钟前" is scheduled 5 minutes before it begins and posted then. */
    @Test
    public void taskReminderIsPostedAtItsTime() throws Exception {
        MainActivity main = signedInMain("13800001405");
        long begin = (System.currentTimeMillis() / 60_000 + 120) * 60_000; // two hours on, whole minute
        NewTaskActivity.Companion.startNewTaskActivityByHome(main, begin);
        NewTaskActivity task = Robolectric.buildActivity(NewTaskActivity.class, next(main)).setup().get();
        ((EditText) task.findViewById(R.id.edit_view)).setText("交周报");
        task.findViewById(R.id.tv_remind_text).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 2).findViewById(R.id.cl_all).performClick();
        task.findViewById(R.id.title_right_tv).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        waitUntil("reminder scheduled", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(begin - 300_000, alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        idle();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("交周报", posted.extras.getString(Notification.EXTRA_TITLE));
    }

    /** Job 55: sharing a target to WeChat sends the SDK request titled with the target. */
    @Test
    @Config(shadows = WidgetJobsTest.Png.class)
    public void shareBuildsTheWeChatRequestWithTheTitle() throws Exception {
        MainActivity main = signedInMain("13800001406");
        newTarget(main, "晨跑", 30);
        waitUntil("target synced", () -> StandInServer.rows("target").size() == 1);
        TargetTb[] target = new TargetTb[1];
        offMain(() -> target[0] = DbSelectTool.INSTANCE.selectTargetTbByStarting().get(0));
        ShareActivity.Companion.startShareActivity(main, target[0], R.color.colorTheme);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next(main)).setup().get();
        share.findViewById(R.id.title_layout).findViewById(R.id.title_right_two_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        Intent wx = next(share);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertTrue(wx.getStringExtra("_wxobject_title").endsWith("给你共享了一份目标\"晨跑\""));
    }

    /** The target editor: a title, an end date daysLeft on, one KR as NewKRActivity returns it, 完成. */
    private static void newTarget(Activity from, String title, int daysLeft) throws Exception {
        NewTargetActivity page = Robolectric.buildActivity(NewTargetActivity.class, new Intent(from, NewTargetActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.et_view)).setText(title);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, daysLeft);
        ((SelectStartDateAndEndDateView) page.findViewById(R.id.select_start_date_and_end_date)).setEndCalendarDate(end);
        Thread.sleep(600); // past AppUtils.isFastClick's interval, here and below
        row(page.findViewById(R.id.recycler_view_kr), 0).findViewById(R.id.tv_new_kr).performClick();
        Intent ask = shadowOf(page).getNextStartedActivity();
        KRTb kr = new KRTb(UUID.randomUUID().toString(), ask.getStringExtra("key_target_uuid"), title + "KR", 0, 100, "", "", 1, 1,
                "2024-01-01 00:00:00", "2024-01-01 00:00:00");
        shadowOf(page).receiveResult(ask, NewKRActivity.RESULT_CODE_ADD_KR, new Intent().putExtra(NewKRActivity.KEY_KR_TB, kr));
        Thread.sleep(600);
        page.findViewById(R.id.title_layout).findViewById(R.id.title_right_tv).performClick();
        waitUntil("target saved", page::isFinishing);
    }

    private MainActivity signedInMain(String mobile) {
        signIn(mobile);
        OKRDataBase.getInstance().clearDataBase();
        return start(MainActivity.class).get();
    }

    private int pulls() {
        return (int) server.requests().stream().filter(r -> r.endsWith("okr/pull_task_datas")).count();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    private static String text(View root, int id) {
        TextView v = root == null ? null : root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private static Intent next(Activity from) {
        waitUntil("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
