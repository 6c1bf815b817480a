/*
 * Receives the result of a permission request for an AllSaveDataFragment. A denial falls through
 * to the callback interface's default handling. A grant is forwarded, with the granted list and
 * the all-granted flag, to the fragment's static handler together with the stored fragment.
 */
package com.rallarex.okrandroid.main.fragment;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class AllSaveDataPermissionListener implements OnPermissionCallback {

    public final AllSaveDataFragment allSaveDataFragment;

    public AllSaveDataPermissionListener(AllSaveDataFragment allSaveDataFragment) {
        this.allSaveDataFragment = allSaveDataFragment;
    }

    @Override
    public void onDenied(List permissionsList, boolean neverAskAgain) {
        OnPermissionCallback.super.onDenied(permissionsList, neverAskAgain);
    }

    @Override
    public final void onGranted(List permissionsList, boolean allPermissionsGranted) {
        AllSaveDataFragment.onCameraPermissionGranted(allSaveDataFragment,permissionsList, allPermissionsGranted);
    }
}
