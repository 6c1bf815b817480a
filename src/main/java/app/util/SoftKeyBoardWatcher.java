/*
 * Detects the soft keyboard showing or hiding by measuring the visible height of the decor view on
 * every global layout. The first layout records a baseline height. A shrink of more than 200 px
 * calls keyBoardShow and a growth of more than 200 px calls keyBoardHide, each with the
 * difference, and only then does the baseline move. attach builds a watcher and sets its listener
 * in one step.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class SoftKeyBoardWatcher {

    public int previousHeight;
    public View decorView;
    public OnSoftKeyBoardChangeListener listener;

    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public SoftKeyBoardWatcher(Activity activity) {
        // The weak reference is read at once, and the decor view itself is held strongly.
        decorView = new WeakReference<Activity>(activity).get().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int height = rect.height();
                        System.out.println("" + height);
                        // A stored height of 0 means no baseline has been recorded yet.
                        if (previousHeight == 0) {
                            previousHeight = height;
                        } else {
                            if (previousHeight == height) {
                                return;
                            } else {
                                // For example, 1800 to 1000 reports keyBoardShow(800) and sets the
                                // baseline to 1000. A smaller step such as 1800 to 1700 leaves the
                                // baseline at 1800, so a later 1550 reports show(250).
                                if (previousHeight - height > 200) {
                                    if (listener != null) {
                                        listener.keyBoardShow(previousHeight - height);
                                    }
                                    previousHeight = height;
                                    return;
                                }
                                if (height - previousHeight > 200) {
                                    if (listener != null) {
                                        listener.keyBoardHide(height - previousHeight);
                                    }
                                    previousHeight = height;
                                }
                            }
                        }
                    }
                });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;

    }

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow(int height);

        void keyBoardHide(int height);

    }
}
