/*
 * Paints one rounded, coloured label for a calendar entry and places itself over a given cell
 * rectangle. Colour and text come from the scheme if set, else from the task bean, else cyan with
 * empty text. onMeasure sizes the view to the bounds plus one padding, and onSizeChanged lays it
 * out at the bounds widened by half a padding on each side, so bounds must be set before
 * measuring. onDraw recomputes the text metrics, then draws a left-inset line for scheme type 1,
 * wrapped lines for a task bean, or centred truncated text. drawWrappedText reads the lineHeight
 * and baseline that onDraw stores.
 */
package com.rallarex.okrandroid.myview.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import calendarutils.CalendarRangeUtils;

import com.haibin.calendarview.Calendar;
import com.rallarex.okrandroid.main.bean.TaskBean;

import app.util.LogUtils;

public class SchemeClickView extends View {

    /**
     * Cell rectangle in parent coordinates; its size drives measuring, layout and text fitting,
     * and only the four-argument constructor sets it.
     */
    public RectF bounds;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Calendar.Scheme scheme;
    public TaskBean taskBean;

    public boolean selected = false;

    /**
     * One dp, used as the corner radius and as the unit for every text inset.
     */
    public int padding = CalendarRangeUtils.dpToPx(getContext(), 1f);
    public int halfPadding = CalendarRangeUtils.dpToPx(getContext(), 0.5f);

    /**
     * Chains through the attribute constructor, so the paints are configured before these fields
     * are assigned; taskBean stays null unless assigned directly.
     */
    public SchemeClickView(Context context, RectF bounds, Calendar.Scheme scheme, boolean selected) {
        this(context, null);
        this.selected = selected;
        this.bounds = bounds;
        this.scheme = scheme;
    }

    public SchemeClickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchemeClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(0xffffffff);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(spToPx(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Written by onDraw on every frame, then read by drawWrappedText.
     */
    public int baseline;
    public int lineHeight;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        lineHeight = metrics.bottom - metrics.top;
        // Offset from the vertical centre to the text baseline: with top -12 and bottom 3,
        // lineHeight is 15 and baseline is 7 - 3 = 4.
        baseline = (lineHeight >> 1) - metrics.bottom;

        final int width = getWidth();
        final int height = getHeight();

        // Without bounds nothing is drawn, not even the fill.
        if (null == bounds) {
            return;
        }

        int schemeColor;
        if (null != scheme) {
            schemeColor = scheme.getShcemeColor();
        } else {
            if (null != taskBean) {
                // Color.parseColor throws IllegalArgumentException for a malformed colour string.
                schemeColor = Color.parseColor(taskBean.getKr_target_color());
            } else {
                schemeColor = 0xff00ffff;
            }

        }

        fillPaint.setColor(schemeColor);

        canvas.drawRoundRect(0, 0, width, height, padding, padding, fillPaint);

        String schemeText;

        if (null != scheme) {
            schemeText = scheme.getScheme();
        } else {
            if (null != taskBean) {
                schemeText = taskBean.getTitle();
            } else {
                schemeText = "";
            }
        }

        int type;

        if (null != scheme) {
            type = scheme.getType();
        } else {
            type = 0;
        }

        float y = (getHeight() >> 1) + baseline;

        float textWidth = textPaint.measureText(schemeText);
        float textSingleWidth = textWidth / schemeText.length();
        int calendarItemWidth = (int) (bounds.right - bounds.left);

        // Type 1 fits the text to the cell width minus four paddings, cutting by average character
        // width and then dropping one more character. With a 100 px cell, padding 3 and 8 px per
        // character, the limit is 88, so 11 - 1 = 10 characters are kept. The text is drawn
        // centred at half its width plus four paddings, so its left edge sits four paddings in.
        if (type == 1) {
            if (textWidth > calendarItemWidth - padding * 4) {
                schemeText = schemeText.substring(0, (int) ((calendarItemWidth - padding * 4) / textSingleWidth) - 1);
            }

            canvas.drawText(schemeText, textPaint.measureText(schemeText) / 2 + padding * 4, y, textPaint);
        } else {
            if (null != taskBean) {
                drawWrappedText(canvas, schemeText, padding * 2, bounds);
            } else {
                // Other scheme texts are cut to the view width minus four paddings and centred
                // horizontally.
                if (textWidth > width - padding * 4) {
                    schemeText = schemeText.substring(0, (int) ((width - padding * 4) / textSingleWidth));
                }
                canvas.drawText(schemeText, getWidth() >> 1, y, textPaint);
            }
        }
    }

    // Draws the text left-aligned, wrapping it over as many lines as fit into the bounds.
    public final void drawWrappedText(final Canvas canvas, final String text, final int left, final RectF bounds) {
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Despite the names, y holds the cell height and x is the baseline for one vertically
        // centred line.
        float y = bounds.bottom - bounds.top;
        float x = y / 2 + baseline;

        float textMaxWidth = bounds.right - bounds.left - padding * 2;
        float textHeight = bounds.bottom - bounds.top;

        float textWidth = textPaint.measureText(text);
        float textSingleWidth = textWidth / text.length();

        int startCol = left + padding * 4;
        // Both widths shift by five paddings, so the single-line test demands ten paddings of
        // spare room.
        textWidth += padding * 5;
        textMaxWidth -= padding * 5;

        if (textWidth < textMaxWidth) {
            canvas.drawText(text, left + padding * 4, x, textPaint);
        } else {
            int maxLine = (int) (textHeight / lineHeight);
            // Ceiling of width over available width: 250 over 100 gives 2, and the remainder of 50
            // makes it 3.
            int neededTextLine = (int) (textWidth / textMaxWidth);
            if ((int) (textWidth % textMaxWidth) > 0) {
                neededTextLine++;
            }

            LogUtils.e("textWidth", textWidth + " textMaxWidth:" + textMaxWidth);
            LogUtils.e("textMaxLine", neededTextLine + " schemeText:" + text);

            int maxLineText = Math.min(maxLine, neededTextLine);

            float textTotalHeight = maxLineText * lineHeight;
            // First baseline, placed so the block of lines is centred vertically in the cell.
            float startY = baseline + ((textHeight - textTotalHeight) / 2.0f) + (lineHeight >> 1);

            // First end index, estimated from the average character width and capped at the text
            // length.
            int textCountInLine = Math.min((int) (textMaxWidth / textSingleWidth), text.length());
            LogUtils.e("textCountInLine", "" + textCountInLine);

            if (textCountInLine > 0) {
                if (textTotalHeight < textHeight) {
                    int textLength = text.length();
                    int goneLength = 0;
                    String substringText;
                    int newValue;

                    for (int i = 0; i < maxLineText; i++) {
                        // Stops once a baseline would pass the cell height.
                        if (startY >= bounds.bottom - bounds.top) {
                            break;
                        }
                        substringText = text.substring(goneLength, textCountInLine);
                        // Shortens the line until it measures under the available width.
                        while (textPaint.measureText(substringText) >= textMaxWidth) {
                            textCountInLine--;
                            substringText = text.substring(goneLength, textCountInLine);
                        }
                        LogUtils.e("substringText", substringText + " index:" + i);
                        canvas.drawText(substringText, startCol, startY, textPaint);

                        startY += lineHeight;

                        // The next end index advances by this line's character count, capped at
                        // the text length: a first line ending at 12 gives 24.
                        newValue = textCountInLine - goneLength + textCountInLine;
                        if (newValue > textLength) {
                            newValue = textLength;
                        }
                        goneLength = textCountInLine;
                        textCountInLine = newValue;
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is exact and ignores the parent's constraints.
        int width = (int) (bounds.right - bounds.left) + padding;
        int height = (int) (bounds.bottom - bounds.top) + padding;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places the view at the bounds plus half a padding on each side, matching the padded size
        // from onMeasure.
        layout(((int) bounds.left) - halfPadding, ((int) bounds.top) - halfPadding, ((int) bounds.right) + halfPadding, ((int) bounds.bottom) + halfPadding);
    }
}
