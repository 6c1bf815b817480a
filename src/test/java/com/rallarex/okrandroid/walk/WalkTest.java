/*
 * Drives the app through real touch events, from the launcher intent through the agreement dialog,
 * the WeChat login screen and SMS-code login, and then through each main tab. Each step either
 * taps a view or follows an activity start. follow rebuilds the started activity from the intent
 * the base class recorded and checks its whole view tree. tapAt checks the view first, waits past
 * the fast-click gap, sends a down and an up to the view's root, and then idles the main looper.
 * assertUsable walks the tree but does not descend into scrolling containers.
 */
package com.rallarex.okrandroid.walk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarView;
import com.rallarex.okrandroid.dream.DreamDetailActivity;
import com.rallarex.okrandroid.focus.activity.NewFocusActivity;
import com.rallarex.okrandroid.login.activity.LoginActivity;
import com.rallarex.okrandroid.login.activity.WxLoginActivity;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.main.activity.SearchActivity;
import com.rallarex.okrandroid.mine.activity.UserInfoActivity;
import com.rallarex.okrandroid.newlogin.activity.WelcomeActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import app.util.AppPrefs;
import backend.StandInServer;

/**
 * The way in from the launcher by touch on a 360 x 740 dp phone with native graphics: agreement, sign-in by SMS code,
 * each tab and one control in it. Every touch goes to the window at the control's centre, so a control that is 0 px,
 * off the screen or under another view fails here; each screen's clickable controls must have a size and lie in it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkTest extends AppTestBase {

    @Test
    public void fromLauncherByTouch() {
        // Clears the flag that startBackend set, so the launch goes through the agreement dialog
        // that is tapped below.
        AppPrefs.setUsedDialogShown(false);
        // Seeded before the UI sign-in so that the account typed below already has a WeChat
        // identity, as signIn does for its own users.
        StandInServer.seedUser("13800000051", "wx-walk");
        // The same intent a launcher would send, so WelcomeActivity starts as it would from the
        // home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        tap(agreement.findViewById(R.id.dialog_appused_agree));
        // Lets main-thread work that the agree tap scheduled up to 1100 ms ahead run, so the next
        // activity start is recorded before follow takes it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        WxLoginActivity wx = follow(WxLoginActivity.class);
        View agree = wx.findViewById(R.id.agree_clause_tv);
        tapAt(agree, agree.getPaddingLeft() + 12, agree.getHeight() / 2); // the box, not the links in its text
        tap(wx.findViewById(R.id.wxlogin_txt_vcodelogin));

        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.enter_phone, "13800000051");
        tap(login.findViewById(R.id.login_txt_verifycode_send));
        // The send button stops being clickable once the countdown starts, which shows the code
        // request went through.
        waitUntil("countdown", () -> !login.findViewById(R.id.login_txt_verifycode_send).isClickable());
        type(login, R.id.login_edt_verifycode, "2468");
        tap(login.findViewById(R.id.login_txt_loginbtn));
        // pending drains the application's recorded starts each time, so this returns as soon as
        // the login answer has opened MainActivity.
        waitUntil("main", () -> pending(MainActivity.class) != null);

        MainActivity main = follow(MainActivity.class);
        tap(main.findViewById(R.id.mainHome));
        tap(main.findViewById(R.id.home_search));
        follow(SearchActivity.class);

        tap(main.findViewById(R.id.mainDream));
        RecyclerView pools = main.findViewById(R.id.dream_group_list);
        // The first attached row view of the pool list; tapAt fails unless it is shown and fully
        // on screen.
        tap(pools.getChildAt(0));
        follow(DreamDetailActivity.class);

        tap(main.findViewById(R.id.mainTarget));
        tap(main.findViewById(R.id.targetf_more));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Closes the popup before the next tab is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        tap(main.findViewById(R.id.main_task));
        CalendarView calendar = main.findViewById(R.id.calendar_view);
        // The 15th of next month, so the calendar moves away from the current month before the
        // back-to-today control is tapped.
        LocalDate later = LocalDate.now().plusMonths(1).withDayOfMonth(15);
        calendar.p(later.getYear(), later.getMonthValue(), 15, false);
        tap(((View) calendar.getParent()).findViewById(R.id.title_left2_iv)); // back to today
        assertEquals(LocalDate.now().getMonthValue(), calendar.getSelectedCalendar().getMonth());

        tap(main.findViewById(R.id.mainFocus));
        tap(main.findViewById(R.id.focus_add));
        // Checked with pending, not followed, so this start stays recorded and NewFocusActivity's
        // screen is never checked.
        assertNotNull(pending(NewFocusActivity.class));

        tap(main.findViewById(R.id.mainMine));
        tap(main.findViewById(R.id.mine_user_header));
        follow(UserInfoActivity.class);
    }

    /** Builds the activity that was started last as the given class, checks its screen and returns it. */
    private <T extends Activity> T follow(Class<T> cls) {
        // take fails the test if no start of cls was recorded, and removes the intent so it cannot
        // be followed twice.
        T a = Robolectric.buildActivity(cls, take(cls)).setup().get();
        idle();
        // The whole decor view is checked, not only the controls that the test taps.
        assertUsable(a.getWindow().getDecorView());
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(View v) {
        // Centre of the view in its own pixels: for example, a 200 x 48 view is touched at (100,
        // 24) before its window offset is added.
        tapAt(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    /** A touch at a point of the view, sent to its window as a finger would (after the app's 500 ms fast-click gap). */
    private static void tapAt(View v, int x, int y) {
        assertTrue(name(v) + " is not shown", v.isShown());
        // Every clickable control in the window is checked, not only the one being tapped.
        assertUsable(v.getRootView());
        assertOnScreen(v);
        int[] at = new int[2];
        // The events go to the root view, so the view-relative point is shifted by the view's
        // position in the window.
        v.getLocationInWindow(at);
        try {
            // Real time must pass: 520 ms clears the 500 ms gap with 20 ms to spare.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Both events share the down time t; the up follows 60 ms later, well under the long-press
        // timeout, so it reads as a tap.
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        // A view runs its click handler through a post on ACTION_UP, so the main looper must run
        // before the effects can be seen.
        idle();
    }

    /** Every shown clickable control outside a scrolling list has a size and lies within its window. */
    private static void assertUsable(View v) {
        // A view that is not visible skips its whole subtree, so hidden controls are never
        // required to have a size.
        if (v.getVisibility() != View.VISIBLE) return;
        // The root is the window itself, so it is not checked against itself.
        if (v.isClickable() && v != v.getRootView()) assertOnScreen(v);
        // Children of scrolling containers may lie outside the viewport by design, so the walk
        // stops here; the container itself is still checked if it is clickable.
        if (v instanceof ViewGroup && !scrolls(v)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertUsable(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void assertOnScreen(View v) {
        assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        Rect shown = new Rect();
        StringBuilder chain = new StringBuilder();
        // Builds the " < Parent < Grandparent" trail for the failure message, stopping at the
        // first parent that is not a View.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) chain.append(" < ").append(name((View) p));
        // The visible part must equal the full size. For example, a 100 px wide button with 30 px
        // past the edge shows only 70 px and fails; a button that shows nothing at all makes
        // getGlobalVisibleRect return false.
        assertTrue(name(v) + chain + " is off the screen", v.getGlobalVisibleRect(shown)
                && shown.width() == v.getWidth() && shown.height() == v.getHeight());
    }

    private static boolean scrolls(View v) {
        // The container types whose children assertUsable does not check.
        return v instanceof RecyclerView || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof NestedScrollView
                || v instanceof AbsListView || v instanceof ViewPager;
    }

    private static String name(View v) {
        // For example "TextView login_txt_loginbtn"; a view without an id gives only its class
        // name.
        return v.getClass().getSimpleName() + (v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId()));
    }
}
