// Stand-in for XPopup (not served by Maven Central): told of a popup's life.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {

    /** Once, before the first show, after onCreate. */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    /** The show animation has ended. */
    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** The popup has left the window. */
    void onDismiss(BasePopupView popupView);

    /** Return true to keep the popup open on back. */
    boolean onBackPressed(BasePopupView popupView);
}
