// Stand-in for SmartSwipe (not served by Maven Central): slides the wrapper's content aside to show
// the drawer at that edge. The drawer waits just outside the wrapper and comes in with the content
// by relativeMoveFactor (1: it follows the content; 0: it stays put beneath it).
package com.billy.android.swipe.consumer;

import android.view.View;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;

public class SlidingConsumer extends SwipeConsumer {

    public static final float FACTOR_COVER = 0f;
    public static final float FACTOR_FOLLOW = 1f;

    private float relativeMoveFactor = 0.5f;

    public SlidingConsumer setRelativeMoveFactor(float factor) {
        relativeMoveFactor = Math.max(0f, Math.min(1f, factor));
        onSwipeDistanceChanged(direction, progress);
        return this;
    }

    @Override
    public SlidingConsumer setMaxSettleDuration(int maxSettleDuration) {
        super.setMaxSettleDuration(maxSettleDuration);
        return this;
    }

    @Override
    protected int getOpenDistance(int direction) {
        SmartSwipeWrapper w = getWrapper();
        View drawer = w == null ? null : w.getDrawerView(direction);
        return drawer == null || drawer.getVisibility() == View.GONE ? 0 : drawer.getWidth();
    }

    @Override
    protected void onSwipeDistanceChanged(int direction, float progress) {
        SmartSwipeWrapper w = getWrapper();
        if (w == null) {
            return;
        }
        View content = w.getContentView();
        placeDrawer(w.getDrawerView(DIRECTION_LEFT), direction == DIRECTION_LEFT ? progress : 0f, -1);
        placeDrawer(w.getDrawerView(DIRECTION_RIGHT), direction == DIRECTION_RIGHT ? progress : 0f, 1);
        if (content != null) {
            int distance = getOpenDistance(direction);
            float offset = direction == DIRECTION_LEFT ? distance * progress
                    : direction == DIRECTION_RIGHT ? -distance * progress : 0f;
            content.setTranslationX(offset);
        }
    }

    /** side -1: left edge, 1: right edge. */
    private void placeDrawer(View drawer, float drawerProgress, int side) {
        if (drawer == null || drawer.getVisibility() == View.GONE) {
            return;
        }
        drawer.setVisibility(drawerProgress > 0 ? View.VISIBLE : View.INVISIBLE);
        drawer.setTranslationX(side * drawer.getWidth() * (1f - drawerProgress) * relativeMoveFactor);
    }
}
