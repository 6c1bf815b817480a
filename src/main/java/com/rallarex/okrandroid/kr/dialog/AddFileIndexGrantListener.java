/*
 * Once access is granted, forwards the stored index, the permission list and the flag to
 * AddFileDialog.openVideoPicker for the held dialog.
 */
package com.rallarex.okrandroid.kr.dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class AddFileIndexGrantListener implements OnPermissionCallback {
    public final AddFileDialog dialog;
    /**
     * Fixed at construction and passed through unchanged on each grant.
     */
    public final int index;

    public AddFileIndexGrantListener(AddFileDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override // permission.PermissionListener
    public final void onGranted(List list, boolean flag) {
        AddFileDialog.openVideoPicker(this.dialog, this.index, list, flag);
    }

    @Override // permission.PermissionListener
    public void onDenied(List list, boolean flag) {
        // Denial uses the interface's default handling, and the dialog is not called.
        OnPermissionCallback.super.onDenied(list, flag);
    }
}
