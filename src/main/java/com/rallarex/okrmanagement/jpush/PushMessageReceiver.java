/*
 * Handles JPush callbacks for the app. Custom pass-through messages that carry a non-empty action
 * and type fire a data-pull event on LiveEventBus. Opened notifications are parsed as PushModel
 * JSON and, for the "notice" action, open WebViewActivity or H5Activity with the remark as the
 * address to load. Both parsing paths share one Gson instance that is created lazily. Notification
 * button clicks and the remaining callbacks only log or defer to the JPush base class.
 */
package com.rallarex.okrmanagement.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.rallarex.okrandroid.login.activity.WebViewActivity;
import com.rallarex.okrandroid.main.activity.H5Activity;
import com.rallarex.okrandroid.main.bean.PushModel;

import app.util.AppPrefs;
import app.util.LogUtils;

public class PushMessageReceiver extends JPushMessageReceiver {


    /**
     * Created on first use by onMessage or onNotifyMessageOpened and reused after that; it is
     * public and non-final, so it can also be set from outside.
     */
    public Gson gson;

    /**
     * 透传消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.checkEmpty(TAG,"[onMessage] " + customMessage.extra);
        try {
            if (gson == null) {
                gson = new Gson();
            }
            // The extra text is parsed as PushModel JSON. Malformed JSON throws and lands in the
            // catch below, while null or empty input makes Gson return null, which the next check
            // handles.
            PushModel mCustomMessage = gson.fromJson(customMessage.extra, PushModel.class);
            if (mCustomMessage != null && !TextUtils.isEmpty(mCustomMessage.action) && !TextUtils.isEmpty(mCustomMessage.type)) {
                // The posted value is a fixed string, so the event carries no data from the
                // message; only its arrival matters.
                LiveEventBus.get("LIVE_EVENT_BUS_KEY_PULL_DATA").post("a");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage msg) {
        LogUtils.checkEmpty(TAG,"[onNotifyMessageOpened] " + msg.notificationExtras);
        // Empty extras skip parsing entirely, so a notification without extras opens nothing.
        if (!TextUtils.isEmpty(msg.notificationExtras)) {
            try {
                if (gson == null) {
                    gson = new Gson();
                }
                PushModel mCustomMessage = gson.fromJson(msg.notificationExtras, PushModel.class);
                if (mCustomMessage == null) return;
                // Only the action "notice" is acted on. Type "url" opens WebViewActivity, type
                // "active" opens H5Activity, and any other type does nothing.
                if (TextUtils.equals("notice", mCustomMessage.getAction())) {
                    if (TextUtils.equals("url", mCustomMessage.getType())) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The title and alert text travel under JPush's extra key names, alongside
                        // the extra that holds the address to load.
                        bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", msg.notificationTitle);
                        bundle.putString("cn.jpush.android.ALERT", msg.notificationContent);
                        intent.putExtra("webviewloadUrl", mCustomMessage.getRemark());
                        intent.putExtras(bundle);
                        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not
                        // an activity. CLEAR_TOP brings an existing instance forward by finishing
                        // the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (TextUtils.equals("active", mCustomMessage.getType())) {
                        Intent intent = new Intent(context, H5Activity.class);
                        Bundle bundle = new Bundle();
                        String showUrl = mCustomMessage.getRemark();
                        // The share token and source query are added only when the remark is
                        // non-empty and has no '?'. For example, a remark ending in "/detail"
                        // gains "?share_token=<user token>&from_product=connections", while a
                        // remark that already has a query string is passed on unchanged.
                        if (!TextUtils.isEmpty(showUrl) && showUrl.indexOf("?") == -1) {
                            showUrl +="?share_token=" + AppPrefs.getUserToken() + "&from_product=connections";
                        }
                        intent.putExtra("showUrl", showUrl);

                        bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", msg.notificationTitle);
                        bundle.putString("cn.jpush.android.ALERT", msg.notificationContent);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Log tag shared by every callback in this receiver.
     */
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.checkEmpty(TAG,"[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The action extra identifies which notification button was pressed; if the value is
        // missing, handling ends at the next check.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            return;
        }
        // Each known button value only logs, and no further action is taken for any of them.
        if (nActionExtra.equals("my_extra1")) {
            //通知栏按钮一
            LogUtils.checkEmpty(TAG,"[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            //通知栏按钮二
            LogUtils.checkEmpty(TAG,"[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            //通知栏按钮三
            LogUtils.checkEmpty(TAG,"[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtils.checkEmpty(TAG,"[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.checkEmpty(TAG,"[onCommandResult] " + cmdMessage);
    }

    /**
     * @param isOn    是否开启
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base implementation runs first, then the on/off state and the source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        LogUtils.checkEmpty(TAG,"[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        LogUtils.checkEmpty(TAG,"[onConnected] " + b);
    }

    @Override
    public void onRegister(Context context, String s) {
        LogUtils.checkEmpty(TAG,"[onRegister] " + s);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // This callback and the next three (tag, tag check and alias results) pass straight to the
        // base class with nothing added.
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtils.checkEmpty(TAG,"[onNotifyMessageArrived] " + notificationMessage);
    }


    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtils.checkEmpty(TAG,"[onNotifyMessageDismiss] " + notificationMessage);
    }

}
