// Stand-in for JPush's JPushMessageReceiver (not served by Maven Central). The app declares its
// subclass in the manifest with an intent-filter for ACTION_RECEIVER_MESSAGE; the stand-in SDK
// (JPushInterface) and tests hand messages to it through deliver*(), or by broadcasting an intent
// built with messageIntent(), which onReceive turns back into the callbacks below. onReceive also
// posts the local notifications that JPushInterface.addLocalNotification scheduled.
package cn.jpush.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "jpush_kind";
    public static final String EXTRA_MESSAGE = "jpush_message";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String KIND_LOCAL_NOTIFICATION = "local_notification";
    public static final String LOCAL_CHANNEL_ID = "jpush_local";

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Without an override, opening a notification starts the app.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /**
     * Nothing here calls onMultiActionClicked, onCommandResult, onNotificationSettingsCheck or the
     * alias, tag and mobile-number result callbacks, whereas JPush calls each of them when the
     * matching event or operation result arrives.
     */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /**
     * Only the five kinds that messageIntent can label are handled, and a kind whose message is
     * missing or of the wrong type is dropped with no callback, whereas JPush's receiver decodes
     * the SDK's own broadcasts, including register, connection and operation results.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (KIND_MESSAGE.equals(kind) && message instanceof CustomMessage) {
            onMessage(context, (CustomMessage) message);
        } else if (KIND_NOTIFICATION_ARRIVED.equals(kind) && message instanceof NotificationMessage) {
            onNotifyMessageArrived(context, (NotificationMessage) message);
        } else if (KIND_NOTIFICATION_OPENED.equals(kind) && message instanceof NotificationMessage) {
            onNotifyMessageOpened(context, (NotificationMessage) message);
        } else if (KIND_NOTIFICATION_DISMISSED.equals(kind) && message instanceof NotificationMessage) {
            onNotifyMessageDismiss(context, (NotificationMessage) message);
        } else if (KIND_LOCAL_NOTIFICATION.equals(kind) && message instanceof NotificationMessage) {
            NotificationMessage shown = (NotificationMessage) message;
            long localId = intent.getLongExtra("jpush_local_id", shown.notificationId);
            postLocalNotification(context, localId, shown);
            onNotifyMessageArrived(context, shown);
        }
    }

    /** An intent that, broadcast to (or passed to onReceive of) a receiver, delivers the message. */
    public static Intent messageIntent(Context context, String kind, Serializable message) {
        Intent intent = new Intent(ACTION_RECEIVER_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    /** The receivers the manifest declares for ACTION_RECEIVER_MESSAGE, as new instances. */
    public static List<JPushMessageReceiver> findReceivers(Context context) {
        List<JPushMessageReceiver> receivers = new ArrayList<>();
        Intent query = new Intent(ACTION_RECEIVER_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(query, 0);
        if (infos == null) {
            return receivers;
        }
        for (ResolveInfo info : infos) {
            try {
                Class<?> cls = Class.forName(info.activityInfo.name);
                if (JPushMessageReceiver.class.isAssignableFrom(cls)) {
                    receivers.add((JPushMessageReceiver) cls.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                // A receiver that cannot be built is skipped, as an undeliverable one.
            }
        }
        return receivers;
    }

    public static void deliverMessage(Context context, CustomMessage message) {
        for (JPushMessageReceiver receiver : findReceivers(context)) {
            receiver.onMessage(context, message);
        }
    }

    public static void deliverNotificationArrived(Context context, NotificationMessage message) {
        for (JPushMessageReceiver receiver : findReceivers(context)) {
            receiver.onNotifyMessageArrived(context, message);
        }
    }

    public static void deliverNotificationOpened(Context context, NotificationMessage message) {
        for (JPushMessageReceiver receiver : findReceivers(context)) {
            receiver.onNotifyMessageOpened(context, message);
        }
    }

    public static void deliverRegister(Context context, String registrationId) {
        for (JPushMessageReceiver receiver : findReceivers(context)) {
            receiver.onRegister(context, registrationId);
            receiver.onConnected(context, true);
        }
    }

    /** Posts a scheduled local notification; the tag keeps ids apart beyond int range. */
    public static void postLocalNotification(Context context, long localId, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(LOCAL_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(LOCAL_CHANNEL_ID, "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LOCAL_CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, (int) localId, launch, flags));
        }
        manager.notify(String.valueOf(localId), message.notificationId, builder.build());
    }
}
