// Stand-in for XXPermissions (not served by Maven Central): checks with
// ContextCompat.checkSelfPermission and asks through the activity's ActivityResultRegistry (which
// goes through ActivityCompat.requestPermissions). MANAGE_EXTERNAL_STORAGE is the all-files
// settings page on Android 11+ and read/write storage before; storage permissions follow the
// platform (write has no effect from Android 11, read is the media permissions from Android 13).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Unlike the library, which in debug mode throws when no permission is named or the context leads
 * to no activity, request here checks neither: an empty list is reported as granted, and a context
 * without an activity still gets a callback.
 */
public final class XXPermissions {

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final AtomicInteger requestCounter = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        for (String platform : platformPermissions(permission)) {
            if (ContextCompat.checkSelfPermission(context, platform) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The runtime permissions that stand for permission on this Android version. */
    private static List<String> platformPermissions(String permission) {
        int sdk = Build.VERSION.SDK_INT;
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return sdk >= Build.VERSION_CODES.R ? Collections.emptyList()
                    : Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && sdk >= Build.VERSION_CODES.R) {
            return Collections.emptyList();
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) && sdk >= Build.VERSION_CODES.TIRAMISU) {
            return Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        }
        return Collections.singletonList(permission);
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void request(OnPermissionCallback callback) {
        final List<String> asked = new ArrayList<>(permissions);
        final List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        // An empty permission list also ends here, with onGranted getting an empty list and
        // allGranted true.
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(asked, true);
            }
            return;
        }
        final ComponentActivity activity = findActivity(context);
        // Without an activity nothing is asked. report still calls back with the current state,
        // and any refused permissions get doNotAskAgain false, since never starts false when
        // activity is null.
        if (activity == null) {
            report(null, asked, callback);
            return;
        }
        if (denied.contains(MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The all-files switch lives on a settings page; the rest are asked after it.
            final AtomicReference<ActivityResultLauncher<Intent>> holder = new AtomicReference<>();
            holder.set(activity.getActivityResultRegistry().register("XXPermissions#" + requestCounter.incrementAndGet(),
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        holder.get().unregister();
                        denied.remove(MANAGE_EXTERNAL_STORAGE);
                        askRuntime(activity, asked, denied, callback);
                    }));
            holder.get().launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        askRuntime(activity, asked, denied, callback);
    }

    private void askRuntime(ComponentActivity activity, List<String> asked, List<String> denied, OnPermissionCallback callback) {
        List<String> platform = new ArrayList<>();
        for (String permission : denied) {
            for (String p : platformPermissions(permission)) {
                if (!platform.contains(p)) {
                    platform.add(p);
                }
            }
        }
        if (platform.isEmpty()) {
            report(activity, asked, callback);
            return;
        }
        final AtomicReference<ActivityResultLauncher<String[]>> holder = new AtomicReference<>();
        holder.set(activity.getActivityResultRegistry().register("XXPermissions#" + requestCounter.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    holder.get().unregister();
                    report(activity, asked, callback);
                }));
        holder.get().launch(platform.toArray(new String[0]));
    }

    /** Tells the callback what is granted now: onGranted for the granted, onDenied for the rest. */
    private void report(Activity activity, List<String> asked, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (String permission : asked) {
            (isGranted(context, permission) ? granted : refused).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, refused.isEmpty());
        }
        if (!refused.isEmpty()) {
            boolean never = activity != null;
            for (String permission : refused) {
                for (String p : platformPermissions(permission)) {
                    if (activity == null || ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                        never = false;
                    }
                }
            }
            callback.onDenied(refused, never);
        }
    }
}
