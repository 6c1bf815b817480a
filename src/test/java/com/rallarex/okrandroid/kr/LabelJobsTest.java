/*
 * Robolectric tests of the label screens reached from the Mine tab. Each test signs in, seeds one
 * own target with KR kr-1 through TaskJobsTest.seed, then drives real activities. Checks are made
 * against both Room tables and StandInServer rows. The task and label flows come from TaskJobsTest
 * by static import, so its CONTROLLERS map also fills here.
 */
package com.rallarex.okrandroid.kr;

import static com.rallarex.okrandroid.kr.TaskJobsTest.*;
import static com.rallarex.okrandroid.testing.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rallarex.okrandroid.kr.activity.LabelActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** Job 24: labels (Mine -> 标签): delete with its task refs, the show-on-home toggle. */
@RunWith(RobolectricTestRunner.class)
public class LabelJobsTest extends AppTestBase {

    /**
     * Sign-in runs before seed, so every test starts with exactly the one seeded target and KR in
     * Room.
     */
    @Before
    public void seedTarget() throws Exception {
        signIn("13800000802");
        seed();
    }

    /** Deleting a label in the label list removes the label and its todo_label_ref rows; the task stays. */
    @Test
    public void deletingLabelRemovesItsRefs() {
        MainActivity main = start(MainActivity.class).get();
        newTask(openToday(main), "整理书架", "3", "家务", "周末");
        // Both the local refs and the server's two labels are awaited before deleting, so the
        // delete is checked against a synced starting state.
        waitUntil("two refs", () -> count("select * from todo_label_ref") == 2);
        waitUntil("labels synced", () -> StandInServer.rows("label").size() == 2);

        main.findViewById(R.id.mainMine).performClick();
        idle();
        main.findViewById(R.id.tv_tag).performClick();
        Activity labels = follow(main);
        RecyclerView rv = labels.findViewById(R.id.recycler_view);
        waitUntil("listed", () -> texts(rv).contains("[家务]"));
        // The row's delete icon only opens a confirmation dialog; the next line confirms it.
        clickRow(rv, "家务", R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();

        // Deletion is asynchronous, so the test waits until the label row is gone and the ref
        // count has dropped from 2 to 1.
        waitUntil("label and its ref gone", () -> count("select * from label where name='家务'") == 0
                && count("select * from todo_label_ref") == 1);
        assertEquals(1, count("select * from label"));
        // The task row must survive the label's removal.
        assertEquals(1, count("select * from todo where title='整理书架'"));
        // The server copy is updated after the local one, so it gets its own wait.
        waitUntil("label/commit del", () -> StandInServer.rows("label").size() == 1);
        assertEquals("周末", StandInServer.rows("label").get(0).get("name").getAsString());
    }

    /** The eye in LabelActivity sets is_first_page (label/set_label_firstpage) and Home lists the label. */
    @Test
    public void showOnHomeToggleListsLabelOnHome() {
        MainActivity main = start(MainActivity.class).get();
        newTask(openToday(main), "背单词", "2", "学习");
        LabelActivity page = openLabel(main, "学习");
        page.findViewById(R.id.title_left2_iv).performClick();
        waitUntil("is_first_page", () -> count("select * from label where is_first_page=1") == 1);
        waitUntil("synced", () -> {
            // The task created one label, so the server holds a single label row and get(0) is
            // that label.
            JsonObject row = StandInServer.rows("label").get(0);
            // The key is checked first because the row may lack it until the toggle has synced.
            return row.has("is_first_page") && row.get("is_first_page").getAsInt() == 1;
        });
        // Finishing the label page brings MainActivity back in front before the Home tab is
        // tapped.
        page.finish();
        main.findViewById(R.id.mainHome).performClick();
        idle();
        waitUntil("on home", () -> texts(main.findViewById(R.id.home_recycler_label)).contains("[学习]"));
    }
}
