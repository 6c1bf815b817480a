/*
 * Robolectric tests that drive the main screen from end to end. Each test signs in and may seed
 * server data by posting sync bodies through the app's own HTTP client. It then starts
 * MainActivity, waits for the startup pull, and works through tabs, dialogs and the activities the
 * screen starts. Results are checked in adapter data, Room rows and the rows StandInServer holds.
 * mainController keeps the current main screen so a test can pause, resume, restart or destroy it
 * to make the screen reload or pull again. The helpers lay out RecyclerViews to reach their rows
 * and run Room reads on a worker thread.
 */
package com.rallarex.okrandroid.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.FileTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity;
import com.rallarex.okrandroid.main.activity.H5Activity;
import com.rallarex.okrandroid.main.activity.HomeDataListActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.activity.SearchActivity;
import com.rallarex.okrandroid.main.bean.FilterBean;
import com.rallarex.okrandroid.main.bean.HomeDataBean;
import com.rallarex.okrandroid.main.bean.TaskBean;
import com.rallarex.okrandroid.main.dialog.AppUpdateDialog;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;
import com.rallarex.okrandroid.main.dialog.H5ActivityDialog;
import com.rallarex.okrandroid.kr.activity.NewTargetActivity;
import com.rallarex.okrandroid.main.fragment.HomeFragment;
import com.rallarex.okrandroid.main.fragment.TargetFragment;
import com.rallarex.okrandroid.main.fragment.MineFragment;
import com.rallarex.okrandroid.kr.activity.NewTaskActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import static com.rallarex.okrandroid.testing.Screens.count;
import static com.rallarex.okrandroid.testing.Screens.texts;
import com.rallarex.okrmanagement.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.http.MindNotesSearcher;
import app.util.AppPrefs;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends AppTestBase {

    /**
     * Seconds since the epoch, taken once when the class loads and sent as begin_time so seeded
     * tasks count as planned now; for example 1700000000123 ms gives "1700000000".
     */
    private static final String NOW = String.valueOf(System.currentTimeMillis() / 1000);

    /** Posts a sync body as another device of the signed-in user would, through the app's client. */
    private static void post(String path, String json) throws Exception {
        // The path is appended to one fixed base URL, and the request is executed here before the
        // helper returns, so each seeding step is issued in order.
        MindNotesSearcher.getInstance().post("https://api.example/index.php/" + path, json).execute();
    }

    /** A target with one KR on the server. */
    private static void serverTarget(String uuid, String title, String krUuid, String krTitle) throws Exception {
        // krs is a JSON array carried as a string inside the body, which is why its quotes are
        // escaped twice; the date range around the present makes the target ongoing.
        post("okr/commit_target", "{\"op_type\":\"add\",\"target_uuid\":\"" + uuid + "\",\"title\":\"" + title
                + "\",\"begin_date\":\"2020-01-01\",\"end_date\":\"2099-12-31\",\"color\":\"#FF15B4CB\",\"krs\":\"[{\\\"kr_uuid\\\":\\\""
                + krUuid + "\\\",\\\"title\\\":\\\"" + krTitle + "\\\",\\\"end_score\\\":10}]\"}");
    }

    /** A task planned now on the server, under a KR or none. */
    private static void serverTodo(String uuid, String title, String krUuid) throws Exception {
        // An empty krUuid seeds a task with no KR; score is fixed at 1.
        post("okr/commit_todo", "{\"op_type\":\"add\",\"todo_uuid\":\"" + uuid + "\",\"title\":\"" + title
                + "\",\"kr_uuid\":\"" + krUuid + "\",\"begin_time\":\"" + NOW + "\",\"score\":1}");
    }

    /**
     * Reassigned by every startMain call, so lifecycle calls always act on the most recently
     * started main screen.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void freshDatabase() {
        // Runs before each test so rows written by an earlier test's pull cannot show up in this
        // one's lists.
        OKRDataBase.getInstance().clearDataBase(); // a fresh Room file in this test's app
    }

    /** Starts the main screen and waits until its startup pull is written. */
    private MainActivity startMain() {
        mainController = start(MainActivity.class);
        // The pull counts as written once the stored last-pull time is no longer "0", so this wait
        // only works if that value reads "0" before the pull.
        waitUntil("pull", () -> !"0".equals(AppPrefs.getPullDataLastTime()));
        return mainController.get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first added fragment of that class, or null; callers dereference the result
        // directly, so a missing fragment fails with a NullPointerException.
        return a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).map(cls::cast).findFirst().orElse(null);
    }

    /** A click past AppUtils.isFastClick's 500 ms guard, which reads the real clock. */
    private static void guardedClick(View v) throws InterruptedException {
        // 600 ms leaves a 100 ms margin past the guard, even when the previous guarded click
        // happened just before.
        Thread.sleep(600);
        v.performClick();
    }

    /** The row at pos, after laying the list out. */
    private static View row(RecyclerView rv, int pos) {
        // An unattached RecyclerView has no size and binds no holders, so it is measured 1080 px
        // wide exactly and up to 6000 px tall, then laid out; a height of at least 1 still gets
        // layout to run when the list measures 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // A position that was not bound within the 6000 px layout fails here, with the position in
        // the message.
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    /** The item titles a home list shows. */
    private static List<String> titles(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream().map(o -> o instanceof HomeDataBean
                ? ((HomeDataBean) o).getItemName() : o instanceof com.rallarex.okrandroid.db.tb.TodoTb
                ? ((com.rallarex.okrandroid.db.tb.TodoTb) o).getTitle() : String.valueOf(o)).collect(Collectors.toList());
    }

    /** Room refuses the main thread: reads run on a worker. */
    private static <T> T offMain(Callable<T> read) {
        try {
            // Any exception from the read, including an ExecutionException from get, becomes an
            // AssertionError so the test fails and keeps the cause.
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView homeList(MainActivity main, int id) {
        // The search covers only HomeFragment's view, and fails with a NullPointerException if
        // that fragment is not added.
        return fragment(main, HomeFragment.class).getView().findViewById(id);
    }

    @Test
    public void tabsSwitch() {
        signIn("13800000011");
        MainActivity main = startMain();
        // Home is the tab selected at startup; every click below is followed by idle so the
        // fragment transaction commits before visibility is checked.
        assertTrue(main.findViewById(R.id.mainHome).isSelected());
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        assertTrue(main.findViewById(R.id.mainTarget).isSelected());
        assertFalse(main.findViewById(R.id.mainHome).isSelected());
        assertTrue(fragment(main, TargetFragment.class).isVisible());
        assertFalse(fragment(main, HomeFragment.class).isVisible());
        main.findViewById(R.id.mainMine).performClick();
        idle();
        assertTrue(fragment(main, MineFragment.class).isVisible());
        assertFalse(fragment(main, TargetFragment.class).isVisible());
        main.findViewById(R.id.mainHome).performClick();
        idle();
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(main.findViewById(R.id.mainMine).isSelected());
    }

    @Test
    public void pullFillsHomeLists() throws Exception {
        signIn("13800000012");
        serverTarget("t-read", "读书计划", "k-read", "读完十本书");
        serverTodo("d-linked", "读第一章", "k-read");
        serverTodo("d-loose", "买书架", "");
        MainActivity main = startMain();
        RecyclerView tasks = homeList(main, R.id.home_recycler_task);
        RecyclerView saved = homeList(main, R.id.home_recycler);
        // Both lists fill asynchronously after the pull, so the wait lasts until each one has at
        // least one item.
        waitUntil("home lists", () -> !titles(tasks).isEmpty() && !titles(saved).isEmpty());
        // today's tasks are those under a KR; the task without one is among the saved items
        assertEquals(List.of("读第一章"), titles(tasks));
        assertEquals(List.of("买书架"), titles(saved));
        // The counter's "1" is the single task seeded with an empty kr_uuid.
        assertEquals("暂存 1", ((TextView) fragment(main, HomeFragment.class).getView().findViewById(R.id.home_data_type)).getText().toString());
    }

    @Test
    public void videoFileRowListedOnHome() {
        signIn("13800000016");
        RecyclerView saved = homeList(startMain(), R.id.home_recycler);
        offMain(() -> {
            // The file row is added after the home lists have loaded, so it is not shown until the
            // screen reads again.
            DbAddTool.INSTANCE.addFile(new FileTb("v-1", "", 5, "https://oss.example/a.mp4", "旅行.mp4", 2048, "2024-01-01 00:00:00", "2024-01-01 00:00:00"));
            return null;
        });
        // Pausing and resuming the main screen makes home read its lists again, which brings in
        // the row added above.
        mainController.pause().resume();
        waitUntil("listed", () -> count(saved) == 1);
        assertEquals("旅行.mp4", ((TextView) row(saved, 0).findViewById(R.id.item_home_data_title)).getText().toString());
    }

    @Test
    public void forcedUpdateDialogStays() {
        signIn("13800000013");
        // The server now reports a higher version with the forced flag set.
        StandInServer.setVersion("9.9.9", "https://dl.example/okr.apk", true);
        startMain();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("V9.9.9", ((TextView) d.findViewById(R.id.dialog_appupdate_txt_updatevision)).getText().toString());
        // With the close icon gone and back ignored, a forced update cannot be dismissed.
        assertEquals(View.GONE, d.findViewById(R.id.dialog_appupdate_img_close).getVisibility());
        d.onBackPressed();
        idle();
        assertTrue(d.isShowing());
    }

    @Test
    public void quickAddTaskShowsOnHome() throws Exception {
        signIn("13800000014");
        MainActivity main = startMain();
        // The quick-add button sits behind the fast-click guard, so it is clicked through
        // guardedClick.
        guardedClick(fragment(main, HomeFragment.class).getView().findViewById(R.id.home_quick_add));
        idle();
        Dialog quick = ShadowDialog.getLatestDialog();
        // Cell 2 of the quick-add sheet is the one that starts NewTaskActivity, as the assertion
        // below checks.
        row(quick.findViewById(R.id.recycler), 2).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTaskActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is paused and stopped while the task screen runs; restarting and
        // resuming it later makes home reload and show the new task.
        mainController.pause().stop();
        NewTaskActivity task = Robolectric.buildActivity(NewTaskActivity.class, next).setup().get();
        ((EditText) task.findViewById(R.id.edit_view)).setText("整理书桌");
        task.findViewById(R.id.title_right_tv).performClick();
        // Saving finishes the task screen, so isFinishing signals that the save click went
        // through.
        waitUntil("saved", task::isFinishing);
        mainController.restart().resume();
        RecyclerView saved = homeList(main, R.id.home_recycler);
        waitUntil("home shows the task", () -> titles(saved).contains("整理书桌"));
        waitUntil("posted", () -> StandInServer.rows("todo").stream().anyMatch(r -> r.get("title").getAsString().equals("整理书桌")));
    }

    @Test
    public void typeListFilteredByTarget() throws Exception {
        signIn("13800000015");
        serverTarget("t-a", "跑步目标", "k-a", "跑完半马");
        serverTarget("t-b", "读书目标", "k-b", "读完一本");
        serverTodo("d-a", "晨跑五公里", "k-a");
        serverTodo("d-b", "读二十页", "k-b");
        MainActivity main = startMain();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.home_task).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        HomeDataListActivity list = Robolectric.buildActivity(HomeDataListActivity.class, next).setup().get();
        View decor = list.getWindow().getDecorView();
        RecyclerView tasks = decor.findViewById(R.id.fragment_task_list_recycler);
        // Both seeded tasks must appear before filtering, so the filter has something to exclude.
        waitUntil("both tasks unfiltered", () -> taskTitles(tasks).size() == 2);
        list.findViewById(R.id.title_right_one_iv).performClick();
        RecyclerView targets = decor.findViewById(R.id.filter_recycler_target);
        waitUntil("filter targets", () -> targets.getAdapter().getItemCount() == 2);
        // The filter lists targets in no fixed order, so the index of "跑步目标" is picked by checking
        // the first item's title.
        int a = ((BaseQuickAdapter<FilterBean, ?>) targets.getAdapter()).getData().get(0).getTitle().equals("跑步目标") ? 0 : 1;
        row(targets, a).performClick();
        idle();
        decor.findViewById(R.id.popup_filter_txt_sure).performClick();
        // After confirming, only the task under the chosen target's KR is left.
        waitUntil("filtered", () -> taskTitles(tasks).equals(List.of("晨跑五公里")));
    }

    /**
     * Every item is cast to TaskBean, so this helper only fits lists made up of TaskBean items.
     */
    private static List<String> taskTitles(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream()
                .map(o -> (TaskBean) o).filter(t -> !t.getTodo_uuid().isEmpty()) // day headers have none
                .map(TaskBean::getTitle).collect(Collectors.toList());
    }

    /** Two loose tasks linked one after the other, each to its own KR: a pick links only the task whose button was tapped. */
    @Test
    public void linkTaskToKr() throws Exception {
        signIn("13800000016");
        serverTarget("t-l", "健身目标", "k-l", "每周三练");
        serverTarget("t-m", "阅读目标", "k-m", "每月两本");
        serverTodo("d-l", "办健身卡", "");
        serverTodo("d-m", "借一本书", "");
        MainActivity main = startMain();
        RecyclerView saved = homeList(main, R.id.home_recycler);
        waitUntil("tasks on home", () -> titles(saved).containsAll(List.of("办健身卡", "借一本书")));
        for (String[] pick : new String[][]{{"办健身卡", "d-l", "健身目标", "k-l"}, {"借一本书", "d-m", "阅读目标", "k-m"}}) {
            // The row is found by title because the saved list's order is not fixed; this id comes
            // from com.rallarex.okrandroid.R, not the okrmanagement R used elsewhere.
            row(saved, titles(saved).indexOf(pick[0])).findViewById(com.rallarex.okrandroid.R.id.item_home_add_kr).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ChooseTaskKrActivity.class.getName(), next.getComponent().getClassName());
            ChooseTaskKrActivity choose = Robolectric.buildActivity(ChooseTaskKrActivity.class, next).setup().get();
            RecyclerView targets = choose.findViewById(R.id.choose_task_recycler_target);
            waitUntil("targets", () -> targets.getAdapter().getItemCount() == 2);
            // The target row whose texts contain the wanted title is chosen, whichever position it
            // holds.
            row(targets, texts(row(targets, 0)).contains(pick[2]) ? 0 : 1).performClick();
            choose.findViewById(R.id.title_right_tv).performClick(); // a target alone is not enough
            assertEquals("请选择KR", ShadowToast.getTextOfLatestToast());
            assertFalse(choose.isFinishing());
            RecyclerView krs = choose.findViewById(R.id.choose_task_recycler_kr);
            // Once a target is chosen, its KR list loads with the single seeded KR.
            waitUntil("krs", () -> krs.getAdapter().getItemCount() == 1);
            row(krs, 0).performClick();
            choose.findViewById(R.id.title_right_tv).performClick();
            assertTrue(choose.isFinishing());
            // Room must hold the chosen KR on exactly the task whose button was tapped.
            waitUntil("stored", () -> pick[3].equals(offMain(() -> OKRDataBase.getInstance().todoDao().selectTodoById(pick[1]).getKr_uuid())));
            waitUntil("union posted", () -> StandInServer.rows("todo").stream()
                    .anyMatch(r -> r.get("todo_uuid").getAsString().equals(pick[1]) && r.get("kr_uuid").getAsString().equals(pick[3])));
            // A task that has a KR leaves the saved list, so the next pick's row index is read
            // again from the updated list.
            waitUntil("off the saved list", () -> !titles(saved).contains(pick[0]));
        }
        // the first task kept its own KR
        assertEquals("k-l", offMain(() -> OKRDataBase.getInstance().todoDao().selectTodoById("d-l").getKr_uuid()));
        assertTrue(StandInServer.rows("todo").stream().anyMatch(r -> r.get("todo_uuid").getAsString().equals("d-l") && r.get("kr_uuid").getAsString().equals("k-l")));
    }

    @Test
    public void searchFindsByPartOfTitle() throws Exception {
        signIn("13800000017");
        serverTarget("t-s", "学习日语", "k-s", "通过N2");
        // Notes are seeded through commit_mind; only m-1's text contains the query.
        post("mind/commit_mind", "{\"op_type\":\"add\",\"mind_uuid\":\"m-1\",\"text\":\"日语五十音笔记\"}");
        post("mind/commit_mind", "{\"op_type\":\"add\",\"mind_uuid\":\"m-2\",\"text\":\"英语单词\"}");
        MainActivity main = startMain();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.home_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText edt = search.findViewById(R.id.search_edt);
        edt.setText("日语");
        // Results load asynchronously after the text changes, so the wait lasts until the target
        // shows up.
        waitUntil("found", () -> titles(search.findViewById(R.id.search_recycler)).contains("学习日语"));
        // the target tab keeps the target row only
        ((RadioButton) search.findViewById(R.id.rb_target)).setChecked(true);
        assertEquals(List.of("学习日语"), titles(search.findViewById(R.id.search_recycler)));
        // the notes tab keeps the server's note whose text holds the query
        ((RadioButton) search.findViewById(R.id.rb_note)).setChecked(true);
        assertEquals(List.of("日语五十音笔记"), titles(search.findViewById(R.id.search_recycler)));
        ((RadioButton) search.findViewById(R.id.rb_all)).setChecked(true);
        // Clearing the query on the "all" tab must empty the results.
        edt.setText("");
        idle();
        assertTrue(titles(search.findViewById(R.id.search_recycler)).isEmpty());
    }

    @Test
    public void pullUnlinksLabelTakenOffOnServer() throws Exception {
        signIn("13800000018");
        String todo = "{\"op_type\":\"add\",\"todo_uuid\":\"d-lb\",\"title\":\"周报\",\"begin_time\":\"" + NOW + "\",\"labels\":\"[%s]\"}";
        post("okr/commit_todo", String.format(todo, "{\\\"label_uuid\\\":\\\"l-a\\\"},{\\\"label_uuid\\\":\\\"l-b\\\"}"));
        startMain();
        // The link table is read directly; the first pull must store one row per label.
        waitUntil("two labels", () -> count("select * from todo_label_ref where todo_uuid='d-lb'") == 2);
        // another device takes label l-b off the task; the next start's pull follows
        post("okr/commit_todo", String.format(todo, "{\\\"label_uuid\\\":\\\"l-a\\\"}"));
        // Destroying the screen lets the next startMain build a new MainActivity, whose startup
        // pull picks up the server's edit.
        mainController.pause().stop().destroy();
        startMain();
        // Both counts are required: l-a is still linked, and it is the only label left on the
        // task.
        waitUntil("one label", () -> count("select * from todo_label_ref where todo_uuid='d-lb' and label_uuid='l-a'") == 1
                && count("select * from todo_label_ref where todo_uuid='d-lb'") == 1);
    }

    @Test
    public void todayTileOpensOngoingTargetsFirstTime() throws Exception {
        signIn("13800000019");
        serverTarget("t-now", "正在跑步", "k-now", "跑两百公里");
        // This target begins far in the future, so it is not ongoing and must not be listed.
        post("okr/commit_target", "{\"op_type\":\"add\",\"target_uuid\":\"t-later\",\"title\":\"明年学琴\",\"begin_date\":\"2098-01-01\",\"end_date\":\"2099-12-31\",\"color\":\"#FF15B4CB\"}");
        MainActivity main = startMain();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.home_data_today).performClick(); // the Target tab was never opened
        idle();
        assertTrue(fragment(main, TargetFragment.class).isVisible());
        View list = main.findViewById(R.id.target_list_recycler);
        // The target list shows each title wrapped in brackets.
        waitUntil("ongoing target", () -> texts(list).contains("[正在跑步]"));
        assertFalse(texts(list).contains("[明年学琴]"));
    }

    // ---- rules and branches the jobs rest on

    @Test
    public void campaignPopupFollowsPopRule() {
        signIn("13800000022");
        // The icon URL points at the test server's OSS endpoint.
        String icon = server.getOssEndpoint() + "/okr-files/gift.png";
        // Campaign c-1 with pop rule 3 must pop on the first start.
        StandInServer.setCampaign("c-1", 3, icon, "https://h5.example/c1", icon);
        startMain();
        waitUntil("campaign popup", () -> ShadowDialog.getLatestDialog() instanceof H5ActivityDialog);
        View gift = fragment(mainController.get(), HomeFragment.class).getView().findViewById(R.id.home_img_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // rule 3 pops once per campaign id; rule 2 never for VIP state 4
        for (int rule : new int[]{3, 2}) {
            // Resetting clears the last dialog, so a null below means no popup appeared on this
            // start.
            ShadowDialog.reset();
            // Rule 3 reuses c-1, which has already popped; rule 2 uses a new id c-2 together with
            // VIP state 4.
            StandInServer.setCampaign(rule == 3 ? "c-1" : "c-2", rule, icon, "https://h5.example/c", icon);
            AppPrefs.setUserVipState(rule == 2 ? 4 : 0);
            // The screen is destroyed and started again so the campaign is fetched afresh.
            mainController.pause().stop().destroy();
            startMain();
            View g = fragment(mainController.get(), HomeFragment.class).getView().findViewById(R.id.home_img_gift);
            // The gift icon becoming visible marks that startup has finished, so the null check is
            // not made too early.
            waitUntil("user info shown", () -> g.getVisibility() == View.VISIBLE);
            assertNull("rule " + rule, ShadowDialog.getLatestDialog());
        }
    }

    /** The campaign page keeps its appSdk bridge (payment, share) on its own site: a link to another host is not loaded in it. */
    @Test
    public void campaignPageStaysOnItsSite() {
        signIn("13800000026");
        H5Activity page = Robolectric.buildActivity(H5Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("showUrl", "https://h5.example/c1")).setup().get();
        WebView web = page.findViewById(R.id.webview_cwv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A path on the page's own host returns false and loads in the view; a different host
        // returns true.
        assertFalse(client.shouldOverrideUrlLoading(web, link("https://h5.example/c1/rules")));
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://elsewhere.example/")));
    }

    /**
     * Builds a main-frame GET request for url, with a gesture, no redirect and no headers.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void quickAddTargetIsVipGated() throws Exception {
        signIn("13800000023");
        serverTarget("t-one", "唯一目标", "k-one", "第一个KR");
        MainActivity main = startMain();
        // The same clicks are run as a non-VIP (0) and then as a VIP (1), with one target already
        // pulled.
        for (int vip : new int[]{0, 1}) {
            AppPrefs.setUserVipState(vip);
            guardedClick(fragment(main, HomeFragment.class).getView().findViewById(R.id.home_quick_add));
            idle();
            Dialog quick = ShadowDialog.getLatestDialog();
            // the "new target" footer, inside the adapter's footer holder
            guardedClick(((ViewGroup) row(quick.findViewById(R.id.recycler), 6)).getChildAt(0));
            if (vip == 0) {
                // a non-VIP already holding one target is sent to buy
                waitUntil("buy dialog", () -> ShadowDialog.getLatestDialog() instanceof GoBuyDialog);
                // A non-VIP is sent only to the buy dialog, so no activity is started.
                assertNull(shadowOf(main).getNextStartedActivity());
            } else {
                // Peeking waits without consuming the intent, which the assertion then takes.
                waitUntil("new target", () -> shadowOf(main).peekNextStartedActivity() != null);
                assertEquals(NewTargetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
