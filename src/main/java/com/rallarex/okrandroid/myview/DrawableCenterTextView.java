/*
 * Centers a left compound drawable together with the text by shifting the canvas right before the
 * normal TextView drawing; without a left drawable it draws unchanged.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class DrawableCenterTextView extends androidx.appcompat.widget.AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] xyz= getCompoundDrawables();
        Drawable drawable;// 控件可能有四个角的图片，左上右下  
        if (xyz != null && (drawable = xyz[0]) != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // Example: view width 300, text 100, icon 24 and padding 8 give a body of 132 and a
            // shift of (300 - 132) / 2 = 84; the text is measured as a single line.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
