// Stand-in for SmartSwipe (not served by Maven Central): turns horizontal drags on its
// SmartSwipeWrapper into an open progress (0 closed .. 1 open) toward the left or right drawer,
// settles open or closed on release and tells its listeners and exclusive group. Subclasses move
// the views (consumer.SlidingConsumer).
package com.billy.android.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.billy.android.swipe.listener.SwipeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SwipeConsumer {

    public static final int DIRECTION_NONE = 0;
    /** The drawer at the left edge, opened by swiping to the right. */
    public static final int DIRECTION_LEFT = 1;
    /** The drawer at the right edge, opened by swiping to the left. */
    public static final int DIRECTION_RIGHT = 2;
    /**
     * Only the two horizontal directions exist in this stub; the library also has DIRECTION_TOP
     * and DIRECTION_BOTTOM for vertical swipes.
     */
    public static final int DIRECTION_HORIZONTAL = DIRECTION_LEFT | DIRECTION_RIGHT;

    protected SmartSwipeWrapper wrapper;
    private final List<SwipeListener> listeners = new CopyOnWriteArrayList<>();
    private SwipeConsumerExclusiveGroup exclusiveGroup;
    private boolean locked;
    private int maxSettleDuration = 300;

    protected int direction = DIRECTION_NONE;
    protected float progress;
    private ValueAnimator settler;

    private int touchSlop;
    private float minFlingVelocity;
    private float downX;
    private float downY;
    private float startProgress;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SwipeConsumer addListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public SwipeConsumer removeListener(SwipeListener listener) {
        listeners.remove(listener);
        return this;
    }

    public SwipeConsumer removeAllListeners() {
        listeners.clear();
        return this;
    }

    public SwipeConsumer addToExclusiveGroup(SwipeConsumerExclusiveGroup group) {
        if (exclusiveGroup != null && exclusiveGroup != group) {
            exclusiveGroup.remove(this);
        }
        exclusiveGroup = group;
        if (group != null) {
            group.add(this);
        }
        return this;
    }

    /** No swiping until unlockAllDirections; an open drawer closes. */
    public SwipeConsumer lockAllDirections() {
        locked = true;
        if (progress > 0) {
            close();
        }
        return this;
    }

    public SwipeConsumer unlockAllDirections() {
        locked = false;
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Longest time in ms the drawer takes to settle open or closed after release. */
    public SwipeConsumer setMaxSettleDuration(int maxSettleDuration) {
        this.maxSettleDuration = Math.max(0, maxSettleDuration);
        return this;
    }

    public int getDirection() {
        return direction;
    }

    public float getProgress() {
        return progress;
    }

    public SmartSwipeWrapper getWrapper() {
        return wrapper;
    }

    public SwipeConsumer smoothClose() {
        if (direction != DIRECTION_NONE) {
            settleTo(0f);
        }
        return this;
    }

    public SwipeConsumer close() {
        cancelSettle();
        if (direction != DIRECTION_NONE) {
            int closing = direction;
            setProgress(closing, 0f);
            finishAt(closing, 0f);
        }
        return this;
    }

    // ---- for subclasses ----

    /** Pixels the content moves to open the drawer of direction; 0 when there is none. */
    protected abstract int getOpenDistance(int direction);

    /** Places the views for the direction and progress (direction NONE: all closed). */
    protected abstract void onSwipeDistanceChanged(int direction, float progress);

    protected void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
        ViewConfiguration config = ViewConfiguration.get(wrapper.getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4f;
    }

    protected void onDetachFromWrapper() {
        cancelSettle();
        wrapper = null;
    }

    /** The wrapper laid out its children: put them back where the progress says. */
    protected void onLayout() {
        onSwipeDistanceChanged(direction, progress);
    }

    // ---- touch, driven by SmartSwipeWrapper ----

    void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    /** A tap on the moved content of an open drawer closes it. */
    boolean isTapToClose(MotionEvent ev) {
        if (locked || direction == DIRECTION_NONE || progress <= 0 || wrapper == null) {
            return false;
        }
        View content = wrapper.getContentView();
        if (content == null) {
            return false;
        }
        float left = content.getLeft() + content.getTranslationX();
        return ev.getX() >= left && ev.getX() <= left + content.getWidth();
    }

    /** True when a move past the touch slop is mostly horizontal toward a drawer this can open. */
    boolean shouldStartDrag(MotionEvent ev) {
        if (locked || wrapper == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (direction == DIRECTION_NONE || progress <= 0) {
            int wanted = dx < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
            if (getOpenDistance(wanted) <= 0) {
                return false;
            }
            direction = wanted;
        }
        cancelSettle();
        dragging = true;
        startProgress = progress;
        // Measured from here on, so the content does not jump by the slop.
        downX = ev.getX();
        ViewParent parent = wrapper.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        startSwipe();
        return true;
    }

    boolean isDragging() {
        return dragging;
    }

    void onDrag(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        if (!dragging) {
            return;
        }
        int distance = getOpenDistance(direction);
        if (distance <= 0) {
            return;
        }
        float dx = ev.getX() - downX;
        float moved = direction == DIRECTION_RIGHT ? -dx : dx;
        setProgress(direction, Math.max(0f, Math.min(1f, startProgress + moved / distance)));
    }

    void onRelease(MotionEvent ev, boolean canceled) {
        float xVelocity = 0;
        float yVelocity = 0;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
            velocityTracker.computeCurrentVelocity(1000);
            xVelocity = velocityTracker.getXVelocity();
            yVelocity = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (!dragging) {
            // Not a drag: a tap that was taken to close the drawer.
            if (!canceled) {
                smoothClose();
            }
            return;
        }
        dragging = false;
        for (SwipeListener listener : listeners) {
            listener.onSwipeRelease(wrapper, this, direction, progress, xVelocity, yVelocity);
        }
        float towardOpen = direction == DIRECTION_RIGHT ? -xVelocity : xVelocity;
        boolean open;
        if (!canceled && Math.abs(towardOpen) > minFlingVelocity) {
            open = towardOpen > 0;
        } else {
            open = progress >= 0.5f;
        }
        settleTo(open ? 1f : 0f);
    }

    // ---- progress ----

    private void startSwipe() {
        if (exclusiveGroup != null) {
            exclusiveGroup.markExclusive(this);
        }
        if (wrapper != null) {
            wrapper.setCurrentConsumer(this);
        }
        for (SwipeListener listener : listeners) {
            listener.onSwipeStart(wrapper, this, direction);
        }
    }

    private void setProgress(int direction, float progress) {
        this.progress = progress;
        onSwipeDistanceChanged(direction, progress);
        boolean settling = settler != null;
        for (SwipeListener listener : listeners) {
            listener.onSwipeProcess(wrapper, this, direction, settling, progress);
        }
    }

    private void settleTo(final float target) {
        cancelSettle();
        final int settlingDirection = direction;
        if (progress == target || maxSettleDuration == 0 || wrapper == null) {
            setProgress(settlingDirection, target);
            finishAt(settlingDirection, target);
            return;
        }
        settler = ValueAnimator.ofFloat(progress, target);
        settler.setDuration((long) (maxSettleDuration * Math.max(0.3f, Math.abs(target - progress))));
        settler.setInterpolator(new DecelerateInterpolator());
        settler.addUpdateListener(animation -> {
            setProgress(settlingDirection, (float) animation.getAnimatedValue());
            if (animation.getAnimatedFraction() >= 1f) {
                settler = null;
                finishAt(settlingDirection, target);
            }
        });
        settler.start();
    }

    private void cancelSettle() {
        if (settler != null) {
            ValueAnimator running = settler;
            settler = null;
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    private void finishAt(int settledDirection, float target) {
        if (target >= 1f) {
            for (SwipeListener listener : listeners) {
                listener.onSwipeOpened(wrapper, this, settledDirection);
            }
        } else {
            direction = DIRECTION_NONE;
            progress = 0f;
            onSwipeDistanceChanged(DIRECTION_NONE, 0f);
            if (exclusiveGroup != null) {
                exclusiveGroup.markNoCurrent(this);
            }
            for (SwipeListener listener : listeners) {
                listener.onSwipeClosed(wrapper, this, settledDirection);
            }
        }
    }
}
