// Stand-in for Android-PickerView's WheelView (not served by Maven Central): a vertical wheel that
// draws the visible items around a centre band, follows drags, flings (through the app's
// wheel.WheelFlingListener), snaps to the nearest item and then tells its OnItemSelectedListener.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import wheel.WheelFlingListener;

public class WheelView extends View {

    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int touchSlop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    /** Fractional index of the item at the centre while scrolling. */
    private float position;
    private boolean cyclic = true;
    private int itemsVisibleCount = 11;
    private float textSize;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private int dividerWidth = 2;
    private DividerType dividerType = DividerType.FILL;
    private boolean alphaGradient;

    private ValueAnimator animator;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean flung;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        textSize = 18f * getResources().getDisplayMetrics().density;
        paintDivider.setStyle(Paint.Style.STROKE);
        applyPaints();
    }

    private void applyPaints() {
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(textColorOut);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(textColorCenter);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(dividerColor);
        paintDivider.setStrokeWidth(dividerWidth);
    }

    // ---- configuration ----

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        stopAnimation();
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        position = currentItem;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        stopAnimation();
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        position = this.currentItem;
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public final boolean isCyclic() {
        return cyclic;
    }

    /** An even count is raised by one, so one item sits in the centre. */
    public void setItemsVisibleCount(int count) {
        // The count kept here is the number of rows drawn; the library's WheelView adds two more
        // rows to the count it is given, for the partly shown top and bottom items.
        itemsVisibleCount = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    public int getItemsVisibleCount() {
        return itemsVisibleCount;
    }

    /** The size is in dp, as the picker takes it. */
    public final void setTextSize(float size) {
        if (size > 0) {
            textSize = size * getResources().getDisplayMetrics().density;
            applyPaints();
            requestLayout();
            invalidate();
        }
    }

    /** The text size in pixels. */
    public final float getTextSize() {
        return textSize;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Any positive multiplier is kept as given here, while the library clamps it to the range
        // 1 to 4.
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        applyPaints();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        applyPaints();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        applyPaints();
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        applyPaints();
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    /** Items fade the farther they are from the centre. */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Height of one row: the text height times the line spacing. */
    public float getItemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Without font metrics (no font loaded) the text size stands in.
        return (textHeight > 0 ? textHeight : textSize) * lineSpacingMultiplier;
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(getItemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, paintCenter.measureText(textAt(i)));
        }
        int wantedWidth = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private String textAt(int index) {
        Object item = adapter == null ? null : adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;

        if (count > 0) {
            Paint.FontMetrics fm = paintCenter.getFontMetrics();
            float baselineShift = -(fm.ascent + fm.descent) / 2f;
            int half = itemsVisibleCount / 2 + 1;
            int first = (int) Math.floor(position);
            for (int k = -half; k <= half + 1; k++) {
                int index = first + k;
                int shown = index;
                if (cyclic) {
                    shown = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float y = centerY + (index - position) * itemHeight;
                float distance = Math.abs(y - centerY);
                if (distance > (itemsVisibleCount / 2f + 0.5f) * itemHeight) {
                    continue;
                }
                Paint paint = distance < itemHeight / 2f ? paintCenter : paintOuter;
                int baseAlpha = Color.alpha(paint == paintCenter ? textColorCenter : textColorOut);
                if (alphaGradient) {
                    float fade = 1f - distance / ((itemsVisibleCount / 2f + 0.5f) * itemHeight);
                    paint.setAlpha((int) (baseAlpha * Math.max(0.1f, fade)));
                }
                canvas.drawText(textAt(shown), centerX, y + baselineShift, paint);
                paint.setAlpha(baseAlpha);
            }
        }

        if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(centerX, centerY, itemHeight / 2f, paintDivider);
            return;
        }
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        if (dividerType == DividerType.WRAP && count > 0) {
            float half = paintCenter.measureText(textAt(currentItem)) / 2f + textSize / 2f;
            left = Math.max(left, centerX - half);
            right = Math.min(right, centerX + half);
        }
        canvas.drawLine(left, top, right, top, paintDivider);
        canvas.drawLine(left, bottom, right, bottom, paintDivider);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flung = false;
        }
        gestureDetector.onTouchEvent(event);
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = clampPosition(position - (event.getY() - lastY) / itemHeight);
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!flung) {
                    if (dragging) {
                        smoothScrollTo(Math.round(position));
                    } else {
                        // A tap on an item above or below the centre brings it to the centre.
                        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                        smoothScrollTo(Math.round(position + (event.getY() - centerY) / itemHeight));
                        performClick();
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    smoothScrollTo(Math.round(position));
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Fling: the wheel runs on by the velocity (pixels per second) and settles on an item. */
    public void scrollBy(float velocityY) {
        if (getItemsCount() == 0) {
            return;
        }
        flung = true;
        float itemHeight = getItemHeight();
        // About a third of a second's travel at the release speed.
        float items = -velocityY * 0.3f / itemHeight;
        smoothScrollTo(Math.round(position + items));
    }

    private float clampPosition(float p) {
        if (cyclic) {
            return p;
        }
        return Math.max(0, Math.min(p, getItemsCount() - 1));
    }

    private void smoothScrollTo(int target) {
        stopAnimation();
        final float to = clampPosition(target);
        final float from = position;
        if (from == to) {
            settle();
            return;
        }
        long duration = (long) Math.min(800, 120 + 60 * Math.abs(to - from));
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
            if (a.getAnimatedFraction() >= 1f) {
                settle();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    /** Makes the centred item current and reports it. */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = Math.round(position);
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        currentItem = index;
        position = index;
        invalidate();
        // The listener is called at once, in the frame where the wheel settles, while the library
        // posts the call about 200 ms later.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
