/*
 * Robolectric tests of the app's first launch: the welcome screen, the consent dialog it shows
 * while no consent is stored, and the screen it starts after a delay. Each test builds
 * WelcomeActivity, clicks the dialog's buttons and then reads the consent flag in AppPrefs. The
 * main looper is advanced by 1100 ms so that a start delayed by one second has run. texts gathers
 * the visible text of a view tree and is used only for printing.
 */
package com.rallarex.okrandroid;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallarex.okrandroid.login.activity.WxLoginActivity;
import com.rallarex.okrandroid.newlogin.activity.WelcomeActivity;
import com.rallarex.okrmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.dialogs.AgreementDialog;
import app.util.AppPrefs;

import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's first start, the agreement dialog and the route after one second. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Boots the manifest's launcher activity, checks what a first start shows and prints it (the README's start command). */
    @Test
    public void start() {
        // Resolves the launcher intent from the manifest, so the first assertion fails if the
        // launcher activity changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so a dialog opened
        // during start-up already exists.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        System.out.println("dialog: " + dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void firstStartShowsAgreementAndAgreeOpensLogin() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        // Agree must store consent and close the dialog before the delayed route is checked.
        dialog.findViewById(R.id.dialog_appused_agree).performClick();
        assertTrue(AppPrefs.isUsedDialogShown());
        assertFalse(dialog.isShowing());
        // 1100 ms passes the one-second delay with 100 ms spare; with less, getNextStartedActivity
        // would still return null.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself once it has handed over to the login screen.
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void quitFinishesWithoutConsent() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Quit finishes the screen without storing consent, so a later start still finds the flag
        // false.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_appused_quit).performClick();
        assertTrue(c.get().isFinishing());
        assertFalse(AppPrefs.isUsedDialogShown());
    }

    @Test
    public void startAfterConsentShowsNoDialog() {
        // Consent is stored before the activity is built, so its start path skips the dialog.
        AppPrefs.setUsedDialogShown(true);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Only checks that some screen was started; which one is not asserted here.
        assertNotNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /**
     * Depth-first walk appending "[text] " for each TextView with visible state and non-empty
     * text, in child order; buttons count too, being TextViews. Only each view's own visibility is
     * checked, so text inside a hidden group can still appear.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
