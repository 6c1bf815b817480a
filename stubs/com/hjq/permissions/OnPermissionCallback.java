// Stand-in for XXPermissions (not served by Maven Central): the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or (allGranted) all of the asked permissions are granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some are refused; doNotAskAgain when the system will no longer ask the user. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
