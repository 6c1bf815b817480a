/*
 * Permission result callback that remembers an activity and a flag. When the permission is
 * granted, it calls the activity's openSystemCalendar with that flag. A denial goes only to the
 * interface's default handling.
 */
package com.rallarex.okrandroid.main.activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class CalendarPermissionCallback implements OnPermissionCallback {
    public final SystemCalendarSettingActivity activity;
    public final boolean flag;

    @Override
    public void onDenied(List list, boolean never) {
        OnPermissionCallback.super.onDenied(list, never);
    }

    public CalendarPermissionCallback(SystemCalendarSettingActivity systemCalendarSettingActivity, boolean flag) {
        this.activity = systemCalendarSettingActivity;
        this.flag = flag;
    }

    @Override
    public final void onGranted(List list, boolean all) {
        // reopenSystemCalendar is the activity's openSystemCalendar.
        this.activity.openSystemCalendar(this.flag);
    }
}
