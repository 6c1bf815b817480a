package com.rallarex.okrandroid.db;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.rallarex.okrandroid.db.tb.FileTb;
import com.rallarex.okrandroid.db.tb.KRTb;
import com.rallarex.okrandroid.db.tb.NodeTb;
import com.rallarex.okrandroid.db.tb.TargetTb;
import com.rallarex.okrandroid.db.tb.TodoTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.db.tool.DbSelectTool;
import com.rallarex.okrandroid.login.activity.WxLoginActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.bean.HomeBean;
import com.rallarex.okrandroid.main.bean.HomeDataBean;
import com.rallarex.okrandroid.main.bean.HomeTargetBean;
import com.rallarex.okrandroid.db.tb.TargetListBean;
import com.rallarex.okrandroid.main.presenter.TargetListPresenter;
import com.rallarex.okrandroid.testing.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import app.http.MindNotesSearcher;
import app.util.AppPrefs;
import appstate.AppStateManager;
import backend.StandInServer;
import service.ServiceManager;

/** Jobs 12 and 14: the Room tables read back by the screens' queries, the start-up pull and the upload queue. */
@RunWith(RobolectricTestRunner.class)
public class DbJobsTest extends AppTestBase {
    /**
     * Fixed create and update time given to every seeded row.
     */
    private static final String STAMP = "2024-01-01 00:00:00";

    /** Each test is a new session: the queue and the database of the last one are closed. */
    @After
    public void endSession() {
        // App state is reset before the database is closed, so the session's queue is stopped
        // before the store it writes to goes away.
        AppStateManager.getInstance().reset();
        OKRDataBase.getInstance().close();
        OKRDataBase.getInstance().clearDataBase();
    }

    /** A target, a task and a hand score written through DbAddTool show on the target tab and the home dashboard. */
    @Test
    public void addedRowsShowOnTargetAndHomeQueries() {
        signIn("13800000601");
        start(MainActivity.class);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        bg(() -> {
            // The KR order "k2,k1" is the reverse of the order the KRs are given in, so the first
            // KR returned proves that the order string is applied.
            DbAddTool.INSTANCE.addTarget(target("t1", day(-1), day(1), "k2,k1"), krs("t1", "k1", "k2"));
            DbAddTool.INSTANCE.addTodo(new TodoTb("td1", "跑5公里", 2, "k1", 0, now, "", "", 0, "", STAMP, STAMP), null);
            // A hand score of 3 on k1 supplies both the current score and today's score checked
            // below.
            DbAddTool.INSTANCE.addScoreByHand("k1", 3);
            return null;
        });
        HomeTargetBean tab = bg(DbSelectTool.INSTANCE::selectHomeTargetList);
        assertEquals(1, tab.getStartTarget().size());
        TargetListBean running = tab.getStartTarget().get(0);
        assertEquals(2, running.getKrCount());
        assertEquals("k2", running.getKrList().get(0).getKr_uuid()); // kr_order_by
        // Two KRs, each spanning 0..10 from krs, give 10 + 10 = 20.
        assertEquals(20, running.getTotalScore());
        assertEquals(3, running.getCurrentScore());
        assertEquals(3, running.getTodayTotalScore());
        HomeBean home = bg(DbSelectTool.INSTANCE::selectHomeData);
        assertEquals("td1", home.getUnFinishEventList().get(0).getTodo_uuid());
        // The single hand score is the only score entry for today, and t1 runs from yesterday to
        // tomorrow, so it is today's only target.
        assertEquals(1, home.getTodaySoreList().size());
        assertEquals(1, home.getTodayTargetList().size());
    }

    /** The target list's delete: with is_del_kr_child the KRs and their files go; without, the files stay unlinked. */
    @Test
    public void deleteTargetWithKrChildRemovesItsKrs() {
        signIn("13800000602");
        start(MainActivity.class);
        bg(() -> {
            DbAddTool.INSTANCE.addTarget(target("t1", day(-1), day(1), ""), krs("t1", "k1"));
            DbAddTool.INSTANCE.addTarget(target("t2", day(-1), day(1), ""), krs("t2", "k2"));
            DbAddTool.INSTANCE.addFile(new FileTb("f1", "k1", 4, "u1", "a.pdf", 1, STAMP, STAMP));
            DbAddTool.INSTANCE.addFile(new FileTb("f2", "k2", 4, "u2", "b.pdf", 1, STAMP, STAMP));
            return null;
        });
        waitUntil("added", () -> StandInServer.rows("file").size() == 2);
        TargetListPresenter presenter = new TargetListPresenter();
        presenter.deleteTarget("t1", true);
        presenter.deleteTarget("t2", false);
        waitUntil("deleted", () -> StandInServer.rows("target").isEmpty() && StandInServer.rows("kr").isEmpty());
        assertTrue(bg(() -> OKRDataBase.getInstance().krDao().selectKrListByTargetId("t1").isEmpty()));
        assertTrue(bg(() -> OKRDataBase.getInstance().krDao().selectKrListByTargetId("t2").isEmpty()));
        List<HomeDataBean> unlinked = bg(DbSelectTool.INSTANCE::getHomeAllData).getHomeDataBeanList();
        // Only f2 is left locally, because t1's delete with is_del_kr_child also removed f1.
        assertEquals(1, unlinked.size());
        assertEquals("f2", unlinked.get(0).getFileTb().getFile_uuid());
        List<JsonObject> files = StandInServer.rows("file");
        assertEquals(1, files.size());
        // On the server, the surviving file has its kr_uuid blanked rather than removed.
        assertEquals("", files.get(0).get("kr_uuid").getAsString());
    }

    /** MainActivity's start pulls every row of the account; a later pull deletes the del_* uuids. */
    @Test
    public void pullInsertsRowsAndDeletesDelUuids() {
        signIn("13800000603");
        // Rows are posted before MainActivity starts, so the first pull is what brings them into
        // Room; the last post's reply is returned so that the callable yields a value.
        bg(() -> {
            String krs = "[{\"kr_uuid\":\"k1\",\"title\":\"公里\",\"end_score\":10}]";
            post("okr/commit_target", "op_type", "add", "target_uuid", "t1", "title", "跑步", "begin_date", day(-1),
                    "end_date", day(1), "color", "#15B4CB", "krs", krs);
            post("okr/commit_target", "op_type", "add", "target_uuid", "t2", "title", "读书", "begin_date", day(-1),
                    "end_date", day(1), "color", "#15B4CB", "krs", "[]");
            return post("okr/commit_todo", "op_type", "add", "todo_uuid", "td1", "title", "跑", "kr_uuid", "k1", "score", "1");
        });
        start(MainActivity.class);
        // The pull stamp moving off "0" marks the first pull as stored.
        waitUntil("first pull", () -> !"0".equals(AppPrefs.getPullDataLastTime()));
        assertEquals("跑步", bg(() -> DbSelectTool.INSTANCE.selectTargetById("t1")).getTitle());
        assertEquals(1, bg(() -> DbSelectTool.INSTANCE.selectTodoListByTargetUuid("t1")).size());
        String first = AppPrefs.getPullDataLastTime();
        bg(() -> post("okr/commit_target", "op_type", "del", "target_uuid", "t1", "is_del_kr_child", "1"));
        // The posted event on this key asks the running app for another pull; the test waits for
        // the stamp to change from the first value.
        LiveEventBus.get("LIVE_EVENT_BUS_KEY_PULL_DATA", String.class).post("pull");
        waitUntil("second pull", () -> !first.equals(AppPrefs.getPullDataLastTime()));
        assertNull(bg(() -> DbSelectTool.INSTANCE.selectTargetById("t1")));
        assertTrue(bg(() -> OKRDataBase.getInstance().krDao().selectKrListByTargetId("t1").isEmpty()));
        assertNull(bg(() -> OKRDataBase.getInstance().todoDao().selectTodoById("td1")));
        // t2 was not in the delete and survives the second pull.
        assertNotNull(bg(() -> DbSelectTool.INSTANCE.selectTargetById("t2")));
    }

    /** Queued posts reach the stand-in; a refused one is kept as a failure and re-sent at the next start. */
    @Test
    public void refusedPostIsKeptAndResent() {
        signIn("13800000604");
        start(MainActivity.class);
        // Only the next commit_todo is answered 500; the node post before it still succeeds.
        StandInServer.queueReply("okr/commit_todo", 500, "服务器错误");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        bg(() -> {
            DbAddTool.INSTANCE.addNode(new NodeTb("n1", "健康", "img", "", STAMP, STAMP, 0, 1, 1, 0));
            DbAddTool.INSTANCE.addTodo(new TodoTb("td1", "体检", 1, "", 0, now, "", "", 0, "", STAMP, STAMP), null);
            return null;
        });
        waitUntil("sent", () -> StandInServer.rows("node").size() == 1 && AppPrefs.getJobFailData() != null);
        assertEquals(1, AppPrefs.getJobFailData().size());
        assertTrue(AppPrefs.getJobFailData().get(0).getUrl().endsWith("okr/commit_todo"));
        assertTrue(StandInServer.rows("todo").isEmpty());
        // A second start of MainActivity re-sends the stored failure; the raw failure list then
        // empties.
        start(MainActivity.class);
        waitUntil("re-sent", () -> StandInServer.rows("todo").size() == 1 && AppPrefs.getJobFailDataRaw().isEmpty());
        assertEquals("体检", StandInServer.rows("todo").get(0).get("title").getAsString());
    }

    /** A queued post answered res -1 (session ended) signs the user out and stops the queue. */
    @Test
    public void expiredSessionOnPostLogsOut() {
        signIn("13800000605");
        start(MainActivity.class);
        // res -1 on the node post stands for an ended session.
        StandInServer.queueReply("okr/commit_node", -1, "登录已过期");
        bg(() -> {
            DbAddTool.INSTANCE.addNode(new NodeTb("n1", "健康", "img", "", STAMP, STAMP, 0, 1, 1, 0));
            return null;
        });
        // After the logout, the current state is cleared, the stored user id becomes empty and
        // WxLoginActivity is the next activity started.
        waitUntil("logged out", () -> AppStateManager.getCurrent() == null);
        assertEquals("", AppPrefs.getUserId());
        assertEquals(WxLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a target with the given dates and KR order; every other field is fixed so that
     * queries differ only by these.
     */
    private static TargetTb target(String uuid, String begin, String end, String krOrder) {
        return new TargetTb(uuid, "目标" + uuid, "", begin, end, "", "", 0, "#15B4CB", 0, 1, 1, 0, 0, krOrder, STAMP, STAMP, 0);
    }

    /** KRs of a target, each spanning 0..10. */
    private static List<KRTb> krs(String targetUuid, String... uuids) {
        List<KRTb> list = new ArrayList<>();
        for (String uuid : uuids) list.add(new KRTb(uuid, targetUuid, "kr" + uuid, 0, 10, "", "", 1, 1, STAMP, STAMP));
        return list;
    }

    private static String day(int offset) {
        // Example: day(1) is now + 86,400,000 ms formatted as yyyy-MM-dd; the long literal keeps
        // the multiplication in long arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    /** Another device's sync post, sent with this session. */
    private static String post(String path, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        // kv is read as key, value pairs; an odd count throws on kv[i + 1], and every value is
        // added as a JSON string.
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        // execute() runs the call synchronously on the calling thread, which is why the callers
        // wrap post in bg.
        return MindNotesSearcher.getInstance().post(ServiceManager.DEFAULT_BASE_URL + path, body.toString()).execute().body();
    }

    /** Room refuses the main thread, as the screens' presenters read on Rx io threads. */
    private static <T> T bg(Callable<T> work) {
        // A new single-thread executor is made on each call; get() blocks until the work is done.
        ExecutorService e = Executors.newSingleThreadExecutor();
        try {
            return e.submit(work).get();
        } catch (Exception ex) {
            // Checked exceptions, including the ExecutionException that wraps a failure in the
            // work, are rethrown unchecked so the test fails.
            throw new RuntimeException(ex);
        } finally {
            // Shut down in finally so that no worker thread outlives the call, even when the work
            // fails.
            e.shutdown();
        }
    }
}
