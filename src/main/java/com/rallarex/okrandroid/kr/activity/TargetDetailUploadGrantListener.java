package com.rallarex.okrandroid.kr.activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Sends a granted result to the TargetDetailActivity handler TargetDetailFilePicker. A denial goes to the
 * shared PermissionCallbacks.onDenied.
 */
public final class TargetDetailUploadGrantListener implements OnPermissionCallback {
    public final TargetDetailActivity targetActivity;

    public TargetDetailUploadGrantListener(TargetDetailActivity targetActivity) {
        this.targetActivity = targetActivity;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        TargetDetailFilePicker.onGranted(this.targetActivity, list, z);
    }

    @Override
    public void onDenied(List list, boolean z) {
        OnPermissionCallback.super.onDenied(list, z);
    }
}
