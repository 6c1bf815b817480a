package com.rallarex.okrandroid.notes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tb.FileTb;
import com.rallarex.okrandroid.db.tool.*;
import com.rallarex.okrandroid.main.activity.*;
import com.rallarex.okrandroid.main.bean.FileTbBean;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;
import com.rallarex.okrandroid.myview.notes.NotesEditor;
import com.rallarex.okrandroid.notes.activity.NewNotesActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import static com.rallarex.okrandroid.testing.Screens.offMain;
import static com.rallarex.okrandroid.testing.Screens.row;
import com.rallarex.okrmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import backend.StandInServer;

/**
 * Jobs 44-45 (issue 12): the note editor's bridge, deleting a file, the non-VIP image cap.
 * Exporting a note to PDF is not tested: it needs Android printing (WebView print adapter) and
 * PdfRenderer, which Robolectric can't run.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest extends AppTestBase {

    /** Job 44: a note from Home's quick add, saved by the page through the bridge, loads back from the stand-in. */
    @Test
    public void noteSavedThroughTheBridgeIsReadBack() throws Exception {
        MainActivity main = signedInMain("13800001201");
        quickAdd(main, 0); // 写笔记
        Intent open = next(main);
        NewNotesActivity notes = Robolectric.buildActivity(NewNotesActivity.class, open).setup().get();
        NotesEditor page = notes.findViewById(R.id.notes_editor);
        assertEquals("file:///android_asset/notes/index.html", shadowOf(page).getLastLoadedUrl());
        notes.getAssets().open("notes/index.html").close();
        page.getMindData(); // the page reports it has loaded
        waitUntil("note handed to the page", () -> js(page).startsWith("javascript:mindsdk.setMindData("));

        notes.onBackPressed();
        assertEquals("javascript:mindsdk.saveMindData();", js(page));
        String uuid = open.getStringExtra("key_Mind_notes_uuid");
        page.request("{\"type\":\"commit_mind_child\",\"params\":{\"mind_uuid\":\"" + uuid
                + "\",\"child_uuid\":\"n1\",\"text\":\"买牛奶\",\"level\":0,\"sort\":0,\"op_type\":\"add\"}}");
        page.request("{\"type\":\"commit_mind\",\"params\":{\"mind_uuid\":\"" + uuid + "\",\"text\":\"周计划\",\"op_type\":\"update\"}}");
        idle();
        assertTrue(notes.isFinishing());
        waitUntil("note saved", () -> StandInServer.rows("mind").stream()
                .anyMatch(n -> n.get("text").getAsString().equals("周计划") && n.has("children")));

        NewNotesActivity again = Robolectric.buildActivity(NewNotesActivity.class, open).setup().get();
        NotesEditor page2 = again.findViewById(R.id.notes_editor);
        page2.getMindData();
        waitUntil("note read back", () -> js(page2).contains("周计划") && js(page2).contains("买牛奶"));
    }

    /** Job 45: deleting an image from its viewer removes the Room row and the stand-in's (commit_file del). */
    @Test
    public void deletingAFileRemovesItsRowAndPostsDel() throws Exception {
        MainActivity main = signedInMain("13800001202");
        FileTb file = image();
        offMain(() -> DbAddTool.INSTANCE.addFile(file));
        waitUntil("file synced", () -> StandInServer.rows("file").size() == 1);

        FileTbBean bean = new FileTbBean();
        bean.setFile_uuid(file.getFile_uuid());
        bean.setFile_type(1);
        bean.setUrl(file.getUrl());
        PreviewImageActivity.Companion.start(main, new ArrayList<>(List.of(bean)), 0, main.findViewById(R.id.home_quick_add), true);
        PreviewImageActivity viewer = Robolectric.buildActivity(PreviewImageActivity.class, next(main)).setup().get();
        viewer.findViewById(R.id.title_right_two_iv).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        row(menu.findViewById(R.id.popup_recycler), 2).performClick(); // 删除
        waitUntil("row gone on the stand-in", () -> StandInServer.rows("file").isEmpty());
        assertTrue(viewer.isFinishing());
        int[] left = {-1};
        offMain(() -> left[0] = DbSelectTool.INSTANCE.selectImgNum()); // the Room row
        assertEquals(0, left[0]);
    }

    /** Job 45: with ten images a non-VIP user's eleventh opens the buy dialog; a paid user gets the picker path. */
    @Test
    public void eleventhImageOfNonVipUserOpensBuyDialog() throws Exception {
        MainActivity main = signedInMain("13800001203");
        offMain(() -> { for (int i = 0; i < 10; i++) DbAddTool.INSTANCE.addFile(image()); });
        quickAdd(main, 1); // 传图片
        waitUntil("buy dialog", () -> ShadowDialog.getLatestDialog() instanceof GoBuyDialog);

        app.util.AppPrefs.setUserVipState(1); // paid, set by the test only
        quickAdd(main, 1);
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof GoBuyDialog);
    }

    private MainActivity signedInMain(String mobile) {
        signIn(mobile);
        OKRDataBase.getInstance().clearDataBase();
        return start(MainActivity.class).get();
    }

    private static FileTb image() {
        String uuid = UUID.randomUUID().toString();
        return new FileTb(uuid, "", 1, "https://oss-bucket.example/okr/upload/" + uuid + ".jpg", uuid + ".jpg", 100, "2024-01-01 00:00:00", "2024-01-01 00:00:00");
    }

    /** Home's quick-add sheet and a tap on one of its cells. */
    private static void quickAdd(MainActivity main, int cell) throws InterruptedException {
        Thread.sleep(600); // past AppUtils.isFastClick's interval
        ShadowDialog.reset();
        main.findViewById(R.id.home_quick_add).performClick();
        idle();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), cell).performClick();
    }

    private static Intent next(Activity from) {
        waitUntil("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String js(NotesEditor page) {
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }
}
