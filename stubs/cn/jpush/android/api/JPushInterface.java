// Stand-in for JPush's JPushInterface (not served by Maven Central). No push server is reached:
// init() makes a stable registration id (kept in prefs) and reports it to the manifest's
// JPushMessageReceiver; local notifications are real, scheduled with AlarmManager to that receiver
// (or with a main-thread Handler while no receiver is declared) and posted with NotificationManager.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_LOCAL_IDS = "local_notification_ids";

    private static volatile boolean debugMode;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Handler-scheduled local notifications, by id (used only when no receiver is declared). */
    private static final Map<Long, Runnable> pendingLocal = new HashMap<>();

    /**
     * The flag here only adds the registration id log line in init, while JPush's debug mode turns
     * on its SDK's own logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!JCollectionAuth.getAuth(app)) {
            return;
        }
        SharedPreferences prefs = prefs(app);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        boolean created = id.isEmpty();
        if (created) {
            // The id is made on the device from a random UUID, cut to 19 hex characters, whereas
            // JPush's registration id is assigned by its server.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        if (debugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
        // onRegister and onConnected(true) reach the receivers only on the init that creates the
        // id, so later inits report no connection at all, while JPush reports onConnected whenever
        // its link to the server comes up.
        if (created) {
            JPushMessageReceiver.deliverRegister(app, id);
        }
    }

    /** The id made by init(), or "" before the first init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        long id = notification.getNotificationId();
        removeLocalNotification(app, id);

        NotificationMessage message = new NotificationMessage();
        message.msgId = String.valueOf(id);
        message.notificationId = (int) id;
        message.notificationTitle = notification.getTitle();
        message.notificationContent = notification.getContent();
        message.notificationExtras = notification.getExtras();

        SharedPreferences prefs = prefs(app);
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_LOCAL_IDS, new HashSet<>()));
        ids.add(String.valueOf(id));
        prefs.edit().putStringSet(KEY_LOCAL_IDS, ids).commit();

        PendingIntent operation = localOperation(app, id, message, true);
        if (operation != null) {
            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            long at = notification.getBroadcastTime();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, operation);
            }
            return;
        }
        // No receiver declared: the notification is posted from this process if it is still alive.
        Runnable post = () -> {
            synchronized (pendingLocal) {
                pendingLocal.remove(id);
            }
            JPushMessageReceiver.postLocalNotification(app, id, message);
            JPushMessageReceiver.deliverNotificationArrived(app, message);
        };
        synchronized (pendingLocal) {
            pendingLocal.put(id, post);
        }
        long delay = Math.max(0L, notification.getBroadcastTime() - System.currentTimeMillis());
        mainHandler.postAtTime(post, SystemClock.uptimeMillis() + delay);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PendingIntent operation = localOperation(app, notificationId, null, false);
        if (operation != null) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
            operation.cancel();
        }
        synchronized (pendingLocal) {
            Runnable post = pendingLocal.remove(notificationId);
            if (post != null) {
                mainHandler.removeCallbacks(post);
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(String.valueOf(notificationId), (int) notificationId);
        }
        SharedPreferences prefs = prefs(app);
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_LOCAL_IDS, new HashSet<>()));
        if (ids.remove(String.valueOf(notificationId))) {
            prefs.edit().putStringSet(KEY_LOCAL_IDS, ids).commit();
        }
    }

    /**
     * The alarm's broadcast to the first declared receiver; null when none is declared, or (with
     * create false) when no such alarm is pending.
     */
    private static PendingIntent localOperation(Context app, long id, NotificationMessage message, boolean create) {
        List<android.content.pm.ResolveInfo> infos = app.getPackageManager().queryBroadcastReceivers(
                new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE).setPackage(app.getPackageName()), 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        Intent intent = JPushMessageReceiver.messageIntent(app, JPushMessageReceiver.KIND_LOCAL_NOTIFICATION, message);
        intent.setComponent(new ComponentName(app.getPackageName(), infos.get(0).activityInfo.name));
        // The data makes each id's PendingIntent distinct.
        intent.setData(Uri.parse("jpush-local://" + id));
        intent.putExtra("jpush_local_id", id);
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        int flags = create ? PendingIntent.FLAG_UPDATE_CURRENT | immutable : PendingIntent.FLAG_NO_CREATE | immutable;
        return PendingIntent.getBroadcast(app, (int) id, intent, flags);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
