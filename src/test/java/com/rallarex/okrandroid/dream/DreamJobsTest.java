package com.rallarex.okrandroid.dream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rallarex.okrandroid.R;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.DreamTb;
import com.rallarex.okrandroid.db.tb.TargetTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.db.tool.DbUpdateTool;
import com.rallarex.okrandroid.dream.activity.ChooseDreamActivity;
import com.rallarex.okrandroid.dream.activity.ChooseDreamAiActivity;
import com.rallarex.okrandroid.dream.activity.DreamAiActivity;
import com.rallarex.okrandroid.dream.activity.DreamChooseActivity;
import com.rallarex.okrandroid.dream.activity.DreamResultActivity;
import com.rallarex.okrandroid.dream.activity.DreamSortActivity;
import com.rallarex.okrandroid.dream.dialog.ShareDetailDialog;
import com.rallarex.okrandroid.dream.fragment.DreamFragment;
import com.rallarex.okrandroid.login.bean.PhoneParams;
import com.rallarex.okrandroid.main.activity.ChooseTargetActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;
import com.rallarex.okrandroid.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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

/** Jobs 40-43: the dream tab, review rounds, the poster share and the top five; on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DreamJobsTest extends AppTestBase {

    /** Job 40: the second card (财富, type 2) of the dream tab; a dream added there is listed under it and synced. */
    @Test
    public void newDreamShowsUnderItsType() {
        MainActivity main = signedInMain("13800000401");
        DreamDetailActivity detail = openCard(main, 1);
        detail.findViewById(R.id.dream_add).performClick();
        typeIn("环游世界");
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
        MainActivity main = signedInMain("13800000402");
        dreams("读完一百本书", "学会滑翔伞");
        DreamChooseActivity review = openReview(main);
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
        MainActivity main = signedInMain("13800000403");
        dreams("一", "二", "三", "四", "五", "六");
        ChooseDreamActivity choose = openPicker(openReview(main));
        RecyclerView list = choose.findViewById(R.id.choose_dream_recycler);
        for (int i = 0; i < 6; i++) tap(list, i);
        assertEquals("最多选择5个梦想", ShadowToast.getTextOfLatestToast());
        assertEquals(5, choose.getChooseList().size());
        choose.findViewById(R.id.tv_share).performClick();
        waitUntil("poster fetched", choose::isFinishing);
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.endsWith("attention/dream_image")));
        waitUntil("poster shown", () -> latestPopup() instanceof ShareDetailDialog && latestPopup().isShowing());
    }

    /** Job 42: the AI poster asks a non-VIP user to buy and opens nothing. */
    @Test
    public void aiPosterIsRefusedForNonVip() {
        MainActivity main = signedInMain("13800000404");
        AppPrefs.setUserVipState(0);
        dreams("开一家书店");
        waitUntil("synced", () -> StandInServer.rows("attention").size() == 1); // the example questions are made from it
        ChooseDreamActivity choose = openPicker(openReview(main));
        tap(choose.findViewById(R.id.choose_dream_recycler), 0);
        choose.findViewById(R.id.tv_share_ai).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof GoBuyDialog && buy.isShowing());
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertFalse(choose.isFinishing());
    }

    /** Job 43: five dreams picked in the sort screen are saved in pick order, sent, and shown in that order. */
    @Test
    public void topFiveAreSavedInOrder() throws Exception {
        signedInMain("13800000405"); // the upload queue runs with the main screen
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

    /** Job 40 rules: in a card, an edit keeps one row, a move takes the dream to the other type, a delete removes it. */
    @Test
    public void cardEditMoveAndDelete() {
        MainActivity main = signedInMain("13800000406");
        List<DreamTb> d = dreams("学画画", "学钢琴");
        DreamDetailActivity detail = openCard(main, 0);
        waitUntil("listed", () -> titles(detail.getDreamListAdapter().getData()).equals(List.of("学钢琴", "学画画")));
        cardAction(detail, 0, R.id.dream_edit_edit);
        typeIn("学小提琴");
        waitUntil("renamed", () -> titles(detail.getDreamListAdapter().getData()).equals(List.of("学小提琴", "学画画")));
        cardAction(detail, 1, R.id.dream_edit_move);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dream_type_recycler), 0);
        waitUntil("moved", () -> titles(detail.getDreamListAdapter().getData()).equals(List.of("学小提琴")));
        assertEquals(2, stored(d.get(0)).getType());
        cardAction(detail, 0, R.id.dream_edit_delete);
        waitUntil("deleted", () -> detail.getDreamListAdapter().getData().isEmpty());
        waitUntil("synced", () -> StandInServer.rows("attention").size() == 1);
        JsonObject row = StandInServer.rows("attention").get(0);
        assertEquals("学画画", row.get("title").getAsString());
        assertEquals(2, row.get("type").getAsInt());
    }

    /** Job 41 rules: the next round deals only kept dreams; reset puts every dream back into round 1. */
    @Test
    public void nextRoundLeavesGivenUpOutAndResetBringsAllBack() {
        MainActivity main = signedInMain("13800000407");
        DreamTb kept = dream("考研", 1, 1), gaveUp = dream("养猫", 1, -1);
        DreamChooseActivity review = openReview(main);
        waitUntil("round 1 over", () -> review.findViewById(R.id.group_bottom).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.tv_continue_view).performClick();
        waitUntil("round 2 dealt", () -> review.getLeftList().size() == 1);
        assertEquals(kept.getUuid(), review.getLeftList().get(0).getUuid());
        assertEquals(View.GONE, review.findViewById(R.id.swipe_stack_right).getVisibility());
        assertEquals("第2轮", ((TextView) review.findViewById(R.id.dream_filter_card_round)).getText().toString());
        review.findViewById(R.id.title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitUntil("reset", () -> stored(kept).getScore() == 0 && stored(gaveUp).getScore() == 0 && stored(gaveUp).getTurn() == 0);
        waitUntil("round 1 again", () -> review.getLeftList().size() == 1 && review.getRightList().size() == 1);
        waitUntil("sent", () -> StandInServer.requests().stream().anyMatch(r -> r.endsWith("okr/reset_attention")));
    }

    /** Job 42 rules: from the target tab's dream board, the poster needs five to eight targets. */
    @Test
    public void targetPosterTakesFiveToEightTargets() {
        MainActivity main = signedInMain("13800000408");
        for (int i = 1; i <= 9; i++) {
            TargetTb t = new TargetTb(java.util.UUID.randomUUID().toString(), "目标" + i, "", "2024-01-0" + i, "2024-12-31",
                    "", "", 0, "#3F7FFF", 0, 1, 1, 0, 0, "", "2024-01-01 10:00:00", "2024-01-01 10:00:00", 0);
            offMain(() -> { DbAddTool.INSTANCE.addTarget(t, new ArrayList<>()); return t; });
        }
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        main.findViewById(R.id.targetf_more).performClick();
        tap(latestPopup().getContentView().findViewById(R.id.popup_recycler), 3);
        ChooseTargetActivity choose = Robolectric.buildActivity(ChooseTargetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(R.id.choose_task_recycler_target);
        waitUntil("targets listed", () -> list.getAdapter().getItemCount() == 9);
        for (int i = 0; i < 4; i++) tap(list, i);
        choose.findViewById(R.id.tv_share).performClick();
        assertEquals("请至少选择5个目标", ShadowToast.getTextOfLatestToast());
        for (int i = 4; i < 9; i++) tap(list, i);
        assertEquals("最多选择8个目标", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.tv_share).performClick();
        waitUntil("poster fetched", choose::isFinishing);
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.endsWith("attention/dream_image")));
    }

    /** Job 43 rules: with five picked, a sixth opens the swap dialog; it takes the chosen slot, the old one goes back. */
    @Test
    public void sixthTopPickSwapsIntoTheChosenSlot() {
        signedIn("13800000409");
        dreams("一", "二", "三", "四", "五", "六");
        DreamSortActivity sort = start(DreamSortActivity.class).get();
        RecyclerView list = sort.findViewById(R.id.dream_recycler_list);
        waitUntil("dreams listed", () -> sort.getBottomAdapter().getData().size() == 6);
        for (int i = 0; i < 5; i++) tap(list, 0);
        assertEquals(List.of("六", "五", "四", "三", "二"), titles(sort.getChooseList()));
        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dream_three).performClick();
        idle();
        assertEquals(List.of("六", "五", "一", "三", "二"), titles(sort.getChooseList()));
        assertEquals(List.of("四"), titles(sort.getBottomAdapter().getData()));
    }

    /** Job 42 rules: a VIP's AI poster, asked with an example question, comes back to the review screen's share dialog. */
    @Test
    public void vipAiPosterComesBackAsAShareDialog() {
        MainActivity main = signedInMain("13800000410");
        AppPrefs.setUserVipState(1);
        dreams("开一家书店");
        waitUntil("synced", () -> StandInServer.rows("attention").size() == 1); // the example questions are made from it
        ChooseDreamActivity choose = openPicker(openReview(main));
        tap(choose.findViewById(R.id.choose_dream_recycler), 0);
        choose.findViewById(R.id.tv_share_ai).performClick();
        ChooseDreamAiActivity ai = Robolectric.buildActivity(ChooseDreamAiActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        assertTrue(choose.isFinishing());
        RecyclerView questions = ai.findViewById(R.id.recycler_problems);
        waitUntil("example questions", () -> questions.getAdapter().getItemCount() > 0);
        tap(questions, 0);
        assertEquals("我想开一家书店，这个季度该定什么目标？", ((EditText) ai.findViewById(R.id.et_view)).getText().toString());
        ai.findViewById(R.id.bt_create).performClick();
        waitUntil("poster made", ai::isFinishing);
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.endsWith("ai/create_ai_image")));
        waitUntil("poster shown", () -> latestPopup() instanceof ShareDetailDialog && latestPopup().isShowing());
    }

    /** Job 43 rules: the AI suggestion (best scores) takes the top slots in place of earlier picks. */
    @Test
    public void aiSuggestionFillsTheTopSlots() {
        signedInMain("13800000411"); // the upload queue runs with the main screen
        List<DreamTb> d = dreams("一", "二", "三", "四", "五", "六");
        for (int i = 0; i < 6; i++) {
            DreamTb one = d.get(i);
            int score = i;
            offMain(() -> { DbUpdateTool.INSTANCE.updateDreamScore(one.getUuid(), 1, score); return one; });
        }
        waitUntil("scores synced", () -> StandInServer.rows("attention").stream().anyMatch(r -> r.get("score").getAsInt() == 5));
        DreamSortActivity sort = start(DreamSortActivity.class).get();
        waitUntil("dreams listed", () -> sort.getBottomAdapter().getData().size() == 6);
        tap(sort.findViewById(R.id.dream_recycler_list), 5);
        assertEquals(List.of("一"), titles(sort.getChooseList()));
        sort.findViewById(R.id.dream_sort_ai).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(sort).getNextStartedActivityForResult();
        DreamAiActivity ai = Robolectric.buildActivity(DreamAiActivity.class, asked.intent).setup().get();
        waitUntil("suggestion", () -> ai.getDreamAiModel() != null);
        ai.findViewById(R.id.dream_ai_used).performClick();
        shadowOf(sort).receiveResult(asked.intent, shadowOf(ai).getResultCode(), shadowOf(ai).getResultIntent());
        assertEquals(List.of("六", "五", "四", "三", "二"), titles(sort.getChooseList()));
        assertEquals(List.of("一"), titles(sort.getBottomAdapter().getData()));
    }

    /** Signs in with a fresh Room file for this test's app (the database instance outlives a test). */
    private void signedIn(String mobile) {
        signIn(mobile);
        OKRDataBase.getInstance().clearDataBase();
    }

    /** Signed in, the main screen started and its first pull written (seeds go in after it, as the pull replaces rows). */
    private MainActivity signedInMain(String mobile) {
        signedIn(mobile);
        AppPrefs.setPullDataLastTime("0");
        MainActivity main = start(MainActivity.class).get();
        waitUntil("first pull", () -> !"0".equals(AppPrefs.getPullDataLastTime()));
        return main;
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

    /** One dream of type 1 already reviewed: its round and score (-1 given up), stored as a swipe does. */
    private static DreamTb dream(String title, int turn, int score) {
        DreamTb d = dreams(title).get(0);
        return offMain(() -> { DbUpdateTool.INSTANCE.updateDreamScore(d.getUuid(), turn, score); return d; });
    }

    private static DreamTb stored(DreamTb d) {
        return offMain(() -> OKRDataBase.getInstance().dreamDao().selectDreamListByID(Collections.singletonList(d.getUuid())).get(0));
    }

    /** Room refuses the main thread: the work runs on an io thread, waited for. */
    private static <T> T offMain(Callable<T> work) {
        return Observable.fromCallable(work).subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static List<String> titles(List<DreamTb> list) {
        List<String> t = new ArrayList<>();
        list.forEach(d -> t.add(d.getTitle()));
        return t;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The dream tab, then a tap on one of its cards: that card's dreams. */
    private static DreamDetailActivity openCard(MainActivity main, int card) {
        main.findViewById(R.id.mainDream).performClick();
        idle();
        tap(main.findViewById(R.id.dream_group_list), card);
        DreamDetailActivity detail = Robolectric.buildActivity(DreamDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    /** A dream's "more" button, then one action of its menu. */
    private static void cardAction(DreamDetailActivity detail, int position, int action) {
        RecyclerView list = detail.findViewById(R.id.dream_list);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_dream_add_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        idle();
    }

    /** Types a title into the open dream input and confirms it. */
    private static void typeIn(String title) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dream_add_input)).setText(title);
        input.findViewById(R.id.dream_add_conform).performClick();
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
