// Stand-in for XPopup (not served by Maven Central): a popup drawn over the activity's decor view.
// Its layout (getImplLayoutId) is inflated once, onCreate runs before the first show; a tap
// outside the content or back dismisses it, as the options allow.
package com.lxj.xpopup.core;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    protected static final long ANIMATION_DURATION = 250;
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    private View implView;
    private boolean created;
    private boolean showing;
    private boolean dismissing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content goes; subclasses give a positioned container. */
    protected ViewGroup getContentContainer() {
        return this;
    }

    /** Inflates the content once. */
    public void ensureContent() {
        if (implView == null && getImplLayoutId() != 0) {
            ViewGroup container = getContentContainer();
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            container.addView(implView);
        }
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Moves the content in (or out) with progress 0..1; the base class only fades. */
    protected void applyAnimationProgress(float progress) {
        getContentContainer().setAlpha(progress);
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public boolean isShow() {
        return showing && !dismissing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            Log.w("XPopup", "no activity to show the popup in");
            return this;
        }
        ensureContent();
        if (!created) {
            created = true;
            onCreate();
            if (info().xPopupCallback != null) {
                info().xPopupCallback.onCreated(this);
            }
        }
        if (info().xPopupCallback != null) {
            info().xPopupCallback.beforeShow(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        dismissing = false;
        requestFocus();
        animate(0f, 1f, () -> {
            onShow();
            if (info().xPopupCallback != null) {
                info().xPopupCallback.onShow(this);
            }
        });
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        if (info().xPopupCallback != null) {
            info().xPopupCallback.beforeDismiss(this);
        }
        animate(1f, 0f, () -> {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            showing = false;
            dismissing = false;
            onDismiss();
            if (info().xPopupCallback != null) {
                info().xPopupCallback.onDismiss(this);
            }
        });
    }

    private void animate(float from, float to, Runnable end) {
        // Measured first, so a drawer knows its width before it moves in.
        post(() -> {
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(a -> {
                float p = (float) a.getAnimatedValue();
                setBackgroundColor(Boolean.TRUE.equals(info().hasShadowBg)
                        ? Color.argb((int) (Color.alpha(SHADOW_COLOR) * p), 0, 0, 0) : Color.TRANSPARENT);
                applyAnimationProgress(p);
                if (a.getAnimatedFraction() >= 1f) {
                    end.run();
                }
            });
            animator.start();
        });
    }

    /** Touches the content did not take land outside it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP that the content did not take dismisses the popup, however far the finger
        // moved; XPopup itself dismisses only when the up lands within touch slop of the down, so
        // a drag that starts outside the content closes this stub's popup but not the library's.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Boolean.TRUE.equals(info().dismissOnTouchOutside)) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean kept = info().xPopupCallback != null && info().xPopupCallback.onBackPressed(this);
                if (!kept && Boolean.TRUE.equals(info().dismissOnBackPressed)) {
                    dismiss();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
