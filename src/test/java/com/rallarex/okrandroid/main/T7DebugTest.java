package com.rallarex.okrandroid.main;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.rallarex.okrandroid.main.activity.*;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import app.http.MindNotesSearcher;

@RunWith(RobolectricTestRunner.class)
public class T7DebugTest extends AppTestBase {
    @Test
    public void debug() throws Exception {
        ShadowLog.stream = System.out;
        signIn("13800000099");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        MindNotesSearcher.getInstance().post("https://api.example/index.php/okr/commit_target", "{\"op_type\":\"add\",\"target_uuid\":\"t1\",\"title\":\"读书计划\",\"begin_date\":\"2020-01-01\",\"end_date\":\"2099-12-31\",\"color\":\"#FF15B4CB\",\"krs\":\"[{\\\"kr_uuid\\\":\\\"k1\\\",\\\"title\\\":\\\"读完\\\",\\\"end_score\\\":10}]\"}").execute().body();
        MindNotesSearcher.getInstance().post("https://api.example/index.php/okr/commit_todo", "{\"op_type\":\"add\",\"todo_uuid\":\"d1\",\"title\":\"读第一章\",\"kr_uuid\":\"k1\",\"begin_time\":\"" + now + "\",\"score\":1}").execute().body();
        MainActivity main = start(MainActivity.class).get();
        Thread.sleep(1500); idle(); Thread.sleep(500); idle();
        System.out.println("DBG start choose");
        ChooseTaskKrActivity choose = Robolectric.buildActivity(ChooseTaskKrActivity.class, new Intent(main, ChooseTaskKrActivity.class).putExtra("chooseKrUuid", "")).setup().get();
        for (int i = 0; i < 20; i++) { Thread.sleep(100); idle(); }
        RecyclerView targets = choose.findViewById(R.id.choose_task_recycler_target);
        System.out.println("DBG targets " + targets.getAdapter().getItemCount() + " " + ((com.chad.library.adapter.base.BaseQuickAdapter) targets.getAdapter()).getData());
        HomeDataListActivity list = Robolectric.buildActivity(HomeDataListActivity.class, new Intent(main, HomeDataListActivity.class).putExtra("key_show_type", "todo")).setup().get();
        for (int i = 0; i < 10; i++) { Thread.sleep(100); idle(); }
        android.view.View v = list.findViewById(R.id.title_right_one_iv);
        System.out.println("DBG right1 " + v);
        v.performClick();
        for (int i = 0; i < 20; i++) { Thread.sleep(100); idle(); }
        RecyclerView ft = list.getWindow().getDecorView().findViewById(R.id.filter_recycler_target);
        System.out.println("DBG filter " + ft + " " + (ft == null ? "" : ft.getAdapter().getItemCount() + " " + ((com.chad.library.adapter.base.BaseQuickAdapter) ft.getAdapter()).getData()));
        RecyclerView tl = list.getWindow().getDecorView().findViewById(R.id.fragment_task_list_recycler);
        System.out.println("DBG tasks " + ((com.chad.library.adapter.base.BaseQuickAdapter) tl.getAdapter()).getData());
    }
}
