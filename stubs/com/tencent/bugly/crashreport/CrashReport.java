// Stand-in for Bugly's CrashReport (served, but its native library loads on Android ABIs only):
// no cloud; it keeps the calls: uncaught crashes and caught exceptions go to the log with the user id.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static volatile boolean initialized;
    private static volatile String userId = "unknown";
    private static volatile String appId;

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        if (initialized) {
            return;
        }
        initialized = true;
        CrashReport.appId = appId;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash in " + thread.getName() + " app=" + CrashReport.appId + " user=" + userId, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
        if (isDebug) {
            Log.d(TAG, "initCrashReport " + appId);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

}
