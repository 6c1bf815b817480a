/*
 * Bridges a permission request to HomePresenter. Once the permission library reports a grant,
 * onGranted passes the stored activity and presenter, the granted list and the all-granted flag to
 * HomePresenter.openVideoGallery.
 */
package com.rallarex.okrandroid.main.presenter;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class HomeGrantListener implements OnPermissionCallback {
    public final Activity activity;
    public final HomePresenter presenter;

    public HomeGrantListener(Activity activity, HomePresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final void onGranted(List grantedPermissions, boolean all) {
        HomePresenter.openVideoGallery(activity, presenter, grantedPermissions, all);
    }
}
