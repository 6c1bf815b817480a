package app.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.kr.widget.DeskTopWidget;
import com.rallarex.okrandroid.kr.widget.SingleEventWidget;
import com.rallarex.okrandroid.kr.widget.SmallDestTopWidget;
import com.rallarex.okrandroid.main.dialog.GoBuyDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Click throttling, the VIP gate, widget refresh and small string helpers.
 */
public class AppUtils {

    /** Taps closer together than this are dropped. */
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /**
     * True when the tap may go on: at least MIN_CLICK_INTERVAL ms have passed since the last
     * accepted tap. A dropped tap does not restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * VIP state saved from the server's user_type (AppPrefs.saveUserInfo): 0 is an ordinary member,
     * any other value (4 lifetime, others dated) is VIP.
     */
    public static boolean hasVip() {
        return AppPrefs.getUserVipState() != 0;
    }

    /** True for a VIP; otherwise shows the buy dialog and returns false. */
    public static boolean requireVip(Context context) {
        if (hasVip()) {
            return true;
        }
        if (context != null) {
            new GoBuyDialog(context).show();
        }
        return false;
    }

    /** Asks every placed instance of the three home-screen widgets to redraw. */
    public static void updateWidget() {
        Context context = MyApplication.getContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Class<?>[] providers = {DeskTopWidget.class, SmallDestTopWidget.class, SingleEventWidget.class};
        for (Class<?> provider : providers) {
            ComponentName component = new ComponentName(context, provider);
            int[] ids = manager.getAppWidgetIds(component);
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(component);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /** Hides the middle digits, e.g. "13812345678" becomes "138****5678". */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Lower-case hex MD5 of the UTF-8 text, used to sign requests. */
    public static String md5InSecret(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform ships MD5.
            throw new IllegalStateException(e);
        }
    }
}
