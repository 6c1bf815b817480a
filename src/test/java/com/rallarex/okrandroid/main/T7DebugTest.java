package com.rallarex.okrandroid.main;

import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.db.tool.DbSelectTool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.http.MindNotesSearcher;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class T7DebugTest extends AppTestBase {
    @Test
    public void debug() throws Exception {
        signIn("13800000099");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        System.out.println("R1 " + MindNotesSearcher.getInstance().post("https://api.example/index.php/okr/commit_target", "{\"op_type\":\"add\",\"target_uuid\":\"t1\",\"title\":\"读书计划\",\"begin_date\":\"2020-01-01\",\"end_date\":\"2099-12-31\",\"color\":\"#FF15B4CB\",\"krs\":\"[{\\\"kr_uuid\\\":\\\"k1\\\",\\\"title\\\":\\\"读完\\\",\\\"end_score\\\":10}]\"}").execute().body());
        System.out.println("R2 " + MindNotesSearcher.getInstance().post("https://api.example/index.php/okr/commit_todo", "{\"op_type\":\"add\",\"todo_uuid\":\"d1\",\"title\":\"读第一章\",\"kr_uuid\":\"k1\",\"begin_time\":\"" + now + "\",\"score\":1}").execute().body());
        System.out.println("ROWS " + StandInServer.rows("target") + StandInServer.rows("kr") + StandInServer.rows("todo"));
        start(MainActivity.class);
        waitUntil("pull", () -> server.requests().contains("POST /index.php/okr/pull_task_datas"));
        Thread.sleep(1500); idle();
        System.out.println("REQS " + server.requests());
        java.util.concurrent.Callable<String> c = () -> "T " + OKRDataBase.getInstance().targetDao().selectTargetList() + "\nK " + DbSelectTool.INSTANCE.selectKrListByTargetId("t1")
            + "\nH " + DbSelectTool.INSTANCE.selectHomeData().getUnFinishEventList() + "\nF " + DbSelectTool.INSTANCE.selectTargetListByFilter();
        System.out.println(java.util.concurrent.Executors.newSingleThreadExecutor().submit(c).get());
    }
}
