package app.popup;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

/**
 * System bar sizes for the keyboard height computation in SoftKeyboardHelper.
 */
public class ScreenHelper {

    /** True when the window's display is shorter or narrower than the screen, i.e. a navigation bar takes room. */
    public static boolean hasNavigationBar(Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    /** A framework dimension in pixels, 0 when the platform does not define it. */
    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
