package app.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

import java.util.HashMap;

/**
 * All state is static: one keyboard height and one listener map serve every registered popup.
 */
public final class SoftKeyboardHelper {

    public static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public static HashMap<View, KeyboardHeightListener> popupListeners = new HashMap<>();
    private static HashMap<View, ViewTreeObserver.OnGlobalLayoutListener> layoutListeners = new HashMap<>();
    //键盘显示高度
    public static int keyboardHeight;
    // 键盘未弹出时底部被占用的高度
    public static int baseHeight = 0;
    /**
     * 注册键盘监听
     */
    public static void registerLayoutListener(Window activityWindow, BasePopupView popupView, final KeyboardHeightListener listener) {
        // Cleared on the activity window itself, so the flag stays cleared after the popup goes.
        if ((activityWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout contentView = activityWindow.findViewById(android.R.id.content);
        // Seeding the height means a layout pass notifies only when the height actually differs.
        keyboardHeight = computeKeyboardHeight(activityWindow);
        popupListeners.put(popupView, listener);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tmpHeight = computeKeyboardHeight(activityWindow);
                // keyboardHeight is static, so when several layout listeners run in one pass, only
                // the first sees the change and notifies.
                if (keyboardHeight != tmpHeight) {
                    for (KeyboardHeightListener l : popupListeners.values()) {
                        l.onKeyboardHeightChanged(tmpHeight);
                    }
                    keyboardHeight = tmpHeight;
                }
            }
        };
        layoutListeners.put(popupView, globalLayoutListener);
        layoutListener = globalLayoutListener;
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Remove global layout listener of {@code window} set with method
     * {@link #registerLayoutListener(Window, BasePopupView, KeyboardHeightListener)}
     *
     * @param window the view of activity where to remove listener.
     */
    public static void unregisterLayoutListener(View window, BasePopupView popupView) {
        //移除布局监听
        ViewTreeObserver.OnGlobalLayoutListener registered = layoutListeners.remove(popupView);
        layoutListener = null;
        if (window == null) {
            return;
        }
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        contentView
                .getViewTreeObserver()
                .removeGlobalOnLayoutListener(registered);
        // Only reached when both the window and its content view are non-null; otherwise the popup
        // stays in the map.
        popupListeners.remove(popupView);
    }

    /**
     * Opens the Android Keyboard for {@code targetView}
     *
     * @param targetView to receive keyboard events
     */
    public static void showKeyboard(View targetView) {
        InputMethodManager imm = (InputMethodManager) targetView
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);

    }

    /**
     * Closes the Android Keyboard of the window of {@code targetView}
     *
     * @param targetView whose window token is used
     */
    public static void hideKeyboard(View targetView) {
        InputMethodManager imm = (InputMethodManager) targetView
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    /**
     * Computes the current keyboard height.
     *
     * @param windowManager from {@code activity.getWindow()}
     * @return the keyboard height, or 0 when the keyboard is hidden.
     */
    public static int computeKeyboardHeight(Window windowManager) {
        View decorView = windowManager.getDecorView();
        // With no decor view, the last known height is returned unchanged.
        if (decorView == null) {
            return keyboardHeight;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The gap between the decor bottom and the visible frame bottom.
        int keyboardHeight = decorView.getBottom() - rect.bottom;
        keyboardHeight = Math.abs(keyboardHeight);
        if (ScreenHelper.hasNavigationBar(windowManager)) {
            keyboardHeight -= ScreenHelper.getNavigationBarHeight();
        }
        //当键盘高度小于一定程度时候 则默认是底部的虚拟导航栏高度 不是键盘高度。
        if (keyboardHeight <= ScreenHelper.getNavigationBarHeight() + ScreenHelper.getStatusBarHeight()) {
            baseHeight = keyboardHeight;
            return 0;
        } else {
            //如果有嵌套的一些不属于导航栏的高度。则减去导航栏不确定高度。
            return keyboardHeight - baseHeight;
        }
    }

    public interface KeyboardHeightListener {
        /**
         * Fires each time the height of the keyboard changes. Listeners can use this value and perform
         * any extra view layout processing that is dependent on the keyboard being shown or hidden.
         *
         * @param height 当键盘打开时该值为键盘高度。键盘关闭时为0
         */
        void onKeyboardHeightChanged(int height);
    }
}
