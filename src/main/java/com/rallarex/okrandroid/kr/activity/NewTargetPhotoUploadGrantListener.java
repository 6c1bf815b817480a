/*
 * Permission callback for NewTargetActivity: on grant it passes the activity, the granted list and
 * the boolean to NewTargetPhotoPicker.openImagePicker; a denial falls through to the interface's
 * default onDenied.
 */
package com.rallarex.okrandroid.kr.activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class NewTargetPhotoUploadGrantListener implements OnPermissionCallback {
    public final NewTargetActivity newTargetActivity;

    public NewTargetPhotoUploadGrantListener(NewTargetActivity newTargetActivity) {
        this.newTargetActivity = newTargetActivity;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        NewTargetPhotoPicker.openImagePicker(this.newTargetActivity, list, z);
    }

    @Override
    public void onDenied(List list, boolean z) {
        OnPermissionCallback.super.onDenied(list, z);
    }
}
