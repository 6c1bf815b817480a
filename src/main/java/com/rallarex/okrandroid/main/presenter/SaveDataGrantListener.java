/*
 * Bridges a permission request to AllSaveDataPresenter. Once the permission library reports a
 * grant, onGranted passes the stored activity and presenter, the granted list and the all-granted
 * flag to AllSaveDataPresenter.openVideoGallery.
 */
package com.rallarex.okrandroid.main.presenter;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class SaveDataGrantListener implements OnPermissionCallback {
    public final Activity activity;
    public final AllSaveDataPresenter presenter;

    public SaveDataGrantListener(Activity activity, AllSaveDataPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final void onGranted(List grantedPermissions, boolean all) {
        AllSaveDataPresenter.openVideoGallery(activity, presenter, grantedPermissions, all);
    }
}
