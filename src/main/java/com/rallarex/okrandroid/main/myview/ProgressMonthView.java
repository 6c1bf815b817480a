/*
 * Draws a month of a calendar grid as rounded day cells. Each cell gets a filled background, a
 * "+N" count centred inside it, and a "month.day" label below it, and day 1 also gets the month
 * number in a header band above the grid. The overrides v (background and labels), x (count text)
 * and w (outline) each recompute the same vertical layout from getHeight(), C and r, so their
 * shapes land on the same cell. Paints are built once and shared by every cell; a shader or shadow
 * is attached for one draw and then cleared so the next cell starts plain.
 */
package com.rallarex.okrandroid.main.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.graphics.TypefaceCompat;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.rallarex.okrmanagement.R;

import app.util.LogUtils;
import app.util.NumberFormatter;

@SuppressLint("RestrictedApi")
public class ProgressMonthView extends MonthView {
    /**
     * Pixel sizes are fixed once per instance from the display density; field initialisers run
     * after super(context), so getContext() is already set. At density 3.0, 6 dp becomes
     * (int)(6*3+0.5) = 18 px.
     */
    public final int dateTopMargin = dipToPx(getContext(), 6);
    public final int shadowOffset = dipToPx(getContext(), 2);
    public final int strokeWidth = dipToPx(getContext(), 1);
    public final int shadowRadius = dipToPx(getContext(), 8);
    public final int rowTopMargin = dipToPx(getContext(), 13);
    public final int halfCellWidth = dipToPx(getContext(), 20f);
    public final int headerMargin = dipToPx(getContext(), 12);
    public final int cellHeight = dpToPx(getContext(), 56);
    public final int rowHeight = dpToPx(getContext(), 93);

    /**
     * 点击选择画笔
     */
    public final Paint selectedStrokePaint;

    /**
     * 标记背景画笔
     */
    public final Paint backgroundPaint;


    /**
     * 月份画笔
     */
    public final Paint dayTextPaint;

    /**
     * 日文本画笔
     */
    public final Paint dateTextPaint;

    /**
     * 进度文本画笔
     */
    public final Paint schemeTextPaint;

    public Paint defaultPaint = new Paint();
    /**
     * 天text 距离上面高度
     */
    public float dayTextHeight = 0f;
    public int dayTextOffset = 0;
    public int circleSize;
    /**
     * 数字text 距离上面高度
     */
    public float dateTextHeight = 0f;
    public int dateTextOffset = 0;
    /**
     * 进度text 距离上面高度
     */
    public float schemeTextHeight = 0f;
    public int schemeTextOffset = 0;


    public int themeColor = getResources().getColor(R.color.colorTheme);
    public int whiteColor = getResources().getColor(R.color.colorWhite);
    /**
     * Both faces use Typeface.NORMAL; the bold look comes from the separate d_din_bold font file,
     * not from the style flag.
     */
    public Typeface regularTypeface = TypefaceCompat.createFromResourcesFontFile(
            getContext(),
            getContext().getResources(),
            R.font.d_din,
            "",
            Typeface.NORMAL);

    public Typeface boldTypeface = TypefaceCompat.createFromResourcesFontFile(
            getContext(),
            getContext().getResources(),
            R.font.d_din_bold,
            "",
            Typeface.NORMAL);

    public Gson gson = new Gson();

    /**
     * Creates the anti-aliased paints. For each text paint it stores the text height (font metrics
     * bottom minus top) and a baseline offset used to place text within a box.
     */
    public ProgressMonthView(Context context) {
        super(context);
        selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        schemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        dateTextPaint.setColor(getResources().getColor(R.color.text_color_70));
        dateTextPaint.setTypeface(boldTypeface);
        dateTextPaint.setTextSize(spToPx(context, 11));
        Paint.FontMetrics dateMetrics = dateTextPaint.getFontMetrics();
        dateTextHeight = dateMetrics.bottom - dateMetrics.top;
        // The offset reduces to height - bottom, which is -top. With top = -30 and bottom = 8,
        // height is 38 and the offset is 19 + (19 - 8) = 30, so a baseline at boxTop + 30 puts the
        // glyphs' top edge on boxTop.
        dateTextOffset = (int) (dateTextHeight / 2f + (dateTextHeight / 2f - dateMetrics.bottom));

        schemeTextPaint.setTextAlign(Paint.Align.CENTER);
        schemeTextPaint.setColor(whiteColor);
        schemeTextPaint.setTypeface(boldTypeface);
        schemeTextPaint.setTextSize(spToPx(context, 13));
        Paint.FontMetrics schemeMetrics = schemeTextPaint.getFontMetrics();
        schemeTextHeight = schemeMetrics.bottom - schemeMetrics.top;
        schemeTextOffset = (int) ((schemeTextHeight / 2f) + (schemeTextHeight / 2f - schemeMetrics.bottom));


        selectedStrokePaint.setDither(true);
        selectedStrokePaint.setStyle(Paint.Style.FILL);
        selectedStrokePaint.setStrokeWidth(strokeWidth);
        selectedStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(getResources().getColor(R.color.color_calendar_nodata));

        dayTextPaint.setDither(true);
        dayTextPaint.setStyle(Paint.Style.FILL);
        dayTextPaint.setTypeface(boldTypeface);
        dayTextPaint.setTextSize(spToPx(context, 16));
        dayTextPaint.setColor(getResources().getColor(R.color.text_color));
        Paint.FontMetrics dayMetrics = dayTextPaint.getFontMetrics();
        dayTextHeight = dayMetrics.bottom - dayMetrics.top;
        dayTextOffset = (int) (dayTextHeight / 2f + (dayTextHeight / 2f - dayMetrics.bottom));

    }

    /**
     * Converts dips to pixels
     */
    public static int dipToPx(Context context, float dips) {
        // Get the screen's density scale
        float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Uses the same rounding as dipToPx: at density 2.75, 56 dp gives (int)(154 + 0.5) = 154 px.
     */
    public final int dpToPx(Context context, float dp) {
        // Get the screen's density scale
        float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);

    }

    /**
     * Scales by display density alone, so text sizes do not follow the system font-size setting;
     * 13 sp at density 2.0 gives 26 px.
     */
    public final int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // r is set to the height split C ways before the superclass measures. The check skips the
        // division when C is 0 and leaves r unchanged.
        if (C != 0) {
            r = height / C;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Outlines the cell at (x, y) with a rounded stroke, white for today and one flat colour
     * otherwise, and always returns true. It repeats drawDayCell's layout arithmetic so the
     * outline lands on the filled cell.
     */
    @Override
    public boolean w(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        LogUtils.logDebug("----onDrawSelected===bgbgbgbgbg");
        int cx = x + s / 2;
        int day = calendar.getDay();
        int x2manth = (int) dayTextHeight + headerMargin;
        int height1 = getHeight();
        int row = (height1 - x2manth) / C;
        int rowIndex = y / r;
        int xcenter = cx;
        int xleft = xcenter - halfCellWidth;
        int xright = xcenter + halfCellWidth;
        // x2manth is the header band, row is the remaining height split C ways, and the first row
        // starts headerMargin below the band while later rows start rowTopMargin below their slot.
        // Example with height 600, x2manth 76, C 5 and rowTopMargin 39: row = 104, and rowIndex 2
        // gives ytop = 208 + 76 + 39 = 323.
        int ytop = rowIndex == 0 ? (row * rowIndex) + x2manth + headerMargin : (row * rowIndex) + x2manth + rowTopMargin;
        int ybottom = ytop + cellHeight;

        if (calendar.isCurrentDay()) {
            selectedStrokePaint.setStyle(Paint.Style.STROKE); // 描边
            selectedStrokePaint.setColor(getResources().getColor(R.color.white));
            // The rectangle is inset 2 px on each side of the cell drawDayCell fills, so the
            // stroke stays inside the cell's edge.
            canvas.drawRoundRect(new RectF(xleft + 2, ytop + 2, xright - 2, ybottom - 2), 10, 10, selectedStrokePaint);
        } else {
            selectedStrokePaint.setStyle(Paint.Style.STROKE); // 描边
            // Both gradient stops are the same colour, so the shader paints one flat colour; while
            // it is set, it takes precedence over setColor.
            Shader mShader = new LinearGradient(
                    xleft + 2,
                    ytop + 2,
                    xright - 2,
                    ybottom - 2,
                    new int[]{ Color.parseColor("#184195"), Color.parseColor("#184195")},
                    null,
                    Shader.TileMode.CLAMP);
            selectedStrokePaint.setShader(mShader);
            selectedStrokePaint.setColor(themeColor);
            canvas.drawRoundRect(new RectF(xleft + 2, ytop + 2, xright - 2, ybottom - 2), 10, 10, selectedStrokePaint);
            // Clearing the shader matters because the today branch only sets a colour and would
            // otherwise draw with this gradient.
            selectedStrokePaint.setShader(null);
        }
        return true;
    }

    @Override
    public void x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + s / 2;
        int day = calendar.getDay();
        int x2manth = (int) dayTextHeight + headerMargin;
        int height1 = getHeight();
        int row = (height1 - x2manth) / C;
        int rowIndex = y / r;

        int ytop = rowIndex == 0 ? (row * rowIndex) + x2manth + headerMargin : (row * rowIndex) + x2manth + rowTopMargin;

        // The baseline is ytop plus half the spare height plus the baseline offset. With
        // cellHeight 168, text height 50 and offset 40, it sits at ytop + 59 + 40.
        float schemeTextY = ytop + (cellHeight - schemeTextHeight) / 2 + schemeTextOffset;
        if (hasScheme(calendar)) {
            if (calendar.isCurrentDay()) {
                schemeTextPaint.setColor(whiteColor);
            } else {
                schemeTextPaint.setColor(themeColor);
            }

            // The scheme must be an integer string here. hasScheme only rules out empty text and
            // the marker string, and Integer.parseInt throws NumberFormatException on other
            // non-numeric text.
            canvas.drawText(formatCount(Integer.parseInt(calendar.getScheme())),
                    cx,
                    schemeTextY,
                    schemeTextPaint);
        } else {
            if (calendar.isCurrentDay()) {
                schemeTextPaint.setColor(whiteColor);
            } else {
                schemeTextPaint.setColor(themeColor);
            }
            // Days without a scheme still show a count, fixed at "+0".
            canvas.drawText("+0", cx, schemeTextY, schemeTextPaint);

        }
    }

    /**
     * Counts above 10000 go through NumberFormatter.divide by 10000 with suffix "w", and counts
     * above 1000 are divided by 1000 with suffix "k"; the rest print as is. The result always gets
     * a leading "+". Exactly 10000 takes the "k" branch, 1000 prints "+1000", and -5 prints "+-5".
     */
    public final String formatCount(int count) {
        String formatCount;
        if (count > 10000) {
            formatCount = NumberFormatter.divide(count, 10000.0, 1) + "w";
        } else if (count > 1000) {
            formatCount = NumberFormatter.divide(count, 1000.0, 1) + "k";
        } else {
            formatCount = count + "";
        }
        return "+" + formatCount;
    }

    @Override
    public void v(Canvas canvas, Calendar calendar, int x, int y) {
        drawDayCell(canvas, calendar, x, y);
    }

    /**
     * Draws the month header on day 1, then the cell background, then the "month.day" label, using
     * the same row arithmetic as w and x.
     */
    public final void drawDayCell(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + s / 2;
        int day = calendar.getDay();
        int x2manth = (int) dayTextHeight + headerMargin;

        // 每月1号绘制月份
        if (day == 1) {
            canvas.drawText(calendar.getMonth() + "月",
                    cx - 40,
                    dayTextOffset + headerMargin,
                    dayTextPaint);
        }

        int height1 = getHeight();
        int row = (height1 - x2manth) / C;
        int rowIndex = y / r;

        int xcenter = cx;
        int xleft = xcenter - halfCellWidth;
        int xright = xcenter + halfCellWidth;
        int ytop = rowIndex == 0 ? (row * rowIndex) + x2manth + headerMargin : (row * rowIndex) + x2manth + rowTopMargin;
        int ybottom = ytop + cellHeight;

        RectF rect = new RectF(
                xleft,
                ytop,
                xright,
                ybottom
        );
        if (calendar.isCurrentDay()) {
            backgroundPaint.setColor(themeColor);

            Shader mShader = new LinearGradient(
                    xleft,
                    ytop,
                    xright,
                    ybottom,
                    new int[]{Color.parseColor("#184195"), Color.parseColor("#184195")},
                    null,
                    Shader.TileMode.CLAMP);
            backgroundPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor("#184195"));
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setShader(mShader);
            canvas.drawRoundRect(rect, 10, 10, backgroundPaint);

            // backgroundPaint is shared, so the shader and shadow are removed right after today's
            // draw; otherwise every later cell would inherit them.
            backgroundPaint.setShader(null);
            backgroundPaint.setShadowLayer(0, 0, 0, Color.parseColor("#184195"));
        } else {
            backgroundPaint.setStyle(Paint.Style.FILL);
            // Both branches pick the same colour, so every day other than today gets one fill
            // whether or not it has a scheme.
            if (hasScheme(calendar)) {
                backgroundPaint.setColor(getResources().getColor(R.color.color_calendar_nodata));
            } else {
                backgroundPaint.setColor(getResources().getColor(R.color.color_calendar_nodata));
            }
            canvas.drawRoundRect(rect, 10, 10, backgroundPaint);
        }

        // The label's glyph top sits dateTopMargin below the cell bottom, because dateTextOffset
        // equals -top; month 3, day 1 reads "3.1".
        float dateTextY = ybottom + dateTopMargin + dateTextOffset;
        canvas.drawText(
                calendar.getMonth() +
                        "." +
                        day,
                cx,
                dateTextY,
                dateTextPaint);
    }

    /**
     * True only when the scheme is non-empty and differs from the one marker string tested here;
     * TextUtils.isEmpty also treats null as empty.
     */
    public final boolean hasScheme(Calendar calendar) {
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            return !TextUtils.equals(calendar.getScheme(), "记");
        }
        return false;
    }

    @Override
    public void p() {
        // The integer division runs first: a min(s, r) of 100 gives 100 / 11 = 9, then 9 * 4 = 36.
        circleSize = Math.min(s, r) / 11 * 4;
    }
}
