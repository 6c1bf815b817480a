package com.rallarex.okrandroid.myview.swipestack;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Adapter;

import com.rallarex.okrandroid.R;

/**
 * The app's swipe-card stack view, written from its callers (dream/activity/DreamChooseActivity,
 * dream/DreamFilterActivity). It shows the adapter's next few items as a stack, the top card on top
 * and each card below a little smaller and lower. The top card follows the finger; released past
 * the threshold it flies off to the left, right, top or bottom and the listener gets its adapter
 * position, otherwise it springs back. onStackEmpty follows the swipe of the last card.
 *
 * XML attributes (styleable SwipeStack): stack_size, stack_spacing, scale_factor, stack_rotation,
 * swipe_rotation, swipe_opacity, animation_duration, disable_hw_acceleration and
 * allowed_swipe_directions, a mask of 1 left, 2 right, 4 top, 8 bottom (0 or unset: all four).
 */
public class SwipeStack extends ViewGroup {

    private static final int LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8, ALL = LEFT | RIGHT | TOP | BOTTOM;

    private Adapter adapter;
    private SwipeStackListener listener;
    private SwipeProgressListener progressListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refill();
        }

        @Override
        public void onInvalidated() {
            refill();
        }
    };

    private final int stackSize;
    private final int stackSpacing;
    private final float scaleFactor;
    private final float stackRotation;
    private final float swipeRotation;
    private final float swipeOpacity;
    private final int animationDuration;
    private final int allowedDirections;
    private final int touchSlop;

    // Adapter position of the top card.
    private int currentPosition;
    private float downX, downY, startTransX, startTransY;
    private boolean dragging;
    // The top card is flying off; touches are ignored until it is gone.
    private boolean swiping;
    // The layout after a swipe moves the remaining cards up with an animation.
    private boolean animateNextLayout;

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeStack, defStyleAttr, 0);
        try {
            stackSize = Math.max(1, a.getInt(R.styleable.SwipeStack_stack_size, 3));
            stackSpacing = a.getDimensionPixelSize(R.styleable.SwipeStack_stack_spacing, Math.round(12 * density));
            scaleFactor = a.getFloat(R.styleable.SwipeStack_scale_factor, 0.95f);
            stackRotation = a.getInt(R.styleable.SwipeStack_stack_rotation, 0);
            swipeRotation = a.getInt(R.styleable.SwipeStack_swipe_rotation, 15);
            swipeOpacity = a.getFloat(R.styleable.SwipeStack_swipe_opacity, 1f);
            animationDuration = a.getInt(R.styleable.SwipeStack_animation_duration, 300);
            int allowed = a.getInt(R.styleable.SwipeStack_allowed_swipe_directions, 0);
            allowedDirections = allowed == 0 ? ALL : allowed;
            if (a.getBoolean(R.styleable.SwipeStack_disable_hw_acceleration, false)) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } finally {
            a.recycle();
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the new adapter from its first item. Its data-set changes rebuild the stack at the
     * current position.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        currentPosition = 0;
        refill();
    }

    public SwipeStackListener getListener() {
        return listener;
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeProgressListener(SwipeProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Starts again at the adapter's first item.
     */
    public void resetStack() {
        currentPosition = 0;
        refill();
    }

    /**
     * The card on top of the stack (the last child), or null when the stack is empty.
     */
    public View getTopView() {
        int n = getChildCount();
        return n == 0 ? null : getChildAt(n - 1);
    }

    // Rebuilds the children from currentPosition: the deepest card first, so the top card is drawn last.
    private void refill() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).animate().cancel();
        removeAllViews();
        dragging = false;
        swiping = false;
        animateNextLayout = false;
        if (adapter == null) return;
        int count = Math.min(stackSize, adapter.getCount() - currentPosition);
        for (int i = count - 1; i >= 0; i--) {
            addView(adapter.getView(currentPosition + i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        // Room below the cards for the lower ones peeking out.
        int vPad = getPaddingTop() + getPaddingBottom() + stackSpacing * (stackSize - 1);
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, hPad, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(Math.max(maxW + hPad, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH + vPad, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // A card not laid out before is put in its place directly, not animated.
            boolean fresh = child.getHeight() == 0;
            int w = child.getMeasuredWidth();
            int left = getPaddingLeft() + (avail - w) / 2;
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            int slot = n - 1 - i;
            // The card being dragged or flying off keeps its own transform.
            if (slot == 0 && (dragging || swiping)) continue;
            place(child, slot, animateNextLayout && !fresh);
        }
        animateNextLayout = false;
    }

    // Slot 0 is the top card; each slot below is scaled by scaleFactor and its bottom edge moved down by stackSpacing.
    private void place(View child, int slot, boolean animate) {
        float scale = (float) Math.pow(scaleFactor, slot);
        float transY = slot * stackSpacing + child.getHeight() * (1 - scale) / 2f;
        float rotation = slot == 0 ? 0 : (slot % 2 == 1 ? stackRotation : -stackRotation);
        if (animate) {
            child.animate().scaleX(scale).scaleY(scale).translationX(0).translationY(transY)
                    .rotation(rotation).alpha(1f).setDuration(animationDuration).start();
        } else {
            child.animate().cancel();
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(0);
            child.setTranslationY(transY);
            child.setRotation(rotation);
            child.setAlpha(1f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && pastSlop(ev)) beginDrag();
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getTopView() == null || swiping) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && pastSlop(ev)) beginDrag();
                if (dragging) drag(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        dragging = false;
    }

    private boolean pastSlop(MotionEvent ev) {
        return getTopView() != null && !swiping
                && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop;
    }

    private void beginDrag() {
        View top = getTopView();
        top.animate().cancel();
        startTransX = top.getTranslationX();
        startTransY = top.getTranslationY();
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (progressListener != null) progressListener.onSwipeStart(currentPosition);
    }

    private void drag(MotionEvent ev) {
        View top = getTopView();
        float moveX = startTransX + ev.getRawX() - downX;
        float moveY = startTransY + ev.getRawY() - downY;
        top.setTranslationX(moveX);
        top.setTranslationY(moveY);
        float progress = getWidth() == 0 ? 0 : Math.max(-1f, Math.min(1f, moveX / getWidth()));
        top.setRotation(swipeRotation * progress);
        top.setAlpha(1f - (1f - swipeOpacity) * Math.abs(progress));
        if (progressListener != null) {
            progressListener.onSwipeMove(currentPosition, downX, downY, moveX, moveY);
            progressListener.onSwipeProgress(currentPosition, progress);
        }
    }

    /**
     * The dominant axis decides: past a sixth of the stack width sideways, or an eighth of the card
     * height up or down, the card goes in that direction if it is allowed.
     */
    private void release() {
        View top = getTopView();
        if (progressListener != null) progressListener.onSwipeEnd(currentPosition);
        float tx = top.getTranslationX(), ty = top.getTranslationY();
        int direction = 0;
        if (Math.abs(tx) >= Math.abs(ty)) {
            if (Math.abs(tx) > getWidth() / 6f) direction = tx < 0 ? LEFT : RIGHT;
        } else if (Math.abs(ty) > top.getHeight() / 8f) {
            direction = ty < 0 ? TOP : BOTTOM;
        }
        if (direction != 0 && (allowedDirections & direction) != 0) {
            swipeOut(top, direction);
        } else {
            top.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).rotation(0).alpha(1f)
                    .setInterpolator(new OvershootInterpolator(1.4f)).setDuration(animationDuration).start();
        }
    }

    private void swipeOut(final View top, final int direction) {
        swiping = true;
        float tx = top.getTranslationX(), ty = top.getTranslationY();
        float rotation = top.getRotation();
        // Far enough past the stack's edge that the rotated card is fully out of sight.
        switch (direction) {
            case LEFT:
                tx = -(top.getRight() + top.getWidth() / 2f);
                rotation = -swipeRotation;
                break;
            case RIGHT:
                tx = getWidth() - top.getLeft() + top.getWidth() / 2f;
                rotation = swipeRotation;
                break;
            case TOP:
                ty = -(top.getBottom() + top.getHeight() / 2f);
                break;
            default:
                ty = getHeight() - top.getTop() + top.getHeight() / 2f;
                break;
        }
        top.animate().translationX(tx).translationY(ty).rotation(rotation).alpha(swipeOpacity)
                .setInterpolator(null).setDuration(animationDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onSwipedOut(top, direction);
                    }
                }).start();
    }

    private void onSwipedOut(View top, int direction) {
        // The stack was rebuilt while the card was flying off.
        if (top.getParent() != this) return;
        swiping = false;
        int position = currentPosition++;
        removeView(top);
        // Bring in the next card at the bottom and move the others up one slot.
        int next = currentPosition + getChildCount();
        if (adapter != null && getChildCount() < stackSize && next < adapter.getCount()) {
            addView(adapter.getView(next, null, this), 0);
        }
        animateNextLayout = true;
        requestLayout();
        if (listener == null) return;
        switch (direction) {
            case LEFT:
                listener.onViewSwipedToLeft(position);
                break;
            case RIGHT:
                listener.onViewSwipedToRight(position);
                break;
            case TOP:
                listener.onViewSwipedToTop(position);
                break;
            default:
                listener.onViewSwipedToBottom(position);
                break;
        }
        // The listener may have reset the stack or changed the data; check what is left now.
        if (adapter == null || currentPosition >= adapter.getCount()) listener.onStackEmpty();
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onViewSwipedToTop(int position);

        void onViewSwipedToBottom(int position);

        void onStackEmpty();
    }

    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        /**
         * downX/downY are the raw screen coordinates of the touch down; moveX/moveY the card's
         * offset from its resting place.
         */
        void onSwipeMove(int position, float downX, float downY, float moveX, float moveY);

        /**
         * Horizontal offset as a fraction of the stack width, -1 (left) to 1 (right).
         */
        void onSwipeProgress(int position, float progress);
    }
}
