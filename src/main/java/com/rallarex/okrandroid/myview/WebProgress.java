/*
 * Draws a page-load bar as a rectangle filled from the left in proportion to a progress of 0 to
 * 100, which reaching 100 hides.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin loading bar above a web page: show() makes it visible, setProgress(0..100) fills it and
 * hides it again at 100.
 */
public class WebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        // Clamping keeps the bar inside the view, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        setVisibility(this.progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a 300 px wide view at progress 40 draws a 120 px bar; dividing by 100f keeps the
        // fraction.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
