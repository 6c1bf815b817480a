package com.rallarex.okrandroid.testing;

import static org.junit.Assert.*;

import android.content.Intent;

import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.newlogin.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends AppTestBase {
    @Test
    public void signedInStartOpensMain() {
        signIn("13800000001");
        ActivityController<WelcomeActivity> w = start(WelcomeActivity.class);
        waitUntil("route", () -> shadowOf(w.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(w.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitUntil("pull", () -> server.requests().stream().anyMatch(r -> r.endsWith("okr/pull_task_datas")));
    }
}
