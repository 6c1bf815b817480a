package com.rallarex.okrandroid.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallarex.okrandroid.login.bean.LoginModel;
import com.rallarex.okrandroid.login.bean.PhoneParams;
import com.rallarex.okrandroid.basisframe.http.bean.ResponseBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.AppPrefs;
import appstate.AppStateManager;
import backend.StandInServer;
import service.ServiceManager;

/**
 * Shared set-up for the jobs' tests: the backend stand-in on a free loopback port, the app pointed at
 * it through its settings, a signed-in user made the way the app's own login does it, and waiting
 * for work that runs on Rx/job-queue threads.
 */
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("okr.api.base", server.getBaseUrl());
        System.setProperty("okr.oss.endpoint", server.getOssEndpoint());
        AppPrefs.setUsedDialogShown(true);
    }

    @After
    public void stopBackend() {
        AppStateManager.getInstance().reset(); // the upload queue of this test's app ends with it
        if (server != null) server.stop();
        System.clearProperty("okr.api.base");
        System.clearProperty("okr.oss.endpoint");
    }

    /**
     * Signs in with an SMS code through the app's own SystemApi and stores the user as
     * IntentHelper.startMainActivity does; the stand-in seeds a WeChat identity so the user is complete.
     */
    protected LoginModel signIn(String mobile) {
        StandInServer.seedUser(mobile, "wx-" + mobile);
        PhoneParams p = new PhoneParams();
        p.setMobile(mobile);
        p.setMobile_area("86");
        p.setCode("1234");
        ResponseBean<LoginModel> r = ServiceManager.getInstance().getSystemApi().loginByCode(p).blockingFirst();
        AppPrefs.saveUserInfo(r.getValues().getUserinfo());
        return r.getValues();
    }

    /** Started activities are recorded process-wide (WeChat requests too): kept here until taken. */
    private final List<Intent> started = new ArrayList<>();

    /** The intent that started the class, if one did; other starts are kept. */
    protected Intent pending(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
        return started.stream().filter(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))
                .findFirst().orElse(null);
    }

    /** Takes the intent that started the class, failing if none did. */
    protected Intent take(Class<?> cls) {
        Intent next = pending(cls);
        assertNotNull(cls.getSimpleName() + " was not started", next);
        started.remove(next);
        return next;
    }

    /** Starts an activity and runs its main-thread work. */
    protected <T extends Activity> ActivityController<T> start(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        idle();
        return c;
    }

    /** Runs the main looper's due work, letting 50 ms of clock pass. */
    protected static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds (background threads get real time to finish). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }
}
