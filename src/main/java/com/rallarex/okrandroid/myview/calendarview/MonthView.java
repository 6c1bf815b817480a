/*
 * Base month grid that draws in two passes over the day list q, C rows of 7. onDraw recomputes s
 * from the width and reruns p(), which derives text baselines from the paints configured in b().
 * drawDays paints each cell's background, borders, today marker and selected-range fill. Then
 * drawDayItem draws each day's scheme bars, its selection and its content on top, using abstract
 * methods for the selection and the day text. onClick and onLongClick set the selected index x,
 * turn y's page for days outside the month, and notify the listeners held by a_4.
 */
package com.rallarex.okrandroid.myview.calendarview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import calendarutils.CalendarRangeUtils;

import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.Calendar;
import com.yalantis.ucrop.util.DensityUtil;

import java.util.Collections;
import java.util.List;

import app.util.DateUtils;

import org.jetbrains.annotations.NotNull;

public abstract class MonthView extends BaseMonthView {
    /**
     * Stroke width is halfStroke; drawDayBackground draws each cell's right and bottom edges with
     * it.
     */
    public Paint borderPaint = new Paint(); //边框
    /**
     * 事件标记画笔
     */
    public Paint schemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used for scheme text on days, or spans, that fall outside the shown month.
     */
    public Paint otherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * drawSchemes chooses this full-colour outline or the 127-alpha dimSchemeBarPaint, depending
     * on whether the day or span lies in the shown month.
     */
    public Paint schemeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint dimSchemeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //填充背景
    public Paint bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint moreTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * drawSchemes gives this the scheme colour at alpha 30 and uses it in place of j for
     * out-of-month fills.
     */
    public Paint schemeFillDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills every cell that lies between the first two selected calendars.
     */
    public Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Base spacing unit: bars stack 2 × smallPadding apart, text starts 4 × in from the cell, and
     * text is truncated against 6 × and 8 × margins.
     */
    public int smallPadding = CalendarRangeUtils.dipToPx(getContext(), 1);
    /**
     * 日程标记的高度
     */
    public int schemeBarHeight = CalendarRangeUtils.dipToPx(getContext(),17);
    /**
     * Border线宽
     */
    public float halfStroke = CalendarRangeUtils.dipToPx(getContext(), 0.5f);

    public int textHeight;
    /**
     * 日程标记文字的基线偏移
     */
    public int schemeTextBaseline;
    /**
     * 日期栏高度
     */
    public int headerHeight = CalendarRangeUtils.dipToPx(getContext(), 22);

    public int weekTextHeight;
    public int weekTextBaseline;
    public int iconOffsetY;
    /**
     * Both icons are decoded once when the view is constructed.
     */
    public final Bitmap uncheckBitmap = BitmapFactory.decodeResource(getResources(),
            com.rallarex.okrmanagement.R.drawable.ic_calendar_uncheck);
    public final Bitmap checkBitmap = BitmapFactory.decodeResource(getResources(),
            com.rallarex.okrmanagement.R.drawable.ic_calendar_check);
    /**
     * Icon width plus four smallPadding units of spacing.
     */
    public final int uncheckIconWidth = uncheckBitmap.getWidth() + smallPadding * 4;
    public int moreTextBaseline;

    public MonthView(Context context) {
        super(context);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void b() {
        // Runs super.b() first, then configures this class's own paints; drawSchemes later
        // overwrites moreTextPaint's colour for each day.
        super.b();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(halfStroke);
        borderPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.colorWhite));

        moreTextPaint.setStyle(Paint.Style.FILL);
        moreTextPaint.setFakeBoldText(true);
        moreTextPaint.setTextSize(sp2px(7));
        moreTextPaint.setColor(Color.parseColor("#66112128"));

        schemeBarPaint.setStyle(Paint.Style.STROKE);
        schemeBarPaint.setStrokeWidth(CalendarRangeUtils.dipToPx(getContext(), 1));
        // drawSchemes replaces this alpha with the scheme colour's own alpha, because
        // Paint.setColor sets alpha as well.
        schemeBarPaint.setAlpha(255);

        dimSchemeBarPaint.setStyle(Paint.Style.STROKE);
        dimSchemeBarPaint.setStrokeWidth(CalendarRangeUtils.dipToPx(getContext(), 1));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(CalendarRangeUtils.dipToPx(getContext(), 1));

        bigTextPaint.setFakeBoldText(true);
        bigTextPaint.setTextSize(sp2px(10));
        bigTextPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.text_color));

        schemeTextPaint.setTextAlign(Paint.Align.CENTER);
        schemeTextPaint.setFakeBoldText(true);
        schemeTextPaint.setTextSize(sp2px(10));
        schemeTextPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.text_color));

        otherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        otherMonthTextPaint.setFakeBoldText(true);
        otherMonthTextPaint.setTextSize(sp2px(10));
        otherMonthTextPaint.setAlpha(127);
        otherMonthTextPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.text_color));

        schemeFillDimPaint.setStyle(Paint.Style.FILL);

        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setColor(Color.parseColor("#DCE4F7"));
    }

    @Override
    public void p() {
        super.p();
        // Runs on every onDraw after s is recomputed, so all derived offsets follow the current
        // paints.
        Paint.FontMetricsInt textMetrics = b.getFontMetricsInt();
        textHeight = textMetrics.bottom - textMetrics.top;

        Paint.FontMetricsInt metrics = schemeTextPaint.getFontMetricsInt();
        // Half the text height minus its descent centres text on a line; adding half a bar height
        // and the header places it in the middle of a bar. Example: top -30 and bottom 8 give 11,
        // and with a 34 px bar and 44 px header the baseline is 11 + 17 + 44 = 72.
        schemeTextBaseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom + schemeBarHeight / 2  + headerHeight;

        metrics = m.getFontMetricsInt();
        weekTextHeight = metrics.bottom - metrics.top;
        // Centres m's text vertically inside the header band: header 44 and text height 38 with
        // descent 8 give 41 - 8 = 33.
        weekTextBaseline = (headerHeight + weekTextHeight) / 2 - metrics.bottom;
        // Offset that centres the uncheck icon vertically in a bar; a 34 px bar and 24 px icon
        // give 5.
        iconOffsetY = (schemeBarHeight - uncheckBitmap.getHeight()) / 2;
        metrics = moreTextPaint.getFontMetricsInt();
        // Offset from a vertical centre line to the baseline of the "+N" text.
        moreTextBaseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // C bounds the row loops; with zero rows nothing is drawn.
        if (C == 0) {
            return;
        }
        // s is the horizontal space left after a_4.f() on both sides, split into 7 columns: width
        // 1080 with a_4.f() of 0 gives 154, with the remainder dropped.
        s = (getWidth() - a_4.f() * 2) / 7;
        p();

        int count = C * 7;
        // Backgrounds for the whole grid come first so that bars and text from the loop below are
        // painted over them.
        drawDays(canvas, count);

        int d = 0;
        for (int i = 0; i < C; i++) {
            int y = i * r;
            for (int j = 0; j < 7; j++) {
                int position = d;
                Calendar mCurrentCalendar = q.get(d);
                //模式1：只绘制当前月份的日期
                if (a_4.A() == 1) {
                    // Mode 1 ends the whole pass once position passes q.size() - E: with 42
                    // entries and E of 6, it stops at position 37. Cells outside the month are
                    // skipped but still counted.
                    if (position > q.size() - E) {
                        return;
                    }
                    if (mCurrentCalendar.isCurrentMonth()) {
                        drawDayItem(canvas, mCurrentCalendar, y, j, position);
                        drawDayExtra(canvas, mCurrentCalendar);
                    }
                }
                //模式2：只绘制当前的行数
                else if (a_4.A() == 2) {
                    if (position >= count) {
                        return;
                    }
                    drawDayItem(canvas, mCurrentCalendar, y, j, position);
                    drawDayExtra(canvas, mCurrentCalendar);
                } else {
                    drawDayItem(canvas, mCurrentCalendar, y, j, position);
                    drawDayExtra(canvas, mCurrentCalendar);
                }
                // d advances for every cell, skipped or not, so it stays equal to the index into q
                // that drawDayItem compares with x.
                d++;
            }
        }
    }

    /**
     * Does nothing here; it runs after each drawn day so an override can add to that cell.
     */
    public void drawDayExtra(Canvas canvas, Calendar calendar) {
    }

    /**
     * In drawDayItem, returning true on a selected day that has schemes lets its scheme bars still
     * be drawn; false leaves only the selection.
     */
    public abstract boolean drawSelectedItem(Canvas canvas, Calendar calendar,
                                                int x, int y,
                                                boolean isSelected);


    public int drawDayItem(Canvas canvas, Calendar calendar,
                              int y, int j, int position) {
        // Cell left edge is the column times s plus the a_4.f() margin; o(x, y) is called before
        // anything is drawn.
        int x = j * s + a_4.f();
        o(x, y);

        int schemeHeight = 0;
        // onClick and onLongClick set x to q.indexOf, so x and position are both indices into q.
        boolean isSelected = position == this.x;
        boolean isSelectedItem = false;
        boolean hasScheme = calendar.hasScheme();
        if (hasScheme) {
            //绘制标记事件
            if (isSelected) {
                isSelectedItem = drawSelectedItem(canvas, calendar, x, y, true);
            }
            // A day that has schemes and is not selected always gets its bars; a selected one gets
            // them only if drawSelectedItem returned true.
            if (isSelectedItem || !isSelected) {
                List<Calendar.Scheme> schemes = calendar.getSchemes();
                // Sorts the returned list in place by position before the bars are stacked.
                sortSchemes(schemes);
                schemeHeight = drawSchemes(canvas, calendar, x, y, schemes);
            }
        } else if (isSelected) {
            drawSelectedItem(canvas, calendar, x, y, false);
        }

        // Day content is drawn last in every case, so it sits above the selection and the bars.
        drawDayContent(canvas, calendar, x, y, hasScheme, isSelected);

        // onDraw does not use this height.
        return schemeHeight;
    }

    /**
     * 绘制日期
     */
    public abstract void drawDayContent(Canvas canvas, Calendar calendar,
                                           int x, int y,
                                           boolean hasScheme,
                                           boolean isSelected);

    /**
     * 绘制标记事件
     *
     * @return 标记视图的高度
     */
    public int drawSchemes(Canvas canvas, Calendar calendar, int x, int y, List<Calendar.Scheme> schemes) {
        // An empty or null list returns 0, not headerHeight, unlike the normal path.
        if (schemes == null || schemes.size() == 0) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < schemes.size(); i++) {

            Calendar.Scheme scheme = schemes.get(i);
            int position = scheme.getPosition();
            int daysCount = scheme.getDaysCount();

            // A scheme is drawn only while its bar plus what is already drawn plus the header
            // stays under r, unless isForceDrawScheme() is true. Example: r 200, header 44, bar 34
            // and padding 2 fit four bars (78, 114, 150, 186); the fifth reaches 222, so it and
            // the rest become "+N".
            if (schemeBarHeight + totalHeight + headerHeight - r < 0
                    || isForceDrawScheme()
            ) {
                // j is shared and recoloured per scheme; setAlpha must follow setColor, since
                // setColor resets alpha.
                j.setColor(scheme.getShcemeColor());
                j.setAlpha(60);
                schemeBarPaint.setColor(scheme.getShcemeColor());

                schemeFillDimPaint.setColor(scheme.getShcemeColor());
                schemeFillDimPaint.setAlpha(30);

                dimSchemeBarPaint.setColor(scheme.getShcemeColor());
                dimSchemeBarPaint.setAlpha(127);

                // Vertical slot comes from the scheme's own position, not from the loop count:
                // position 2 with a 34 px bar, padding 2 and header 44 gives 68 + 8 + 44 = 120.
                int top = schemeBarHeight * position + smallPadding * 2 * position + headerHeight;

                if (scheme.getType() == 0) {
                    if (scheme.isSystemCalendar()) {
                        // All-day entries fill the full cell width inset by halfStroke; the others
                        // get a bar smallPadding wide at the left and a fill that reaches
                        // smallPadding above and below the slot.
                        if (scheme.getAllDay() == 1) {
                            //全天

                            canvas.drawRoundRect(x + smallPadding + halfStroke, y + top + halfStroke,
                                    x + s - smallPadding - halfStroke,
                                    y + top + schemeBarHeight - halfStroke,
                                    smallPadding, smallPadding,
                                    calendar.isCurrentMonth() ? j : schemeFillDimPaint);

                            drawSchemeBar(canvas, x + smallPadding, y + top,
                                    x + s - smallPadding, y + top + schemeBarHeight,
                                    calendar.isCurrentMonth() ? schemeBarPaint : dimSchemeBarPaint, scheme, true);
                        } else {

                            drawSchemeBar(canvas, x + smallPadding, y + top,
                                    x + smallPadding * 2, y + top + schemeBarHeight,
                                    calendar.isCurrentMonth() ? schemeBarPaint : dimSchemeBarPaint, scheme, false);

                            canvas.drawRoundRect(x + smallPadding, y + top - smallPadding + halfStroke,
                                    x + s - halfStroke,
                                    y + top + schemeBarHeight + smallPadding - halfStroke,
                                    smallPadding, smallPadding,
                                    (calendar.isCurrentMonth() ? j : schemeFillDimPaint));
                        }
                    } else {
                        canvas.drawRoundRect(x + smallPadding, y + top,
                                x + s - smallPadding, y + top + schemeBarHeight,
                                smallPadding, smallPadding,
                                calendar.isCurrentMonth() ? j : schemeFillDimPaint);

                        drawSchemeBar(canvas, x + smallPadding, y + top,
                                x + s - smallPadding, y + top + schemeBarHeight,
                                calendar.isCurrentMonth() ? j : schemeFillDimPaint, scheme, true);
                    }
                    String scheme_text = scheme.getScheme();
                    float textLen = schemeTextPaint.measureText(scheme.getScheme());
                    float width = textLen / scheme_text.length();
                    //当文字长度过长的时候截取
                    if (textLen > s - smallPadding * 8) {
                        scheme_text = scheme_text.substring(0, (int) ((s - smallPadding * 6) / width));
                        float n = schemeTextPaint.measureText(scheme_text);
                        if (n > s - smallPadding * 8) {
                            int size = scheme_text.length() - 1;
                            if (size > 1) {
                                scheme_text = scheme_text.substring(0, size);
                            }
                        }
                    }
                    drawSchemeText(canvas, calendar, x, y, top, scheme_text);
                } else if (scheme.getType() == 1) {
                    if (scheme.isStart()) {
                        // A span starts at its start day and is clipped at the end of that row:
                        // the column is q.indexOf(calendar) % 7, so 5 days starting in column 4
                        // give min(5s, 3s) = 3s.
                        int tempDaysCount = Math.min(daysCount * s, ((7 - q.indexOf(calendar) % 7) * s));
                        if (scheme.isSystemCalendar()) {
                            //系统的日程
                            drawSchemeBar(canvas, x + smallPadding, y + top,
                                    x + tempDaysCount - smallPadding, y + top + schemeBarHeight,
                                    isSchemeInMonth(scheme) ? schemeBarPaint
                                            : dimSchemeBarPaint, scheme, true);
                            canvas.drawRect(x + smallPadding,
                                    y + top,
                                    x + tempDaysCount - smallPadding,
                                    y + top + schemeBarHeight,
                                    isSchemeInMonth(scheme) ? j : schemeFillDimPaint);
                        } else {
                            //应用内的日程
                            drawSchemeBar(canvas, x + smallPadding, y + top,
                                    x + tempDaysCount - smallPadding, y + top + schemeBarHeight,
                                    isSchemeInMonth(scheme) ? j : schemeFillDimPaint, scheme, true);

                            canvas.drawRect(x + smallPadding,
                                    y + top,
                                    x + tempDaysCount - smallPadding,
                                    y + top + schemeBarHeight,
                                    isSchemeInMonth(scheme) ? j : schemeFillDimPaint);
                        }
                        String scheme_text = scheme.getScheme();
                        float textLen = schemeTextPaint.measureText(scheme.getScheme());
                        if (textLen > tempDaysCount - smallPadding * 6) {
                            float width = textLen / scheme_text.length();
                            // Keeps the average-width characters that fit in tempDaysCount - 6 ×
                            // smallPadding, minus one.
                            scheme_text = scheme_text.substring(0, (int) ((tempDaysCount - smallPadding * 6) / width) - 1);
                        }
                        drawRangeText(canvas, x, y, scheme, top, scheme_text);
                    }
                }
                // Height grows for every scheme that passes the fit test, including a type 1
                // scheme whose start is not on this day and that draws nothing here.
                totalHeight += schemeBarHeight;
                totalHeight += 2 * smallPadding;
            } else {
                //放不下的日程显示剩余数量
                if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
                    // The "+N" text takes the colour of e for today, d for other days of the month
                    // and h for days outside it.
                    moreTextPaint.setColor(e.getColor());
                } else if (calendar.isCurrentMonth()) {
                    moreTextPaint.setColor(d.getColor());
                } else {
                    moreTextPaint.setColor(h.getColor());
                }
                // The count covers this scheme and all after it, capped at 99: seven schemes with
                // five drawn show "+2". The break means a cell gets at most one count.
                int moreCount = Math.min(schemes.size() - i, 99);
                int offset = DensityUtil.dip2px(getContext(), 8);
                // drawMoreText does nothing here, so the count only appears when a subclass draws
                // it.
                drawMoreText(canvas, "+" + moreCount, x + s / 2 + offset - 1,
                        y - offset / 2 + (headerHeight >> 1) + moreTextBaseline, moreTextPaint);
                break;
            }
        }
        // Heights of the drawn bars plus the header band.
        return totalHeight + headerHeight;
    }

    public void drawRangeText(Canvas canvas, int x, int y, Calendar.Scheme scheme, int top, String scheme_text) {
        // schemeTextPaint centres text on x, so adding half the measured width puts the text's
        // left edge 4 × smallPadding inside the span.
        if (isSchemeInMonth(scheme)) {
            canvas.drawText(scheme_text, x + smallPadding * 4 + schemeTextPaint.measureText(scheme_text) / 2, y + top + schemeTextBaseline - headerHeight, schemeTextPaint);
        } else {
            canvas.drawText(scheme_text, x + smallPadding * 4 + schemeTextPaint.measureText(scheme_text) / 2, y + top + schemeTextBaseline - headerHeight, otherMonthTextPaint);
        }
    }

    public void drawSchemeText(Canvas canvas, Calendar calendar, int x, int y, int top, String scheme_text) {
        if (calendar.isCurrentMonth()) {
            canvas.drawText(scheme_text, x + smallPadding * 4 + schemeTextPaint.measureText(scheme_text) / 2, y + top + schemeTextBaseline - headerHeight, schemeTextPaint);
        } else {
            canvas.drawText(scheme_text, x + smallPadding * 4 + schemeTextPaint.measureText(scheme_text) / 2, y + top + schemeTextBaseline - headerHeight, otherMonthTextPaint);
        }
    }

    public boolean isSchemeInMonth(Calendar.Scheme scheme) {
        // With no z, every scheme counts as in the month.
        if (z == null) {
            return true;
        }
        long start = scheme.getStartDate();
        long end = scheme.getEndDate();
        long current = z.getTimeInMillis();
        long last = DateUtils.getInstance().buildMonthEnd(z.getYear(), z.getMonth()).getTimeInMillis();
        // False when the scheme ends before z's time or starts after the last moment of z's month;
        // any overlap counts as in the month.
        return !(start < current && end < current || start > last);
    }

    /**
     * 重写组件点击事件，实现点击反馈
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With w false, clicks are ignored.
        if (!w) {
            return;
        }
        Calendar index = getIndex();
        if (index == null) {
            return;
        }

        // 只显示当前月份时，不响应其他月份日期的点击
        if (a_4.A() == 1 && !index.isCurrentMonth()) {
            return;
        }

        // When f(index) is true, the day goes only to a_4.q0 and the selection is left unchanged.
        if (f(index)) { //不可点击的日期
            a_4.q0.a(index, true);
            return;
        }

        // When d(index) is false, only onCalendarOutOfRange is reported.
        if (!d(index)) { //不在有效日期范围内
            if (a_4.r0 != null) {
                a_4.r0.onCalendarOutOfRange(index);
            }
            return;
        }
        // This index is what drawDayItem compares with position on the next draw.
        x = q.indexOf(index);
        if (!index.isCurrentMonth()) {
            if (y != null) {
                int currentItem = y.getCurrentItem();
                // A day outside the month in the first row (x below 7) turns y back one page; any
                // later row turns it forward.
                if (x < 7) {
                    //向上滚动
                    currentItem -= 1;
                } else {
                    currentItem += 1;
                }
                y.setCurrentItem(currentItem);
            }
        }
        if (a_4.x0 != null) {
            a_4.x0.a(index, true);
        }
        // p gets the index in q for an in-month day, or the week index from getWeekIndex for a day
        // outside the month.
        if (p != null) {
            if (index.isCurrentMonth()) {
                p.A(q.indexOf(index));
            } else {
                p.B(CalendarRangeUtils.getWeekIndex(index, a_4.T()));
            }
        }

        if (a_4.r0 != null) {
            a_4.r0.onCalendarSelect(index, true);
        }
    }

    /**
     * 重写组件长按事件
     *
     * @param v
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so Android can still handle the press
        // as a click.
        if (a_4.w0 == null) {
            return false;
        }
        if (!w) {
            return false;
        }
        Calendar index = getIndex();
        if (index == null) {
            return false;
        }

        if (a_4.A() == 1 && !index.isCurrentMonth()) {
            return false;
        }

        if (f(index)) { //不可点击的日期
            a_4.q0.a(index, true);
            return false;
        }

        // Days where d is false go to w0.a and the press is consumed.
        if (!d(index)) { //不在有效日期范围内
            if (a_4.w0 != null) {
                a_4.w0.a(index);
            }
            return true;
        }

        // When a_4.s0() is true, w0.b gets the day without any change to the selection.
        if (a_4.s0()) {
            if (a_4.w0 != null) {
                a_4.w0.b(index);
            }
            return true;
        }

        // Same selection steps as onClick, but this path then notifies w0.b and calls
        // invalidate().
        x = q.indexOf(index);
        if (!index.isCurrentMonth()) {
            if (y != null) {
                int currentItem = y.getCurrentItem();
                if (x < 7) {
                    //向上滚动
                    currentItem -= 1;
                } else {
                    currentItem += 1;
                }
                y.setCurrentItem(currentItem);
            }
        }
        if (a_4.x0 != null) {
            a_4.x0.a(index, true);
        }
        if (p != null) {
            if (index.isCurrentMonth()) {
                p.A(q.indexOf(index));
            } else {
                p.B(CalendarRangeUtils.getWeekIndex(index, a_4.T()));
            }
        }

        if (a_4.r0 != null) {
            a_4.r0.onCalendarSelect(index, true);
        }
        if (a_4.w0 != null) {
            a_4.w0.b(index);
        }
        invalidate();
        return true;
    }


    public final int sp2px(float spValue) {
        // The cast truncates: 10 sp at a scale of 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public static int compareSchemes(Calendar.Scheme o1, Calendar.Scheme o2) {
        // Integer.compare orders by position without the overflow a subtraction could hit.
        return Integer.compare(o1.getPosition(), o2.getPosition());
    }

    public final void sortSchemes(List<Calendar.Scheme> schemes) {
        // Collections.sort is stable, so schemes with equal positions keep their order.
        Collections.sort(schemes, (o1, o2) -> compareSchemes(o1, o2));
    }

    /**
     * Does nothing here; shouldTriangle is true for full-width and span bars and false for the
     * narrow timed-entry bar.
     */
    public void drawSchemeBar(Canvas canvas, int left, int top, int right, int bottom, Paint paint, Calendar.Scheme scheme, boolean shouldTriangle) {

    }

    public void drawDayBackground(@NotNull Canvas canvas, Calendar calendar, int i, int j, int position) {
        int left = j * s + a_4.f();
        int top = i * r;
        if (isInCurrentWeek(calendar)) {
            canvas.save();
            // Clipping between save and restore limits drawColor to this one cell; every branch
            // fills it with colorWhite.
            canvas.clipRect(left, top, left + s, top + r);
            canvas.drawColor(getContext().getColor(com.rallarex.okrmanagement.R.color.colorWhite));
            canvas.restore();
        } else {
            if (calendar.isCurrentMonth()) {
                canvas.save();
                canvas.clipRect(left, top, left + s, top + r);
                canvas.drawColor(getContext().getColor(com.rallarex.okrmanagement.R.color.colorWhite));
                canvas.restore();
            } else {
                canvas.save();
                canvas.clipRect(left, top, left + s, top + r);
                canvas.drawColor(getContext().getColor(com.rallarex.okrmanagement.R.color.colorWhite));
                canvas.restore();
            }
        }
        //右
        canvas.drawLine(left + s, top, left + s, top + r, borderPaint);

        //下
        canvas.drawLine(left, top + r, left + s, top + r, borderPaint);

        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            k.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.color_112128));
            k.setStrokeWidth(0);
            // Today gets a 9 dp circle centred in the header band, drawn with k after its colour
            // and stroke width are set here.
            canvas.drawCircle(left + s / 2f, top + (headerHeight - halfStroke - smallPadding) / 2f, DensityUtil.dip2px(getContext(), 9), k);
        }

        List<Calendar> calendars = getSelectedCalendars();
        // Needs at least two selected calendars; only the first two are used, swapped when needed
        // so calendar1 is the earlier.
        if (calendars != null && calendars.size() > 1) {

            Calendar calendar1 = calendars.get(0);
            Calendar calendar2 = calendars.get(1);

            if (calendar1 != null && calendar2 != null) {
                if (calendar1.getTimeInMillis() > calendar2.getTimeInMillis()) {
                    Calendar tempCalendar;
                    tempCalendar = calendar1;
                    calendar1 = calendar2;
                    calendar2 = tempCalendar;
                }
                //如果当前日期在时间范围内
                if (calendar.toString().compareTo(calendar1.toString()) >= 0
                        && calendar.toString().compareTo(calendar2.toString()) <= 0)
                    canvas.drawRect(left + halfStroke, top + halfStroke, left + s, top + r, rangePaint);
            }
        }
    }

    public abstract List<Calendar> getSelectedCalendars();

    /**
     * Walks the grid with the same mode rules as onDraw, but draws only backgrounds.
     */
    public void drawDays(Canvas canvas, int count) {
        int d = 0;
        for (int i = 0; i < C; i++) {
            for (int j = 0; j < 7; j++) {
                int position = d;
                Calendar mCurrentCalendar = q.get(d);
                if (a_4.A() == 1) {
                    if (position > q.size() - E) {
                        return;
                    }
                    if (mCurrentCalendar.isCurrentMonth()) {
                        drawDayBackground(canvas, mCurrentCalendar, i, j, position);
                    }
                } else if (a_4.A() == 2) {
                    if (position >= count) {
                        return;
                    }
                    drawDayBackground(canvas, mCurrentCalendar, i, j, position);

                } else {
                    drawDayBackground(canvas, mCurrentCalendar, i, j, position);
                }
                d++;
            }
        }
    }

    /**
     * Default false; an override that returns true makes drawSchemes draw every scheme and skip
     * the "+N" count.
     */
    public boolean isForceDrawScheme() {
        return false;
    }


    /**
     * 指定日期是否为当前周
     *
     * @param calendar calendar
     * @return true or false
     */
    public boolean isInCurrentWeek(Calendar calendar) {
        // Scans all of q on each call to find the row of the in-month current day. A calendar
        // missing from q gets index -1, and -1 / 7 is 0, so it matches when today is in the first
        // row.
        int position = q.indexOf(calendar);
        int currentFlagPosition = -1;
        for (int i = 0; i < q.size(); i++) {
            Calendar calendar1 = q.get(i);
            if (calendar1.isCurrentDay() && calendar1.isCurrentMonth()) {
                currentFlagPosition = i / 7;
                break;
            }
        }
        int row = position / 7;
        return currentFlagPosition != -1 && row == currentFlagPosition;
    }

    /**
     * Does nothing here; drawSchemes sends the "+N" text and its position here.
     */
    public void drawMoreText(Canvas canvas, String text, int x, int y, Paint paint) {

    }


}
