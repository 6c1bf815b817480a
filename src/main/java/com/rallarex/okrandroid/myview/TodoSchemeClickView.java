/*
 * Draws one task as a rounded tile: a check or empty-box icon followed by a single-line title, cut
 * to fit and struck through when the task is finished. Its size and position come entirely from
 * bounds. onMeasure and onSizeChanged read bounds without a null check, so it must be set before
 * the view is laid out. task, the icons, iconTop and startInset are set by the caller before
 * drawing.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import calendarutils.CalendarRangeUtils;

import com.rallarex.okrandroid.main.bean.TaskBean;

public class TodoSchemeClickView extends View {


    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap checkedIcon, uncheckedIcon;
    public int textHeight;
    public int textBaseline;
    public Rect bounds;
    public int startInset = 0;
    public float iconTop;
    /**
     * One dp and half a dp in pixels: the corner radius, border inset, icon and text offsets, and
     * strike width are all built from these.
     */
    public int unitPx = CalendarRangeUtils.dp2px(getContext(), 1f);
    public int halfUnitPx = CalendarRangeUtils.dp2px(getContext(), 0.5f);
    public TaskBean task;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        // Half the font height minus its descent, added to the vertical centre, centres the text
        // line in the tile.
        textBaseline = (textHeight / 2 - fontMetricsInt.bottom);
        int width = getWidth();
        int height = getHeight();
        if (bounds != null) {
            canvas.drawRoundRect(halfUnitPx, halfUnitPx, width - halfUnitPx,
                    height - halfUnitPx, unitPx, unitPx, backgroundPaint);
            int is_finish = task.is_finish();
            Bitmap toDraw = is_finish == 1 ? checkedIcon : uncheckedIcon;
            canvas.drawBitmap(toDraw, unitPx * 2, iconTop - halfUnitPx, textPaint);
            String text = task.getTitle().replaceAll("\n", "");
            float baseline = (float) (getHeight() >> 1) + textBaseline;
            float textWidth = textPaint.measureText(text);
            float perLetterWidth = textWidth / text.length();
            // Cut the title down to roughly the number of letters that fit
            if (textWidth > width - startInset - unitPx * 5) {
                int numOfLetters = (int) ((width - startInset - 3 * unitPx) / perLetterWidth);
                text = text.substring(0, numOfLetters);
            }
            textWidth = textPaint.measureText(text);
            // Because the estimate uses an average width, the result can still be too wide; a
            // single trailing letter is then dropped, without measuring again afterwards.
            if (textWidth > width - startInset - 3 * unitPx) {
                text = text.substring(0, text.length() - 1);
                textWidth = textPaint.measureText(text);
            }
            // Strike through the title of a finished task
            if (is_finish == 1) {
                textPaint.setStrokeWidth(unitPx);
                // The strike line sits at half the bounds height plus half a unit and spans
                // exactly the measured width of the shown text.
                canvas.drawLine(startInset + unitPx * 2, (bounds.bottom - bounds.top) / 2 + halfUnitPx,
                        startInset + unitPx * 2 + textWidth, (bounds.bottom - bounds.top) / 2 + halfUnitPx, textPaint);
            }
            canvas.drawText(text, startInset + unitPx * 2, baseline, textPaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds size plus one unit, forced as exact: this matches the half-unit margin that
        // onSizeChanged adds on each side.
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        height += unitPx;
        width += unitPx;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions the view directly at bounds grown by half a unit on every side, so the rounded
        // rectangle drawn half a unit in lines up with bounds.
        layout(bounds.left - halfUnitPx, bounds.top - halfUnitPx, bounds.right + halfUnitPx, bounds.bottom + halfUnitPx);
    }

    public TodoSchemeClickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TodoSchemeClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
