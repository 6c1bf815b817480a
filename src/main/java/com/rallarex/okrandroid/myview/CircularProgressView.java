/*
 * Draws a ring-style progress indicator: a full circle in backPaint, then an arc in progPaint. The
 * arc starts at the top and sweeps 360 degrees times progress over max. The constructor builds
 * both paints and reads direction, blur, max, initial progress and an optional two-color gradient
 * from styled attributes. onMeasure computes arcBounds, which onDraw needs, and reinstalls the
 * gradient shader from the measured width. Most setters change a shared paint or value and call
 * invalidate, while setDownProgress animates progress from max down to zero.
 */
package com.rallarex.okrandroid.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rallarex.okrandroid.R;

import app.util.LogUtils;

/**
 * Circular ProgressBar
 *
 */
public class CircularProgressView extends View {

    // XML attributes
    public final boolean clockwise;

    // Internal objects
    public Paint progPaint;
    public Paint backPaint;
    /**
     * Square the arcs are drawn in, centered in the padded area and shrunk by the wider stroke so
     * that half a stroke fits on each side; it stays null until onMeasure runs.
     */
    public RectF arcBounds;
    public int max;
    public float progress;

    public int[] gradientColors;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set up XML attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        // Set up paints
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setStrokeWidth(a.getDimension(1, 15));
        int backColor = a.getColor(0, 0xFFCCCCCC);
        backPaint.setColor(backColor);

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(a.getDimension(7, 15));
        int progColor = a.getColor(4, 0xFF0000FF);
        progPaint.setColor(progColor);

        clockwise = a.getBoolean(3, true);
        // The blur is applied unless the attribute is set to false; SOLID keeps the stroke opaque
        // and adds a blurred halo of radius 10 outside it.
        if (a.getBoolean(9, true)) {
            // Make the progress shadow * blurry
            progPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        }

        // Set up all the values
        max = a.getInteger(2, 100);
        // -1 marks a color attribute that was not given; the gradient is kept only when both ends
        // are present, otherwise gradientColors stays null.
        int gradientColor0 = a.getColor(6, -1);
        int gradientColor1 = a.getColor(5, -1);
        if (gradientColor0 != -1 && gradientColor1 != -1) {
            gradientColors = new int[]{gradientColor0, gradientColor1};
        } else {
            gradientColors = null;
        }
        progress = a.getInteger(8, 10);

        // Done
        a.recycle();
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (int) animation.getAnimatedValue();
        LogUtils.e("mProgress", progress + "");
        invalidate();
    }

    /**
     * 设置渐变色
     */
    public void setGradientColors(@ColorRes int startColor, @ColorRes int endColor) {
        gradientColors = new int[]{ContextCompat.getColor(getContext(), startColor), ContextCompat.getColor(getContext(), endColor)};
        // The gradient runs vertically from y 0 to y equal to the measured width, and MIRROR
        // reflects it beyond that; before the first measure that width is 0, and onMeasure
        // rebuilds the shader from gradientColors anyway.
        progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0, 360, false, backPaint);
        // Float math because progress is a float: progress 25 with max 100 gives 360 * 25 / 100 =
        // 90 degrees.
        float sweepAngle = 360 * progress / max;
        // Start angle 270 is 12 o'clock and Canvas sweeps positive angles clockwise, so a true
        // clockwise flag passes a negative sweep and the arc grows counter-clockwise on screen,
        // while false grows it clockwise.
        if (clockwise) {
            canvas.drawArc(arcBounds, 270, -sweepAngle, false, progPaint);
        } else {
            canvas.drawArc(arcBounds, 270, sweepAngle, false, progPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int hSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Example with padding 0: a 200 by 300 view with strokes 15 and 20 gives usedSize 200 - 20
        // = 180, left (200 - 180) / 2 = 10 and top (300 - 180) / 2 = 60; the int compound
        // subtraction truncates a fractional stroke width.
        int usedSize = wSize > hSize ? hSize : wSize;
        Paint correctPad = backPaint.getStrokeWidth() > progPaint.getStrokeWidth() ? backPaint : progPaint;
        usedSize -= correctPad.getStrokeWidth();

        int left = getPaddingLeft() + (wSize - usedSize) / 2;
        int top = getPaddingTop() + (hSize - usedSize) / 2;

        arcBounds = new RectF(left, top, left + usedSize, top + usedSize);

        if (gradientColors != null && gradientColors.length > 1) {
            progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        }
    }

    public void setBackColor(@ColorRes int resColor) {
        backPaint.setColor(ContextCompat.getColor(getContext(), resColor));
        invalidate();
    }

    public void setBackWidth(int value) {
        // Neither width setter requests a new layout, so arcBounds keeps the inset computed from
        // the earlier stroke widths until the next measure.
        backPaint.setStrokeWidth(value);
        invalidate();
    }

    /**
     * 进度从最大值下降到0的动画
     */
    public void setDownProgress(long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(max, 0);
        valueAnimator.addUpdateListener(this::updateProgress);
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public void setProgColor(@ColorRes int resColor) {
        progPaint.setColor(ContextCompat.getColor(getContext(), resColor));
        // Clearing the shader lets the solid color show, but gradientColors is kept, so the next
        // onMeasure puts the gradient back if it holds two or more colors.
        progPaint.setShader(null);
        invalidate();
    }

    public void setProgColor(ColorStateList colors) {
        progPaint.setColor(colors.getDefaultColor());
        progPaint.setShader(null);
        invalidate();
    }

    public void setProgColor(@ColorRes int[] gradientColors) {
        if (gradientColors != null && gradientColors.length >= 2) {//至少设置两种颜色,否则会走单色调逻辑
            this.gradientColors = new int[gradientColors.length];
            for (int i = 0; i < gradientColors.length; i++) {
                this.gradientColors[i] = ContextCompat.getColor(getContext(), gradientColors[i]);
            }
            progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), this.gradientColors, null, Shader.TileMode.MIRROR));
            invalidate();
        }
    }

    public void setProgWidth(int value) {
        progPaint.setStrokeWidth(value);
        invalidate();
    }

    public int getMaxProgress() {
        return max;
    }

    /**
     * Get the current (highest) progress.
     *
     * @return The current progress.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    /**
     * Set the maximum progress of the ProgressBar.
     *
     * @param value The value for the maximum progress to be set.
     */
    public void setMax(int value) {
        // No invalidate here, so the new max appears at the next redraw, for example after
        // setProgress.
        max = value;
    }
}
