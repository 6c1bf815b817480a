package com.rallarex.okrandroid.dream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rallarex.okrandroid.R;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.DreamTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.dream.activity.ChooseDreamActivity;
import com.rallarex.okrandroid.dream.activity.ChooseDreamAiActivity;
import com.rallarex.okrandroid.dream.activity.DreamChooseActivity;
import com.rallarex.okrandroid.dream.activity.DreamResultActivity;
import com.rallarex.okrandroid.dream.activity.DreamSortActivity;
import com.rallarex.okrandroid.dream.fragment.DreamFragment;
import com.rallarex.okrandroid.login.bean.PhoneParams;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;
import com.rallarex.okrandroid.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.AppPrefs;
import backend.StandInServer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import service.ServiceManager;

/** Jobs 40-43: the dream tab, review rounds, the poster share and the top five. */
@RunWith(RobolectricTestRunner.class)
public class DreamJobsTest extends AppTestBase {

    /** Job 40: the second card (财富, type 2) of the dream tab; a dream added there is listed under it and synced. */
    @Test
    public void newDreamShowsUnderItsType() {
        signedIn("13800000401");
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainDream).performClick();
        idle();
        RecyclerView groups = main.findViewById(R.id.dream_group_list);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DreamDetailActivity detail = Robolectric.buildActivity(DreamDetailActivity.class, next).setup().get();
        idle();
        detail.findViewById(R.id.dream_add).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dream_add_input)).setText("环游世界");
        input.findViewById(R.id.dream_add_conform).performClick();
        waitUntil("listed", () -> detail.getDreamListAdapter().getData().size() == 1);
        assertEquals("环游世界", detail.getDreamListAdapter().getData().get(0).getTitle());
        assertEquals(2, detail.getDreamListAdapter().getData().get(0).getType());
        waitUntil("synced", () -> StandInServer.rows("attention").size() == 1);
        JsonObject row = StandInServer.rows("attention").get(0);
        assertEquals("环游世界", row.get("title").getAsString());
        assertEquals(2, row.get("type").getAsInt());
    }

    /** Job 41: from the tab's title, one round: the left card swiped up (+1), the right one down (given up). */
    @Test
    public void roundScoresAreStored() {
        signedIn("13800000402");
        dreams("读完一百本书", "学会滑翔伞");
        DreamChooseActivity review = openReview(start(MainActivity.class).get());
        waitUntil("cards dealt", () -> review.getLeftList().size() == 1 && review.getRightList().size() == 1);
        DreamTb up = review.getLeftList().get(0), down = review.getRightList().get(0);
        swipe(review.findViewById(R.id.swipe_stack_left), -400);
        swipe(review.findViewById(R.id.swipe_stack_right), 400);
        waitUntil("round stored", () -> stored(up).getScore() == 1 && stored(down).getScore() == -1);
        assertEquals(1, stored(up).getTurn());
        assertEquals(1, stored(down).getTurn());
        waitUntil("round over", () -> review.findViewById(R.id.group_bottom).getVisibility() == View.VISIBLE);
        waitUntil("synced", () -> StandInServer.rows("attention").stream().anyMatch(r -> r.get("score").getAsInt() == -1)
                && StandInServer.rows("attention").stream().anyMatch(r -> r.get("score").getAsInt() == 1));
    }

    /** Job 42: the poster picker takes at most five dreams; the sixth tap is refused, the five go to getDreamImage. */
    @Test
    public void sixDreamsForAPosterAreRefused() {
        signedIn("13800000403");
        dreams("一", "二", "三", "四", "五", "六");
        ChooseDreamActivity choose = openPicker(openReview(start(MainActivity.class).get()));
        RecyclerView list = choose.findViewById(R.id.choose_dream_recycler);
        for (int i = 0; i < 6; i++) tap(list, i);
        assertEquals("最多选择5个梦想", ShadowToast.getTextOfLatestToast());
        assertEquals(5, choose.getChooseList().size());
        choose.findViewById(R.id.tv_share).performClick();
        waitUntil("poster fetched", choose::isFinishing);
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.endsWith("attention/dream_image")));
    }

    /** Job 42: the AI poster asks a non-VIP user to buy and opens nothing; a VIP gets the AI screen with the dream. */
    @Test
    public void aiPosterIsRefusedForNonVip() {
        signedIn("13800000404");
        AppPrefs.setUserVipState(0);
        DreamTb only = dreams("开一家书店").get(0);
        ChooseDreamActivity choose = openPicker(openReview(start(MainActivity.class).get()));
        tap(choose.findViewById(R.id.choose_dream_recycler), 0);
        choose.findViewById(R.id.tv_share_ai).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof GoBuyDialog && buy.isShowing());
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertFalse(choose.isFinishing());
        AppPrefs.setUserVipState(1);
        choose.findViewById(R.id.tv_share_ai).performClick();
        Intent ai = shadowOf(choose).getNextStartedActivity();
        assertEquals(ChooseDreamAiActivity.class.getName(), ai.getComponent().getClassName());
        assertEquals(only.getUuid(), ai.getStringExtra("key_uuids"));
    }

    /** Job 43: five dreams picked in the sort screen are saved in pick order, sent, and shown in that order. */
    @Test
    public void topFiveAreSavedInOrder() throws Exception {
        signedIn("13800000405");
        dreams("一", "二", "三", "四", "五", "六");
        DreamSortActivity sort = start(DreamSortActivity.class).get();
        waitUntil("dreams listed", () -> sort.getBottomAdapter().getData().size() == 6);
        List<String> picked = new ArrayList<>();
        for (int pos : new int[]{3, 0, 2, 0, 1}) {
            picked.add(sort.getBottomAdapter().getData().get(pos).getUuid());
            tap(sort.findViewById(R.id.dream_recycler_list), pos);
        }
        sort.findViewById(R.id.title_right_tv).performClick();
        String saved = String.join(",", picked);
        assertEquals(saved, AppPrefs.getChooseDreamData());
        Intent next = shadowOf(sort).getNextStartedActivity();
        assertEquals(DreamResultActivity.class.getName(), next.getComponent().getClassName());
        waitUntil("sent", () -> StandInServer.requests().stream().anyMatch(r -> r.endsWith("okr/commit_attention_log")));
        PhoneParams p = new PhoneParams();
        p.setLast_time("");
        assertEquals(saved, ServiceManager.getInstance().getSystemApi().pullTaskDatas(p).blockingFirst().getValues().getAttention_logs());
        DreamResultActivity result = Robolectric.buildActivity(DreamResultActivity.class, next).setup().get();
        waitUntil("result listed", () -> result.getDreamAdapter().getData().size() == 5);
        List<String> shown = new ArrayList<>();
        result.getDreamAdapter().getData().forEach(d -> shown.add(d.getUuid()));
        assertEquals(picked, shown);
    }

    /** Signs in with a fresh Room file for this test's app (the database instance outlives a test). */
    private void signedIn(String mobile) {
        signIn(mobile);
        OKRDataBase.getInstance().clearDataBase();
    }

    /** Scrolls a list to an item and taps it. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Dreams of type 1, created one second apart in the given order, through DbAddTool as the dream screen does. */
    private static List<DreamTb> dreams(String... titles) {
        List<DreamTb> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            String time = "2024-01-01 10:00:0" + i;
            DreamTb d = new DreamTb(java.util.UUID.randomUUID().toString(), time, time, titles[i], 1, 0, 0);
            offMain(() -> { DbAddTool.INSTANCE.addDream(d, "add"); return d; });
            list.add(d);
        }
        return list;
    }

    private static DreamTb stored(DreamTb d) {
        return offMain(() -> OKRDataBase.getInstance().dreamDao().selectDreamListByID(Collections.singletonList(d.getUuid())).get(0));
    }

    /** Room refuses the main thread: the work runs on an io thread, waited for. */
    private static <T> T offMain(Callable<T> work) {
        return Observable.fromCallable(work).subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** The dream tab, then a tap on its title: the review screen. */
    private static DreamChooseActivity openReview(MainActivity main) {
        main.findViewById(R.id.mainDream).performClick();
        idle();
        DreamFragment tab = (DreamFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DreamFragment).findFirst().get();
        tab.requireView().findViewById(R.id.title_layout).performClick();
        DreamChooseActivity review = Robolectric.buildActivity(DreamChooseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return review;
    }

    /** The review screen's share: the poster picker, its dreams listed. */
    private static ChooseDreamActivity openPicker(DreamChooseActivity review) {
        review.findViewById(R.id.tv_share).performClick();
        ChooseDreamActivity choose = Robolectric.buildActivity(ChooseDreamActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        waitUntil("picker listed", () -> ((RecyclerView) choose.findViewById(R.id.choose_dream_recycler)).getChildCount() > 0);
        return choose;
    }

    /** Drags a stack's top card dy pixels up (negative) or down and lets it go. */
    private static void swipe(View stack, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }
}
