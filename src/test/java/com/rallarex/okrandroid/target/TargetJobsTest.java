/*
 * Robolectric tests that drive the app's activities with real clicks, then check the outcome in
 * the Room tables through count(sql) and in the rows StandInServer records. Each test signs in,
 * starts from an emptied database and seeds rows off the main thread. It then walks screens with
 * tap and follow, where follow turns the intent the last activity started into a built activity
 * and giveResult hands a child screen's result back to its opener. Saves and uploads finish in the
 * background, so results that depend on them are awaited with waitUntil rather than asserted
 * straight after a click.
 */
package com.rallarex.okrandroid.target;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.FocusChildTb;
import com.rallarex.okrandroid.db.tb.FocusTb;
import com.rallarex.okrandroid.db.tb.KRTb;
import com.rallarex.okrandroid.db.tb.NodeTb;
import com.rallarex.okrandroid.db.tb.TargetTb;
import com.rallarex.okrandroid.db.tool.DbAddTool;
import com.rallarex.okrandroid.focus.activity.NewFocusActivity;
import com.rallarex.okrandroid.kr.activity.KRDetailActivity;
import com.rallarex.okrandroid.kr.activity.NewKRActivity;
import com.rallarex.okrandroid.kr.activity.NewTargetActivity;
import com.rallarex.okrandroid.kr.activity.RichEditActivity;
import com.rallarex.okrandroid.kr.activity.ShareActivity;
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity;
import com.rallarex.okrandroid.kr.adapter.RecheckKrListAdapter;
import com.rallarex.okrandroid.login.bean.PhoneParams;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;
import com.rallarex.okrandroid.node.bean.NodeBean;
import com.rallarex.okrandroid.params.MindParams;
import com.rallarex.okrandroid.testing.AppTestBase;
import static com.rallarex.okrandroid.testing.Screens.*;
import com.rallarex.okrmanagement.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.StandInServer;
import service.ServiceManager;

/** Jobs 31-39 of JOBS.md: targets with KRs, the target tab, punching, nodes, focus, sharing. */
@RunWith(RobolectricTestRunner.class)
public class TargetJobsTest extends AppTestBase {

    /**
     * Runs before every test, so every count below starts from a database that holds only what
     * that test seeds.
     */
    @Before
    public void signedIn() {
        signIn("13800001001");
        OKRDataBase.getInstance().clearDataBase(); // a fresh Room file in this test's app
    }

    /** Job 31 + 33: a target made from the tab's menu with two KRs (and the end date set by the day stepper) is listed with them and its detail shows both. */
    @Test
    public void targetWithTwoKrsShowsOnTabAndInDetail() {
        // Keeps the controller rather than only the activity, because the tab is later refreshed
        // through pause().resume().
        ActivityController<MainActivity> mc = start(MainActivity.class);
        NewTargetActivity edit = openNewTarget(mc.get());
        ((EditText) edit.findViewById(R.id.et_view)).setText("跑完马拉松");
        // Each pass opens a KR editor from the list footer, fills and finishes it, then returns
        // its result to the target editor, so two passes leave two KR rows in the editor.
        for (String kr : new String[]{"每周跑40公里", "体重降到65"}) {
            NewKRActivity k = newKr(edit, kr);
            k.findViewById(R.id.newKr_Finish).performClick();
            // Without handing the result back, the target editor never learns of the KR and would
            // save the target without it.
            giveResult(edit, k);
        }
        // Two presses move the end date two steps; the label is read after them so the assertion
        // below compares whatever date the stepper produced.
        edit.findViewById(R.id.iv_increase_day).performClick(); // the end date two days on with the stepper
        edit.findViewById(R.id.iv_increase_day).performClick();
        // The label separates the date's parts with dots while the server row uses dashes, so the
        // dots are swapped before the two are compared.
        String end = ((TextView) edit.findViewById(R.id.tv_end_date)).getText().toString().replace('.', '-');
        // tap rather than performClick, because the save sits behind the fast-click filter that
        // tap waits out.
        tap(edit.findViewById(R.id.title_right_tv));
        // The editor finishing is the sign that the save has run, so local rows can be counted
        // right after.
        waitUntil("saved", edit::isFinishing);
        // The local KR rows are there as soon as the editor closes; the server copies arrive later
        // through the upload.
        assertEquals(2, count("select * from key_result"));
        // Both the kr and target tables must reach their counts before the end date is read from
        // the single target row.
        waitUntil("commit_target", () -> StandInServer.rows("kr").size() == 2 && StandInServer.rows("target").size() == 1);
        assertEquals(end, StandInServer.rows("target").get(0).get("end_date").getAsString());

        // Pausing and resuming the main screen makes the tab load its list again, so the target
        // saved in another activity shows up.
        mc.pause().resume();
        RecyclerView list = mc.get().findViewById(R.id.target_list_recycler);
        waitUntil("on the tab", () -> texts(list).contains("[跑完马拉松]") && texts(list).contains("[2个KR]"));
        // follow with null takes the intent the click already started instead of tapping again.
        row(list, 0).findViewById(R.id.item_target_group).performClick();
        TargetDetailActivity detail = follow(mc.get(), null);
        View krs = detail.findViewById(R.id.recycler_view_kr);
        waitUntil("KRs in detail", () -> texts(krs).contains("[每周跑40公里]") && texts(krs).contains("[体重降到65]"));
    }

    /** Job 31: a KR given evaluation type 最大值 and a remark is saved with both. */
    @Test
    public void krSavedWithMaxEvaluationAndRemark() {
        // openNewTarget goes through the tab's menu, so this also passes the non-VIP gate that
        // allows a first target.
        NewTargetActivity edit = openNewTarget(start(MainActivity.class).get());
        ((EditText) edit.findViewById(R.id.et_view)).setText("学英语");
        NewKRActivity k = newKr(edit, "背单词");
        ((EditText) k.findViewById(R.id.new_kr_remark)).setText("每天50个");
        // The max-value option is picked after the remark; the query below expects evalu_type 2
        // for this choice.
        k.findViewById(R.id.kr_value_max).performClick();
        k.findViewById(R.id.newKr_Finish).performClick();
        giveResult(edit, k);
        tap(edit.findViewById(R.id.title_right_tv));
        waitUntil("saved", edit::isFinishing);
        // One query checks both columns on the same row, so a KR with the type but without the
        // remark would not count.
        assertEquals(1, count("select * from key_result where evalu_type=2 and remark='每天50个'"));
    }

    /** Job 31: with KR weights on, a weight picked in the weight dialog is saved with the target. */
    @Test
    public void krWeightPickedInDialogIsSaved() {
        NewTargetActivity edit = openNewTarget(start(MainActivity.class).get());
        ((EditText) edit.findViewById(R.id.et_view)).setText("学英语");
        NewKRActivity k = newKr(edit, "背单词");
        k.findViewById(R.id.newKr_Finish).performClick();
        giveResult(edit, k);
        // The switch is turned on first; the assertion below expects is_weight 1 on the target
        // once it is on.
        edit.findViewById(R.id.switch_weight).performClick();
        // The weight label of the first KR row opens the weight picker dialog.
        row(edit.findViewById(R.id.recycler_view_kr), 0).findViewById(R.id.tv_weight).performClick();
        // The fourth entry of the picker, index 3, is expected to save as weight 3 in the query
        // below.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 3).findViewById(R.id.text).performClick();
        tap(edit.findViewById(R.id.title_right_tv));
        waitUntil("saved", edit::isFinishing);
        assertEquals(1, count("select * from target where is_weight=1"));
        assertEquals(1, count("select * from key_result where weight=3"));
    }

    /** Job 31 gate: a non-VIP user who has a target gets the buy dialog, and no editor opens. */
    @Test
    public void secondTargetOfNonVipOpensBuyDialog() {
        // One stored target is enough to put the user past the free limit this test checks.
        seedTarget("tg-1", "", "读书");
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        main.findViewById(R.id.targetf_more).performClick();
        // The first entry of the menu popup is the one that would open the target editor.
        tap(row(popupList(), 0));
        waitUntil("buy dialog", () -> ShadowDialog.getLatestDialog() instanceof GoBuyDialog);
        // No started intent means the editor was never launched, not merely launched and closed.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The seeded target is still the only one, so the gate wrote nothing.
        assertEquals(1, count("select * from target"));
    }

    /** Job 31: a 32-character KR title gets the code's length warning. */
    @Test
    public void krTitleOf32CharactersWarns() {
        // The footer view with id tv_new_kr opens the KR editor.
        NewTargetActivity edit = openNewTarget(start(MainActivity.class).get());
        NewKRActivity k = follow(edit, footer(edit.findViewById(R.id.recycler_view_kr), R.id.tv_new_kr));
        ((EditText) k.findViewById(R.id.newkr_edt_name)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        // The text set just before is 31 characters long, so no warning has been shown yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) k.findViewById(R.id.newkr_edt_name)).append("二");
        // Appending one character makes 32, and the warning appears at exactly that length.
        assertEquals("名称字数不能超过32", ShadowToast.getTextOfLatestToast());
    }

    /** Job 32: the punch dialog on a KR row adds the chosen step to the KR's score (score_log + commit_clock_in). */
    @Test
    public void punchingKrAddsToItsScore() {
        // The seeded KR gets the uuid tg-1-kr0 and a range of 0 to 100, as seedTarget builds it.
        seedTarget("tg-1", "", "读书", "读完10本");
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.target_list_recycler);
        waitUntil("listed", () -> count(list) == 1);
        // The KR list of a target row is shown only after its progress group is clicked, so the KR
        // row below exists only after this.
        row(list, 0).findViewById(R.id.item_target_kr_progress_group).performClick();
        // The nested KR list is found inside the first target row, not in the activity.
        RecyclerView krs = row(list, 0).findViewById(R.id.item_target_kr_recycler);
        tap(row(krs, 0).findViewById(R.id.item_target_kr_add));
        Dialog punch = ShadowDialog.getLatestDialog();
        row(punch.findViewById(R.id.recycler_view), 1).findViewById(R.id.text).performClick(); // "+5"
        punch.findViewById(R.id.tv_confirm_punch_click).performClick();
        // The entry must carry type 2 and a score of 6, and exactly one such row is expected, so a
        // doubled write fails the check.
        waitUntil("score_log", () -> count("select * from score_log where kr_uuid='tg-1-kr0' and score=6 and type=2") == 1);
        // One score row on the server shows the punch was uploaded once.
        waitUntil("commit_clock_in", () -> StandInServer.rows("score").size() == 1);
        // With the range 0 to 100, a score of 6 is (6 - 0) / (100 - 0), shown as 6%.
        waitUntil("shown", () -> texts(row(list, 0)).contains("[6%]"));
    }

    /** Job 37: deleting a node from the node list removes its children and grandchildren too. */
    @Test
    public void deletingNodeRemovesSubtree() {
        // Room rejects queries on the main thread by default, so the seeding runs through offMain.
        offMain(() -> {
            // The first node is a root, the second its child and the third its grandchild; the
            // fourth is a separate root, so four rows are stored before the delete.
            DbAddTool.INSTANCE.addNode(node("n-a", "工作", ""));
            DbAddTool.INSTANCE.addNode(node("n-b", "项目", "n-a"));
            DbAddTool.INSTANCE.addNode(node("n-c", "任务", "n-b"));
            DbAddTool.INSTANCE.addNode(node("n-d", "生活", ""));
        });
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        main.findViewById(R.id.target_view_node).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.node_list_recycler);
        waitUntil("tree", () -> texts(list).contains("[工作]"));
        // The order of the two roots in the list is not fixed here, so the row holding the first
        // root's label is looked up.
        int at = texts(row(list, 0)).contains("[工作]") ? 0 : 1;
        tap(row(list, at).findViewById(R.id.item_child_node_delete));
        // The confirm button of the delete dialog; the delete runs only after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Four rows drop to one, so the child and grandchild were removed along with the root.
        waitUntil("subtree gone", () -> count("select * from node") == 1);
        assertEquals(1, count("select * from node where node_uuid='n-d'"));
        // The server's node rows must no longer contain the deleted root.
        waitUntil("commit_node del", () -> StandInServer.rows("node").stream().noneMatch(n -> n.get("node_uuid").getAsString().equals("n-a")));
        waitUntil("list", () -> !texts(list).contains("[工作]") && texts(list).contains("[生活]"));
    }

    /** Job 39: a focus needs at least two targets; with one it is refused and nothing is stored. */
    @Test
    public void focusWithOneTargetIsRefused() {
        // Only one target exists, one fewer than a focus needs.
        seedTarget("tg-1", "", "读书");
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainFocus).performClick();
        idle();
        tap(main.findViewById(R.id.focus_add));
        NewFocusActivity edit = follow(main, null);
        ((EditText) edit.findViewById(R.id.focus_edt_name)).setText("上半年");
        // footer with id 0 returns the whole footer view, which is tapped to open the target
        // chooser.
        Activity choose = follow(edit, footer(edit.findViewById(R.id.new_focus_target_recycler), 0));
        RecyclerView targets = choose.findViewById(R.id.choose_task_recycler_target);
        waitUntil("targets", () -> count(targets) == 1);
        // Selecting the only target and confirming gives the editor a list of one.
        row(targets, 0).performClick();
        choose.findViewById(R.id.title_right_tv).performClick();
        giveResult(edit, choose);
        // The editor holds exactly the one chosen target before the save is tried.
        assertEquals(1, count(edit.findViewById(R.id.new_focus_target_recycler)));
        edit.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请至少添加两个目标", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the editor open instead of closing it as a save would.
        assertFalse(edit.isFinishing());
        // Letting pending work run first makes zero rows mean nothing was stored, not that a save
        // had not yet finished.
        idle();
        assertEquals(0, count("select * from focus"));
    }

    /** Job 38: the share screen of a target lists the creator and the member the stand-in holds; the creator sets the member's rights. */
    @Test
    public void memberListShowsWhatTheServerHolds() {
        // seedTarget runs after the main screen, so the new target is picked up and uploaded.
        MainActivity main = start(MainActivity.class).get(); // the upload queue starts with the main screen
        seedTarget("tg-1", "", "读书");
        // The invite below names the target by uuid, so the server must hold the target before the
        // invite is asked for.
        waitUntil("target synced", () -> StandInServer.rows("target").size() == 1);
        PhoneParams p = new PhoneParams();
        p.setTarget_uuid("tg-1");
        // Type 1 is paired with a target uuid here, while the node test pairs type 2 with a node
        // uuid.
        p.setType("1");
        joinAsEditor(p, "13800001002");
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.target_list_recycler);
        waitUntil("listed", () -> count(list) == 1);
        // A long click on the row opens the target's action dialog, which holds the share entry.
        row(list, 0).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_target_share));
        ShareActivity share = follow(main, null);
        View members = share.findViewById(R.id.recycler_view);
        waitUntil("members", () -> texts(members).contains("[用户1001]") && texts(members).contains("[用户1002]"));
        // The member count covers the creator as well as the invited member, so it reads 2.
        assertTrue(texts(share.findViewById(R.id.tv_share_member_count)).contains("2"));
        // the creator taps the member (not the creator's row) and makes it read-only
        assertEquals("可编辑", rights((RecyclerView) members, 1));
        // Row 1 is the invited member; tapping its row opens the rights dialog.
        tap(row((RecyclerView) members, 1).findViewById(R.id.cl_item));
        // The read-only choice is expected to change the member row's label, which is awaited
        // rather than asserted, because the change goes through the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_read).performClick();
        waitUntil("read-only", () -> "仅查看".equals(rights((RecyclerView) members, 1)));
    }

    /** A node's share screen: the creator's change of a member's rights, and the member's removal, act on the node. */
    @Test
    public void nodeMemberRightsAndRemovalActOnTheNode() {
        MainActivity main = start(MainActivity.class).get();
        offMain(() -> DbAddTool.INSTANCE.addNode(node("nd-1", "团队", "")));
        waitUntil("node synced", () -> StandInServer.rows("node").size() == 1);
        PhoneParams p = new PhoneParams();
        p.setNode_uuid("nd-1");
        p.setType("2");
        joinAsEditor(p, "13800001003");
        // The share screen is opened for the node directly from a NodeBean, without going through
        // the node list.
        ShareActivity.Companion.startShareActivity(main, new NodeBean("nd-1", "团队", "", "", 1, 1, 1, 0, 0, null, null, null, false, 0, false, 0));
        ShareActivity share = follow(main, null);
        RecyclerView members = share.findViewById(R.id.recycler_view);
        // Two rows: the creator and the member who joined through the invite.
        waitUntil("members", () -> count(members) == 2);
        tap(row(members, 1).findViewById(R.id.cl_item));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_read).performClick();
        waitUntil("read-only", () -> "仅查看".equals(rights(members, 1)));
        // The same member row is tapped again to reopen the dialog, now to remove the member.
        tap(row(members, 1).findViewById(R.id.cl_item));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_share_member).performClick();
        // Removal takes the list from two rows to one.
        waitUntil("removed", () -> count(members) == 1);
    }

    /** A new user of this mobile joins the share that p names through an edit invite (permission 2). */
    private static void joinAsEditor(PhoneParams p, String mobile) {
        // Permission 2 is set before the invite is asked for, so the token carries edit rights.
        p.permission = "2";
        // Uses the app's own API call and blocks on its first reply to get the invite token.
        String token = ServiceManager.getInstance().getSystemApi().getInviteData(p).blockingFirst().getValues().getToken();
        // Creates a user with the given mobile on StandInServer and joins it with the token;
        // joinShare must return true.
        assertTrue(StandInServer.joinShare(token, StandInServer.seedUser(mobile, "").get("id").getAsString()));
    }

    /** The rights a member row holds (its label is kept hidden). */
    private static String rights(RecyclerView members, int i) {
        // Reads the rights label of member row i, such as the read-only text the tests wait for.
        return ((TextView) row(members, i).findViewById(R.id.tv_permissions)).getText().toString();
    }


    // ------------------------------------------------------------------ rules and faults under these jobs

    /** KR detail: a hand score shows the new total once (the dialog already sets it); a non-VIP with 3 notes gets the buy dialog. */
    @Test
    public void krDetailHandScoreCountsOnceAndNoteCapHolds() {
        // The main screen starts first, as in the other upload tests, before anything is sent.
        MainActivity main = start(MainActivity.class).get();
        // Three notes are sent straight to the server through the API, with uuids m0, m1 and m2
        // and empty text, so the server holds three before the detail is opened.
        for (int i = 0; i < 3; i++) {
            MindParams m = new MindParams("add");
            m.setMind_uuid("m" + i);
            m.setText("");
            ServiceManager.getInstance().getSystemApi().uploadMind(m).blockingFirst();
        }
        seedTarget("tg-1", "", "读书", "读完10本");
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.target_list_recycler);
        waitUntil("listed", () -> count(list) == 1);
        row(list, 0).findViewById(R.id.item_target_kr_progress_group).performClick();
        // The KR list is expanded first, then the first KR's row opens its detail screen.
        row((RecyclerView) row(list, 0).findViewById(R.id.item_target_kr_recycler), 0).findViewById(R.id.item_target_kr_group).performClick();
        KRDetailActivity krd = follow(main, null);
        waitUntil("kr detail", () -> texts(krd.findViewById(R.id.tv_kr_title)).contains("[读完10本]"));
        tap(krd.findViewById(R.id.tv_punch_clock));
        // Confirming without picking a step adds the default of 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_punch_click).performClick(); // the default +1
        waitUntil("score_log", () -> count("select * from score_log where kr_uuid='tg-1-kr0' and score=1") == 1);
        // The label reads the score over the end value, 1/100; a score counted twice would read
        // 2/100.
        assertEquals("1/100", ((TextView) krd.findViewById(R.id.tv_current_score)).getText().toString());

        tap(krd.findViewById(R.id.iv_krd_add_ration));
        // The first entry of the add menu starts a note, which the limit should block.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 0).performClick(); // 写笔记
        waitUntil("buy dialog", () -> ShadowDialog.getLatestDialog() instanceof GoBuyDialog);
        // The server still has three notes, so no fourth one was sent.
        assertEquals(3, StandInServer.rows("mind").size());
    }

    /** A non-VIP who has a focus gets the buy dialog; a copy the server refuses shows its message and adds nothing. */
    @Test
    public void secondFocusGatedAndRefusedCopyReported() {
        seedTarget("tg-1", "", "读书");
        // The focus f-1 holds the seeded target as its one child, so the user already has a focus.
        offMain(() -> DbAddTool.INSTANCE.addFocus(new FocusTb("f-1", "上半年", "2020-01-01 00:00:00", "2020-01-01 00:00:00"),
                new ArrayList<>(Arrays.asList(new FocusChildTb("f-1", "tg-1", 1)))));
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainFocus).performClick();
        waitUntil("focus listed", () -> count((RecyclerView) main.findViewById(R.id.focus_recycler)) == 1);
        tap(main.findViewById(R.id.focus_add));
        // The buy dialog is the latest dialog right after the tap, with no editor started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoBuyDialog);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The next call to the copy endpoint is answered with status 400 and this message, which
        // the app is expected to show as a toast.
        StandInServer.queueReply("okr/copy_target", 400, "复制失败，请稍后重试");
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.target_list_recycler);
        waitUntil("listed", () -> count(list) == 1);
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_target_copy).performClick();
        waitUntil("toast", () -> "复制失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused copy leaves the single seeded target as the only row.
        assertEquals(1, count("select * from target"));
    }


    /** Reflections: an editor typed in and cleared adds nothing on back; the title's save closes the editor and stores the text once. */
    @Test
    public void reflectionSavedOnceAndClearedOneNotAdded() {
        seedTarget("tg-1", "", "读书", "读完10本");
        // openDetail goes through the target tab to the first target's detail.
        TargetDetailActivity detail = openDetail(start(MainActivity.class).get());
        // follow with a view taps it first, then builds the activity that tap started.
        Activity records = follow(detail, detail.findViewById(R.id.tv_write_reflection_record));
        RichEditActivity cleared = follow(records, records.findViewById(R.id.title_right_two_iv));
        type(cleared, "<p>x</p>");
        // The second callback reports an empty paragraph, so the editor ends up with nothing
        // written.
        type(cleared, "<p><br></p>");
        // Going back from the emptied editor should add no record.
        cleared.onBackPressed();
        RichEditActivity rich = follow(records, records.findViewById(R.id.title_right_two_iv));
        type(rich, "<p>今天只读了10页</p>");
        // The title's save icon both closes the editor and stores the text.
        rich.findViewById(R.id.title_right_two_iv).performClick();
        assertTrue("the save closes the editor", rich.isFinishing());
        waitUntil("stored", () -> count("select * from reflect where content='今天只读了10页'") == 1);
        // Exactly one record in total, so the emptied editor added none and the save ran once.
        assertEquals(1, count("select * from reflect"));
    }

    /** Review screen's KR rows: a row bound again for an unscored KR drops the score that a scored KR left on it. */
    @Test
    public void recheckRowReusedForUnscoredKrShowsNoScore() {
        // The adapter is tested alone, without an activity.
        RecheckKrListAdapter adapter = new RecheckKrListAdapter();
        KRTb scored = new KRTb("k1", "tg-1", "读完10本", 0, 100, "", "", 1, 1, "2020-01-01 00:00:00", "2020-01-01 00:00:00");
        scored.setGrade(8);
        adapter.setList(Arrays.asList(scored, new KRTb("k2", "tg-1", "写笔记", 0, 100, "", "", 1, 1, "2020-01-01 00:00:00", "2020-01-01 00:00:00")));
        // One holder is made in a bare FrameLayout and bound twice, as a recycled row would be.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // The scored KR has grade 8, so its label ends in 8.
        assertTrue(holder.<TextView>getView(R.id.tv_score).getText().toString().endsWith("8"));
        adapter.onBindViewHolder(holder, 1);
        // Binding the unscored KR to the same holder must replace that label with the plain score
        // prompt.
        assertEquals("评分", holder.<TextView>getView(R.id.tv_score).getText().toString());
    }

    /** Node picker: a target in a node shared with the user (not in the user's own tree) is moved to 无. */
    @Test
    public void targetInSharedNodeMovedToNone() {
        // Unlike the node helper, this row is built with other values in its last four fields.
        offMain(() -> DbAddTool.INSTANCE.addNode(new NodeTb("n-s", "团队", "", "", "2020-01-01 00:00:00", "2020-01-01 00:00:00", 1, 1, 2, 1)));
        // The target is placed in that node, so the editor shows the node's name.
        seedTarget("tg-1", "n-s", "读书", "读完10本");
        TargetDetailActivity detail = openDetail(start(MainActivity.class).get());
        // The title's second icon in the detail opens the target editor for this target.
        NewTargetActivity edit = follow(detail, detail.findViewById(R.id.title_right_two_iv));
        TextView node = edit.findViewById(R.id.tv_node_name);
        // Waits until the editor has loaded both the node name and the single KR, before the node
        // is changed.
        waitUntil("node shown", () -> "团队".contentEquals(node.getText()) && count((RecyclerView) edit.findViewById(R.id.recycler_view_kr)) == 1);
        Activity select = follow(edit, edit.findViewById(R.id.target_node));
        RecyclerView tree = select.findViewById(R.id.select_node_recycler);
        waitUntil("tree", () -> count(tree) > 0);
        // The no-node option sits on the first row of the tree.
        row(tree, 0).findViewById(R.id.item_child_node_no_node).performClick();
        select.findViewById(R.id.select_node_sure).performClick();
        // The picker's result goes back to the editor, which then shows the no-node label.
        giveResult(edit, select);
        assertEquals("无", node.getText().toString());
        tap(edit.findViewById(R.id.title_right_tv));
        waitUntil("saved", edit::isFinishing);
        // After the save the target's node uuid is empty.
        assertEquals(1, count("select * from target where node_uuid=''"));
    }


    // ------------------------------------------------------------------ helpers

    /** Target tab -> the first target's detail. */
    private static TargetDetailActivity openDetail(MainActivity main) {
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.target_list_recycler);
        // The first row is clicked only once the list holds exactly one target.
        waitUntil("listed", () -> count(list) == 1);
        row(list, 0).findViewById(R.id.item_target_group).performClick();
        return follow(main, null);
    }

    /** What the editor page reports while the user types (its content callback). */
    private static void type(RichEditActivity rich, String html) {
        // Calls the WebView's client as the page's content callback would, with the content in the
        // URL.
        WebView editor = rich.findViewById(R.id.rich_editor);
        // Uri.encode percent-encodes the HTML so tags and spaces survive inside a single URL.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    /** Target tab -> "more" -> 新建目标 (a non-VIP without targets may). */
    private static NewTargetActivity openNewTarget(MainActivity main) {
        main.findViewById(R.id.mainTarget).performClick();
        idle();
        main.findViewById(R.id.targetf_more).performClick();
        tap(row(popupList(), 0));
        // follow asserts that an intent was started, so this waits for the editor's intent first.
        waitUntil("editor started", () -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, null);
    }

    /** The target editor's footer -> a KR named so, scored 0..100 (not finished yet). */
    private static NewKRActivity newKr(NewTargetActivity edit, String title) {
        // The footer's tv_new_kr view opens the KR editor from the target editor.
        NewKRActivity k = follow(edit, footer(edit.findViewById(R.id.recycler_view_kr), R.id.tv_new_kr));
        ((EditText) k.findViewById(R.id.newkr_edt_name)).setText(title);
        ((EditText) k.findViewById(R.id.newkr_edt_startvalue)).setText("0");
        ((EditText) k.findViewById(R.id.newkr_edt_endvalue)).setText("100");
        // The KR editor is returned unfinished, so callers can set more fields before they finish
        // it.
        return k;
    }

    private static RecyclerView popupList() {
        // The menu is the latest popup window of the application, and its list is looked up by id.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_recycler);
    }

    /** A target with KRs "<uuid>-kr<i>" (0..100), stored as the editor or a pull leaves it. */
    private void seedTarget(String uuid, String node, String title, String... krs) {
        // The target runs from a start date to an end date far ahead, so it is still running when
        // the tests look at it.
        TargetTb t = new TargetTb(uuid, title, node, "2020-01-01", "2099-12-31", "", "", 0, "#3F7CFF",
                0, 1, 1, 0, 0, "", "2020-01-01 00:00:00", "2020-01-01 00:00:00", 0);
        ArrayList<KRTb> list = new ArrayList<>();
        for (int i = 0; i < krs.length; i++) {
            // KR uuids join the target uuid and the index, so a target tg-1 with one KR gives
            // tg-1-kr0.
            list.add(new KRTb(uuid + "-kr" + i, uuid, krs[i], 0, 100, "", "", 1, 1, "2020-01-01 00:00:00", "2020-01-01 00:00:00"));
        }
        // Room rejects main-thread queries by default, so the insert runs through offMain.
        offMain(() -> DbAddTool.INSTANCE.addTarget(t, list));
    }

    private static NodeTb node(String uuid, String title, String parent) {
        // An empty parent makes the node a root, as the tests use it for their top nodes.
        return new NodeTb(uuid, title, "", parent, "2020-01-01 00:00:00", "2020-01-01 00:00:00", 0, 1, 1, 0);
    }

    /** AppUtils.isFastClick drops taps closer than 500 ms. */
    private static void tap(View v) {
        // The pause of 520 ms is just over the 500 ms gap, so the tap is not dropped as a fast
        // click.
        try {
            Thread.sleep(520);
        } catch (InterruptedException e) {
            // An interrupted pause fails the test instead of tapping too soon.
            throw new AssertionError(e);
        }
        v.performClick();
        // Lets the work the click posted run before the caller looks at the result.
        idle();
    }

    /** Taps the view (after the fast-click gap) when given, then builds what `from` started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, View tapped) {
        // With a null view nothing is tapped, and the intent a click already started is used.
        if (tapped != null) tap(tapped);
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the name of the starting activity when no intent was started.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            // Builds the class the intent names with the intent itself, so its extras reach the
            // new activity, and runs it through setup.
            T a = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's footer (BaseQuickAdapter), or the view of the id in it. */
    private static View footer(RecyclerView rv, int id) {
        View f = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getFooterLayout().getChildAt(0);
        // An id of 0 returns the footer view itself.
        return id == 0 ? f : f.findViewById(id);
    }
}
