// Stand-in for SmartSwipe (not served by Maven Central): a FrameLayout whose children are the
// content (no horizontal layout_gravity) and drawers (layout_gravity start/left or end/right),
// as in the library's XML use. Horizontal drags go to its consumers, the newest first.
package com.billy.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    /** The consumer that last moved the views; it places them on layout. */
    private SwipeConsumer currentConsumer;
    /** The consumer that owns the current gesture. */
    private SwipeConsumer active;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
            consumer.onAttachToWrapper(this);
            requestLayout();
        }
        return consumer;
    }

    @SuppressWarnings("unchecked")
    public <T extends SwipeConsumer> T getConsumerByType(Class<T> clazz) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer != null && consumer.getClass() == clazz) {
                return (T) consumer;
            }
        }
        return null;
    }

    public List<SwipeConsumer> getAllConsumers() {
        return consumers;
    }

    public void removeAllConsumers() {
        consumers.clear();
        currentConsumer = null;
        active = null;
        requestLayout();
    }

    void setCurrentConsumer(SwipeConsumer consumer) {
        currentConsumer = consumer;
    }

    private int horizontalGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** The first child with no left/right gravity. */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            int h = horizontalGravity(getChildAt(i));
            if (h != Gravity.LEFT && h != Gravity.RIGHT) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** The child at the left (DIRECTION_LEFT) or right (DIRECTION_RIGHT) edge, or null. */
    public View getDrawerView(int direction) {
        int wanted = direction == SwipeConsumer.DIRECTION_LEFT ? Gravity.LEFT
                : direction == SwipeConsumer.DIRECTION_RIGHT ? Gravity.RIGHT : -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (horizontalGravity(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        SwipeConsumer placing = currentConsumer != null ? currentConsumer
                : consumers.isEmpty() ? null : consumers.get(consumers.size() - 1);
        if (placing != null) {
            placing.onLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = null;
                for (int i = consumers.size() - 1; i >= 0; i--) {
                    consumers.get(i).onDown(ev);
                }
                for (int i = consumers.size() - 1; i >= 0; i--) {
                    if (consumers.get(i).isTapToClose(ev)) {
                        active = consumers.get(i);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    for (int i = consumers.size() - 1; i >= 0; i--) {
                        if (consumers.get(i).shouldStartDrag(ev)) {
                            active = consumers.get(i);
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (active != null) {
                    return true;
                }
                boolean handled = super.onTouchEvent(ev);
                // Keep the gesture when a drawer could open, even over content that takes no clicks.
                return handled || canSwipe();
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    for (int i = consumers.size() - 1; i >= 0; i--) {
                        if (consumers.get(i).shouldStartDrag(ev)) {
                            active = consumers.get(i);
                            // The press under the finger is dropped, so no click follows the drag.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                            break;
                        }
                    }
                } else if (!active.isDragging()) {
                    active.shouldStartDrag(ev);
                }
                if (active == null) {
                    return super.onTouchEvent(ev);
                }
                active.onDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active != null) {
                    SwipeConsumer releasing = active;
                    active = null;
                    releasing.onRelease(ev, ev.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return active != null || super.onTouchEvent(ev);
        }
    }

    private boolean canSwipe() {
        for (SwipeConsumer consumer : consumers) {
            if (!consumer.isLocked() && (consumer.getOpenDistance(SwipeConsumer.DIRECTION_LEFT) > 0
                    || consumer.getOpenDistance(SwipeConsumer.DIRECTION_RIGHT) > 0)) {
                return true;
            }
        }
        return false;
    }
}
