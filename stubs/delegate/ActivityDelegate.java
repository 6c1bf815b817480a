// Stand-in for AndPermission's activity source (not served by Maven Central): wraps the activity
// passed to app.permission.PermissionBridge.createRequest.
package delegate;

import android.app.Activity;

public class ActivityDelegate implements RequestDelegate {

    private final Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
