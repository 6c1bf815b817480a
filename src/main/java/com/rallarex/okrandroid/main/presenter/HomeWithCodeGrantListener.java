/*
 * Bridges a permission request to HomePresenter. The request code is captured at construction, and
 * once the permission library reports a grant, onGranted hands it to
 * HomePresenter.openImageGallery with the activity, presenter, granted list and all-granted flag.
 */
package com.rallarex.okrandroid.main.presenter;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class HomeWithCodeGrantListener implements OnPermissionCallback {
    public final Activity activity;
    public final int requestCode;
    public final HomePresenter presenter;

    public HomeWithCodeGrantListener(
            Activity activity,
            int requestCode,
            HomePresenter presenter) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.presenter = presenter;
    }

    @Override
    public final void onGranted(List grantedPermissions, boolean all) {
        HomePresenter.openImageGallery(activity, requestCode, presenter, grantedPermissions, all);
    }
}
