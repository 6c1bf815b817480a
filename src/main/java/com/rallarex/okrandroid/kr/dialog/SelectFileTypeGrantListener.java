/*
 * Once access is granted, forwards the permission list and flag unchanged to
 * SelectFileTypeDialog.onImageSelected for the held dialog.
 */
package com.rallarex.okrandroid.kr.dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class SelectFileTypeGrantListener implements OnPermissionCallback {
    public final SelectFileTypeDialog dialog;

    public SelectFileTypeGrantListener(SelectFileTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override // permission.PermissionListener
    public final void onGranted(List list, boolean flag) {
        SelectFileTypeDialog.onImageSelected(this.dialog, list, flag);
    }

    @Override // permission.PermissionListener
    public void onDenied(List list, boolean flag) {
        // Denial uses the interface's default handling, and the dialog is not called.
        OnPermissionCallback.super.onDenied(list, flag);
    }
}
