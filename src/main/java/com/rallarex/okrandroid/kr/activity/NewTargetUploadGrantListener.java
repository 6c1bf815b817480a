/*
 * Permission callback for NewTargetActivity: on grant it passes the activity, the granted list and
 * the boolean to NewTargetFilePicker.openFilePicker; a denial uses the interface's default
 * onDenied.
 */
package com.rallarex.okrandroid.kr.activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class NewTargetUploadGrantListener implements OnPermissionCallback {
    public final NewTargetActivity newTargetActivity;

    public NewTargetUploadGrantListener(NewTargetActivity newTargetActivity) {
        this.newTargetActivity = newTargetActivity;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        NewTargetFilePicker.openFilePicker(this.newTargetActivity, list, z);
    }

    @Override
    public void onDenied(List list, boolean z) {
        OnPermissionCallback.super.onDenied(list, z);
    }
}
