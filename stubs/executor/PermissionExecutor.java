// Stand-in for AndPermission's runtime-permission executor (not served by Maven Central): checks
// each permission with ContextCompat and asks for the missing ones through the activity's result
// registry (ActivityCompat.requestPermissions underneath), then calls onGranted or onDenied.
package executor;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import delegate.RequestDelegate;
import request.Request;

public class PermissionExecutor implements Request {

    private static final int REQUEST_CODE = 0x5e1;
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final RequestDelegate delegate;
    private String[] permissions = new String[0];
    private Callback granted;
    private Callback denied;

    public PermissionExecutor(RequestDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public Request onGranted(Callback granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public Request onDenied(Callback denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        Activity activity = delegate.getActivity();
        List<String> missing = missing(activity);
        if (missing.isEmpty()) {
            deliver(activity);
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (activity instanceof ComponentActivity) {
            // The launcher is registered for this one request and dropped when the answer comes.
            @SuppressWarnings("unchecked")
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "permission_executor#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher[0].unregister();
                        deliver(activity);
                    });
            launcher[0].launch(ask);
        } else {
            // A plain Activity's answer is not heard here: the missing ones are reported denied.
            ActivityCompat.requestPermissions(activity, ask, REQUEST_CODE);
            deliver(activity);
        }
    }

    private List<String> missing(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void deliver(Activity activity) {
        List<String> missing = missing(activity);
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
