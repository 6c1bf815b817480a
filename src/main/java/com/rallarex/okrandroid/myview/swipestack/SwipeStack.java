package com.rallarex.okrandroid.myview.swipestack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.rallarex.okrandroid.R;

/**
 * A stack of cards taken from an {@link Adapter}. The top card follows the finger; released past
 * a threshold it flies off to the left, right, top or bottom and the listener hears which way,
 * else it springs back. The cards below are drawn smaller and lower, {@code stack_size} at most.
 */
public class SwipeStack extends ViewGroup {

    /** Bits of {@code allowed_swipe_directions}; 0 allows every direction. */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_TOP = 4;
    public static final int DIRECTION_BOTTOM = 8;

    private Adapter mAdapter;
    private SwipeStackListener mListener;
    private SwipeProgressListener mProgressListener;
    // Adapter position of the top card.
    private int mCurrentIndex;

    private int mAllowedDirections;
    private int mAnimationDuration;
    private boolean mDisableHwAcceleration;
    private float mScaleFactor;
    private int mStackRotation;
    private int mStackSize;
    private int mStackSpacing;
    private float mSwipeOpacity;
    private int mSwipeRotation;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }

        @Override
        public void onInvalidated() {
            mCurrentIndex = 0;
            fillStack();
        }
    };

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeStack);
        try {
            mAllowedDirections = a.getInt(R.styleable.SwipeStack_allowed_swipe_directions, 0);
            mAnimationDuration = a.getInt(R.styleable.SwipeStack_animation_duration, 300);
            mDisableHwAcceleration = a.getBoolean(R.styleable.SwipeStack_disable_hw_acceleration, false);
            mScaleFactor = a.getFloat(R.styleable.SwipeStack_scale_factor, 1f);
            mStackRotation = a.getInt(R.styleable.SwipeStack_stack_rotation, 0);
            mStackSize = Math.max(1, a.getInt(R.styleable.SwipeStack_stack_size, 2));
            mStackSpacing = a.getDimensionPixelSize(R.styleable.SwipeStack_stack_spacing, (int) (12 * density));
            mSwipeOpacity = a.getFloat(R.styleable.SwipeStack_swipe_opacity, 1f);
            mSwipeRotation = a.getInt(R.styleable.SwipeStack_swipe_rotation, 15);
        } finally {
            a.recycle();
        }
        setClipToPadding(false);
        setClipChildren(false);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mCurrentIndex = 0;
        fillStack();
    }

    public SwipeStackListener getListener() {
        return mListener;
    }

    public void setListener(SwipeStackListener listener) {
        mListener = listener;
    }

    public void setSwipeProgressListener(SwipeProgressListener listener) {
        mProgressListener = listener;
    }

    /** Shows the adapter again from its first item. */
    public void resetStack() {
        mCurrentIndex = 0;
        fillStack();
    }

    /** The card on top (the one that can be dragged), or null when the stack is empty. */
    public View getTopView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    /** Adapter position of the card on top. */
    public int getCurrentPosition() {
        return mCurrentIndex;
    }

    // Rebuilds the child views from mCurrentIndex: the deepest card is added first, the top last.
    private void fillStack() {
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int last = Math.min(count, mCurrentIndex + mStackSize) - 1;
        for (int position = last; position >= mCurrentIndex; position--) {
            View card = mAdapter.getView(position, null, this);
            if (!mDisableHwAcceleration) {
                card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            LayoutParams lp = card.getLayoutParams();
            addViewInLayout(card, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        View top = getTopView();
        if (top != null) {
            top.setOnTouchListener(new DragListener());
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.width, innerWidth), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerHeight, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (innerWidth - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // depth 0 is the top card; the ones below sit lower, smaller and turned a little.
            int depth = count - 1 - i;
            if (depth > 0) {
                float scale = (float) Math.pow(mScaleFactor, depth);
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationY(depth * mStackSpacing);
                child.setRotation(depth % 2 == 0 ? mStackRotation : -mStackRotation);
            } else if (!child.isPressed()) {
                child.setScaleX(1f);
                child.setScaleY(1f);
                child.setRotation(0f);
            }
        }
    }

    private boolean isAllowed(int direction) {
        return mAllowedDirections == 0 || (mAllowedDirections & direction) != 0;
    }

    // Called when the top card has left the stack in the given direction.
    private void onCardSwiped(int direction) {
        int position = mCurrentIndex;
        mCurrentIndex++;
        if (mListener != null) {
            switch (direction) {
                case DIRECTION_LEFT:
                    mListener.onViewSwipedToLeft(position);
                    break;
                case DIRECTION_RIGHT:
                    mListener.onViewSwipedToRight(position);
                    break;
                case DIRECTION_TOP:
                    mListener.onViewSwipedToTop(position);
                    break;
                default:
                    mListener.onViewSwipedToBottom(position);
                    break;
            }
            // A listener may have reset the stack or changed the adapter meanwhile.
            if (mAdapter != null && mCurrentIndex >= mAdapter.getCount()) {
                mListener.onStackEmpty();
            }
        }
        fillStack();
    }

    private class DragListener implements OnTouchListener {
        private float downX;
        private float downY;
        private boolean flying;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (flying) {
                return true;
            }
            int position = mCurrentIndex;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    v.setPressed(true);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (mProgressListener != null) {
                        mProgressListener.onSwipeStart(position);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    v.setTranslationX(dx);
                    v.setTranslationY(dy);
                    float width = Math.max(1, v.getWidth());
                    float progress = Math.max(-1f, Math.min(1f, dx / width));
                    v.setRotation(mSwipeRotation * progress);
                    v.setAlpha(1f - (1f - mSwipeOpacity) * Math.abs(progress));
                    if (mProgressListener != null) {
                        mProgressListener.onSwipeMove(position, downX, downY, dx, dy);
                        mProgressListener.onSwipeProgress(position, progress);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    v.setPressed(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (mProgressListener != null) {
                        mProgressListener.onSwipeEnd(position);
                    }
                    float dx = v.getTranslationX();
                    float dy = v.getTranslationY();
                    int direction = 0;
                    // The dominant axis decides; the card must travel a sixth of its width
                    // sideways or an eighth of its height up or down.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (Math.abs(dx) > Math.abs(dy)) {
                            if (Math.abs(dx) > v.getWidth() / 6f) {
                                direction = dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
                            }
                        } else if (Math.abs(dy) > v.getHeight() / 8f) {
                            direction = dy < 0 ? DIRECTION_TOP : DIRECTION_BOTTOM;
                        }
                    }
                    if (direction != 0 && isAllowed(direction)) {
                        flyOut(v, direction);
                    } else {
                        v.animate().translationX(0f).translationY(0f).rotation(0f).alpha(1f)
                                .setDuration(mAnimationDuration / 2).setListener(null).start();
                    }
                    return true;
                }
                default:
                    return false;
            }
        }

        private void flyOut(View v, final int direction) {
            flying = true;
            float distanceX = getWidth() + v.getWidth();
            float distanceY = getHeight() + v.getHeight();
            float toX = direction == DIRECTION_LEFT ? -distanceX : direction == DIRECTION_RIGHT ? distanceX : v.getTranslationX();
            float toY = direction == DIRECTION_TOP ? -distanceY : direction == DIRECTION_BOTTOM ? distanceY : v.getTranslationY();
            v.animate().translationX(toX).translationY(toY).setDuration(mAnimationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            onCardSwiped(direction);
                        }
                    }).start();
        }
    }

    /** Hears where the top card went and when no card is left. */
    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onViewSwipedToTop(int position);

        void onViewSwipedToBottom(int position);

        void onStackEmpty();
    }

    /**
     * Hears the drag of the top card: moveX/moveY are its offset from the touch-down point, and
     * progress is the sideways offset as a share of the card width (-1..1, positive to the right).
     */
    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        void onSwipeMove(int position, float downX, float downY, float moveX, float moveY);

        void onSwipeProgress(int position, float progress);
    }
}
