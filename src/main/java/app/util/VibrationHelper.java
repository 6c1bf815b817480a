/*
 * Gives a short one-shot vibration on API 26 and up, and does nothing on older versions or when no
 * vibrator service is returned.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    /**
     * 适配8.0震动
     */
    public static void vibrate(Context context) {
        int API = Build.VERSION.SDK_INT;
        if (API >= 26) {
            // Lasts 45 ms at amplitude 5 on the 1 to 255 scale, which makes a very light tap.
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(45, 5);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(vibrationEffect);
            }
        }
    }
}
