/*
 * Once access is granted, forwards the permission list and flag unchanged to
 * AddFileDialog.openFilePicker for the held dialog.
 */
package com.rallarex.okrandroid.kr.dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class AddFileGrantListener implements OnPermissionCallback {
    public final AddFileDialog dialog;

    public AddFileGrantListener(AddFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override // permission.PermissionListener
    public final void onGranted(List list, boolean flag) {
        AddFileDialog.openFilePicker(this.dialog, list, flag);
    }

    @Override // permission.PermissionListener
    public void onDenied(List list, boolean flag) {
        // Denial uses the interface's default handling, and the dialog is not called.
        OnPermissionCallback.super.onDenied(list, flag);
    }
}
