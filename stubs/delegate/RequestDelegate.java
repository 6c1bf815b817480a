// Stand-in for AndPermission's request source (not served by Maven Central): gives the executor
// the activity that asks for permissions.
package delegate;

import android.app.Activity;

public interface RequestDelegate {

    Activity getActivity();
}
