/*
 * Relays a permission request result for a HomeFragment. Denials use the interface's default
 * onDenied. Grants go to HomeFragment's static result method along with the fragment this listener
 * holds, the granted permissions and the all-granted flag.
 */
package com.rallarex.okrandroid.main.fragment;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class HomePermissionListener implements OnPermissionCallback {

    public final HomeFragment homeFragment;

    public HomePermissionListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDenied(List permissionsList, boolean neverAskAgain) {
        OnPermissionCallback.super.onDenied(permissionsList, neverAskAgain);
    }

    @Override
    public final void onGranted(List permissionsList, boolean allPermissionsGranted) {
        HomeFragment.onCameraPermissionResult(homeFragment, permissionsList, allPermissionsGranted);
    }
}
