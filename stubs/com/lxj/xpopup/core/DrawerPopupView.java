// Stand-in for XPopup (not served by Maven Central): a popup whose content is a full-height drawer
// that slides in from the left (default) or right edge.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class DrawerPopupView extends BasePopupView {

    protected final FrameLayout drawerContentContainer;

    public DrawerPopupView(@NonNull Context context) {
        super(context);
        drawerContentContainer = new FrameLayout(context);
        // The drawer takes its own taps, so they do not count as outside.
        drawerContentContainer.setClickable(true);
        addView(drawerContentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    @Override
    protected ViewGroup getContentContainer() {
        return drawerContentContainer;
    }

    private boolean fromRight() {
        return popupInfo != null && popupInfo.popupPosition == PopupPosition.Right;
    }

    @Override
    public BasePopupView show() {
        LayoutParams lp = (LayoutParams) drawerContentContainer.getLayoutParams();
        lp.gravity = fromRight() ? Gravity.END : Gravity.START;
        drawerContentContainer.setLayoutParams(lp);
        // Off screen until the animation brings it in.
        drawerContentContainer.setTranslationX(fromRight() ? getResources().getDisplayMetrics().widthPixels
                : -getResources().getDisplayMetrics().widthPixels);
        return super.show();
    }

    @Override
    protected void applyAnimationProgress(float progress) {
        float width = drawerContentContainer.getWidth();
        drawerContentContainer.setTranslationX((fromRight() ? 1 : -1) * width * (1f - progress));
    }
}
