package activitystack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities that are alive, in the order they were created: BaseActivity adds itself in onCreate
 * and removes itself in onDestroy.
 */
public final class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
