/*
 * Draws a month grid of day cells on top of BaseMonthView, stacking each day's events as
 * horizontal bars and showing a "+N" count for those that do not fit. onDraw sets the cell width s
 * and refreshes text metrics through p(). It then paints every cell background in drawDays, and
 * after that calls drawDay and drawDayExtras for each cell. drawDay sorts the day's schemes by
 * position and passes them to drawSchemes, which picks a shape for each scheme kind: task,
 * single-day event, system event or multi-day span. Subclasses supply the selected-day background,
 * the day content and the selected range, and may override the empty bar, count and extras hooks.
 * Clicks and long clicks find the touched day, run the mode and range checks, update the selection
 * and notify listeners.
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
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrmanagement.R;
import com.yalantis.ucrop.util.DensityUtil;

import java.util.Collections;
import java.util.List;

import app.util.DateUtils;

import org.jetbrains.annotations.NotNull;

public abstract class MonthView1 extends BaseMonthView {


    /**
     * 条目边框画笔
     */
    public Paint gridLinePaint = new Paint();
    /**
     * 事件文字画笔
     */
    public Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 非本月事件文字画笔
     */
    public Paint otherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 标记色块线（外框轮廓）
     */
    public Paint schemeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 标记色块线（外框轮廓 - 弱化）
     */
    public Paint weakSchemeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 标记色块线（外框轮廓 - 强调）
     */
    public Paint strongSchemeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 标记色块线
     */
    public Paint auxSchemeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 标记色块线（图标、勾选框等）
     */
    public Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 加粗文字画笔
     */
    public Paint boldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 剩余数量文字
     */
    public Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 标记色块填充（非本月）
     */
    public Paint schemeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 系统日历标记色块填充
     */
    public Paint systemSchemeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 系统日历标记色块填充（非本月）
     */
    public Paint weakSystemSchemeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 时间区间选中背景
     */
    public Paint rangeSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 白色填充
     */
    public Paint whiteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel sizes are computed once, when the view is built, from the context's density; every bar
     * offset, inset and text gap below is a multiple of strokeWidthPx.
     */
    public int strokeWidthPx = CalendarRangeUtils.dpToPx(getContext(), 1.0F);

    /**
     * 横条高度
     */
    public int schemeHeight = CalendarRangeUtils.dpToPx(getContext(), 17f);

    // 0.5dp 偏移，用于描边对齐
    public float halfStrokePx = CalendarRangeUtils.dpToPx(getContext(), 0.5f);

    /**
     * These five values stay 0 until p() fills them from font metrics, and onDraw calls p() before
     * any cell is drawn.
     */
    public int monthTextHeight;
    public int dayTextBaseline;
    public int lunarTextHeight;
    public int lunarTextBaseline;
    public int countTextBaseline;

    /**
     * Vertical space kept above the first bar in each cell; schemeOffset, dayTextBaseline and the
     * today circle all build on it.
     */
    public int topPaddingPx = CalendarRangeUtils.dpToPx(getContext(), 22f);
    /**
     * Both bitmaps are decoded once per view when it is constructed; the check image replaces the
     * uncheck image for finished tasks.
     */
    public final Bitmap uncheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_calendar_uncheck);
    public final Bitmap checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_calendar_check);
    public final int iconSpacing = uncheckBitmap.getWidth() + strokeWidthPx * 4; // 图标占用空间
    /**
     * Set in p() to (schemeHeight - icon height) / 2, which centres the icon in a bar; with a 51px
     * bar and a 36px icon the offset is 7.
     */
    public int iconTopOffset;


    public MonthView1(Context context) {
        super(context);
    }

    public MonthView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 绘制一般天数
     */
    public int drawDay(Canvas canvas, Calendar calendar, int y, int column, int position) {
        // x is the cell's left edge: column times the width s, plus a_4.f(). For example, column 3
        // with s = 100 and f() = 10 gives 310.
        int x = column * s + a_4.f();
        o(x, y);
        // The cell counts as selected only when its index in the grid equals the field x, which
        // onClick and onLongClick set.
        boolean isSelected = position == this.x;
        boolean hasScheme = calendar.hasScheme();

        //绘制完横条scheme之后的y坐标
        int resultY = 0;

        if (hasScheme) {

            boolean shouldDrawSchemes = true;

            // On a selected day, drawTaskDay paints the background first and its return value
            // decides whether the bars are drawn on top; on a day without schemes the return value
            // is ignored.
            if (isSelected) {
                // 选中日期的背景绘制逻辑，传入 hasScheme=true 表示有日程
                boolean handled = drawTaskDay(canvas, calendar, x, y, true);
                //如果返回true，则继续绘制scheme
                shouldDrawSchemes = handled;
            }

            // 只有在需要时才绘制 scheme
            if (shouldDrawSchemes) {
                // The schemes are sorted by position before drawing so that the "+N" count always
                // covers the ones furthest down.
                List<Calendar.Scheme> schemes = calendar.getSchemes();
                sortSchemes(schemes);
                resultY = drawSchemes(canvas, calendar, x, y, schemes);
            }
        } else {
            if (isSelected) {
                // 选中日期的背景绘制逻辑，传入 hasScheme=false 表示无日程
                drawTaskDay(canvas, calendar, x, y, false);
            }
        }

        // Day content is drawn after the bars, so it appears above them; resultY stays 0 when the
        // day has no schemes or drawTaskDay returned false.
        drawDayContent(canvas, calendar, x, y, hasScheme, isSelected);
        return resultY;
    }

    /**
     * 绘制当前日的背景
     *
     * @param hasScheme 是否有事件
     * @return true:绘制 scheme，false:不绘制 scheme
     */
    public abstract boolean drawTaskDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * 绘制事件横条scheme
     *
     * @param startX 起始坐标x
     * @param startY 起始坐标y
     */
    public int drawSchemes(Canvas canvas, Calendar calendar, int startX, int startY, List<Calendar.Scheme> schemes) {
        // An empty or null list draws nothing and returns 0, not topPaddingPx.
        if (schemes == null || schemes.size() == 0) return 0; // 防御性检查

        // drawnHeight grows by schemeHeight plus two strokes for each bar drawn, and only decides
        // when to stop. Each bar's own top comes from its position.
        int drawnHeight = 0; // 跟踪当前Y偏移

        for (int i = 0; i < schemes.size(); i++) {
            Calendar.Scheme scheme = schemes.get(i);
            int position = scheme.getPosition();

            int daysCount = scheme.getDaysCount();

            // A bar is drawn only while topPaddingPx + drawnHeight + schemeHeight stays below r.
            // With r = 300, padding 66, bar 51 and a 57px step, four bars fit (the fourth ends at
            // 288), and the fifth goes to the else branch.
            if (schemeHeight + drawnHeight + topPaddingPx - r < 0 || isAllowOverflow()) {
                // These shared paints are recoloured for every scheme, using the scheme's colour
                // at different alphas: strong for current-month fills, faint for other-month
                // fills. After the loop they keep the last scheme's colour.
                j.setColor(scheme.getShcemeColor());
                j.setAlpha(180);
                schemeStrokePaint.setColor(scheme.getShcemeColor());
                schemeFillPaint.setColor(scheme.getShcemeColor());
                schemeFillPaint.setAlpha(30);
                weakSchemeStrokePaint.setColor(scheme.getShcemeColor());
                weakSchemeStrokePaint.setAlpha(127);
                systemSchemeFillPaint.setColor(scheme.getShcemeColor());
                systemSchemeFillPaint.setAlpha(60);
                weakSystemSchemeFillPaint.setColor(scheme.getShcemeColor());
                weakSystemSchemeFillPaint.setAlpha(20);


                // 横条相对于格子顶部的偏移
                int schemeOffset = strokeWidthPx * 2 *  position + schemeHeight * position + topPaddingPx;
                int top = startY + schemeOffset;

                //任务类型
                if (scheme.isTask()) {

                    //绘制任务背景
                    canvas.drawRoundRect(startX + strokeWidthPx, top, startX + s - strokeWidthPx, top + schemeHeight,
                            strokeWidthPx, strokeWidthPx, calendar.isCurrentMonth() ? j : schemeFillPaint);

                    //绘制左边框颜色
                    drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + s - strokeWidthPx, top + schemeHeight, calendar.isCurrentMonth() ? j : schemeFillPaint, scheme, true);

                    Bitmap icon;
                    // Task schemes must carry a CalendarEventBean in getObj(); the cast fails for
                    // anything else. A finished task gets the check icon and struck-through text.
                    if (((CalendarEventBean) scheme.getObj()).getTaskBean().is_finish() == 1) {
                        icon = checkBitmap;
                        //加删除线
                        dayPaint.setFlags(dayPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        otherMonthTextPaint.setFlags(otherMonthTextPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        icon = uncheckBitmap;
                        //去除删除线
                        dayPaint.setFlags(dayPaint.getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        otherMonthTextPaint.setFlags(otherMonthTextPaint.getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                    // iconWidth is the width reserved left of the text: the icon plus two strokes.
                    int iconWidth = strokeWidthPx * 2 + icon.getWidth();
                    //绘制勾选图标
                    canvas.drawBitmap(icon, startX + strokeWidthPx * 2, top + iconTopOffset, iconPaint);

                    String text = scheme.getScheme();
                    float textWidth = dayPaint.measureText(scheme.getScheme());
                    // The text is truncated using the average character width. For example, with s
                    // = 100, iconWidth 40 and stroke 3, 42px are free; a 90px, 6-character title
                    // (15px each) is cut to 2 characters, and one more is dropped if the result is
                    // still wider than 36px and more than one would remain.
                    float textDis = textWidth / text.length();

                    if (textWidth > (s - iconWidth - strokeWidthPx * 6)) {
                        int ss = (int) ((s - iconWidth - strokeWidthPx * 6) / textDis);
                        text = text.substring(0, ss);
                        if (dayPaint.measureText(text) > s - iconWidth - strokeWidthPx * 8 && --ss > 1) {
                            text = text.substring(0, ss);
                        }
                    }

                    //文字
                    if (calendar.isCurrentMonth()) {
                        // dayPaint and otherMonthTextPaint are centre-aligned, so adding half the
                        // text width puts the text's left edge at iconWidth + 4 strokes.
                        // Subtracting topPaddingPx cancels the padding already built into
                        // dayTextBaseline, because top includes it too.
                        canvas.drawText(text, startX + iconWidth + strokeWidthPx * 4 + dayPaint.measureText(text) / 2, top + dayTextBaseline - topPaddingPx, dayPaint);
                    } else {
                        canvas.drawText(text, startX + iconWidth + strokeWidthPx * 4 + dayPaint.measureText(text) / 2, top + dayTextBaseline - topPaddingPx, otherMonthTextPaint);
                    }

                    //去掉删除线
                    dayPaint.setFlags(dayPaint.getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    otherMonthTextPaint.setFlags(otherMonthTextPaint.getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                } else {

                    //去掉删除线
                    dayPaint.setFlags(dayPaint.getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    otherMonthTextPaint.setFlags(otherMonthTextPaint.getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                    //普通日历事件或者用户建立的事件
                    if (scheme.getType() == 0) {
                        //系统
                        if (scheme.isSystemCalendar()) {
                            // An all-day system event gets a fill inset by half a stroke on every
                            // side, and its bar spans the full width.
                            if (scheme.getAllDay() == 1) {
                                canvas.drawRoundRect(startX + strokeWidthPx + halfStrokePx, top + halfStrokePx, startX + s - strokeWidthPx - halfStrokePx, top + schemeHeight - halfStrokePx, strokeWidthPx, strokeWidthPx, calendar.isCurrentMonth() ? systemSchemeFillPaint : weakSystemSchemeFillPaint);
                                drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + s - strokeWidthPx, top + schemeHeight, calendar.isCurrentMonth() ? schemeStrokePaint : weakSchemeStrokePaint, scheme, true);//绘制左边框颜色
                            } else {
                                // A timed system event gets a bar only one stroke wide at the left
                                // edge. Its fill reaches one stroke above and below the bar and
                                // runs to half a stroke from the cell's right edge.
                                drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + strokeWidthPx * 2, top + schemeHeight, calendar.isCurrentMonth() ? schemeStrokePaint : weakSchemeStrokePaint, scheme, false);//绘制左边框颜色
                                canvas.drawRoundRect(startX + strokeWidthPx, top - strokeWidthPx + halfStrokePx, startX + s - halfStrokePx, top + schemeHeight + strokeWidthPx - halfStrokePx, strokeWidthPx, strokeWidthPx, calendar.isCurrentMonth() ? systemSchemeFillPaint : weakSystemSchemeFillPaint);
                            }
                        } else { //用户建立
                            // User-created events must carry a CalendarEventBean, whose all-day
                            // flag selects the stroke paint or the fill paint for the bar.
                            CalendarEventBean eventBean = (CalendarEventBean) scheme.getObj();
                            //绘制已有事件
                            canvas.drawRoundRect(startX + strokeWidthPx, top, startX + s - strokeWidthPx, top + schemeHeight, strokeWidthPx, strokeWidthPx, calendar.isCurrentMonth() ? j : schemeFillPaint);
                            if (eventBean.is_all_day() == 1) {//全天
                                drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + s - strokeWidthPx, top + schemeHeight, calendar.isCurrentMonth() ? schemeStrokePaint : weakSchemeStrokePaint, scheme, true);//绘制左边框颜色
                            } else {
                                drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + s - strokeWidthPx, top + schemeHeight, calendar.isCurrentMonth() ? j : schemeFillPaint, scheme, true);//绘制左边框颜色
                            }
                        }

                        String text = scheme.getScheme();
                        float textWidth = dayPaint.measureText(scheme.getScheme());
                        float textDiv = textWidth / text.length();

                        // The cut-off here is s - 8 strokes, but the kept length uses s - 6
                        // strokes. For example, with s = 100, stroke 3 and 10px characters,
                        // anything wider than 76px is cut to 8 characters, and to 7 if 8 still
                        // measure over 76px.
                        if (textWidth > (s - strokeWidthPx * 8)) {
                            int ss = (int) ((s - strokeWidthPx * 6) / textDiv);
                            text = text.substring(0, ss);
                            if (dayPaint.measureText(text) > s - strokeWidthPx * 8 && --ss > 1) {
                                text = text.substring(0, ss);
                            }
                        }

                        drawSchemeText(canvas, calendar, startX, startY, schemeOffset, text);

                    } else if (scheme.getType() == 1) {

                        // A type 1 span is drawn only from its start cell, as one rectangle that
                        // reaches across later cells. Its other cells draw nothing for it but
                        // still give up the slot at its position.
                        if (scheme.isStart()) {
                            // The width is clipped at the end of the row. For example, a 5-day
                            // span starting at grid index 10 (column 3) has 7 - 3 = 4 cells left,
                            // so it covers 4 × s.
                            int distance = Math.min(daysCount * s, (7 - q.indexOf(calendar) % 7) * s);

                            // For spans, faded or full colour depends on whether the scheme's
                            // dates overlap the month held in z, not on the cell's own month.
                            boolean currentMonth = isInCurrentMonth(scheme);

                            if (scheme.isSystemCalendar()) {
                                //绘制左右边框
                                drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + distance - strokeWidthPx, top + schemeHeight, isInCurrentMonth(scheme) ? schemeStrokePaint : weakSchemeStrokePaint, scheme, true);//绘制左边框颜色
                                canvas.drawRect(startX + strokeWidthPx, top, startX + distance - strokeWidthPx, top + schemeHeight, isInCurrentMonth(scheme) ? j : schemeFillPaint);
                            } else { // 用户建立的事件
                                drawSchemeBar(canvas, startX + strokeWidthPx, top, startX + distance - strokeWidthPx, top + schemeHeight, isInCurrentMonth(scheme) ? j : schemeFillPaint, scheme, true);
                                //绘制背景颜色
                                canvas.drawRect(startX + strokeWidthPx, top, startX + distance - strokeWidthPx, top + schemeHeight, isInCurrentMonth(scheme) ? j : schemeFillPaint);
                            }

                            String text = scheme.getScheme();
                            float textWidth = dayPaint.measureText(scheme.getScheme());
                            // Only text wider than the span minus six strokes is cut, down to one
                            // character fewer than the average-width estimate allows.
                            if (textWidth > distance - strokeWidthPx * 6) {
                                float textDiv = textWidth / text.length();
                                int ss = (int) ((distance - strokeWidthPx * 6) / textDiv);
                                text = text.substring(0, ss - 1);
                            }
                            drawSpanText(canvas, startX, startY, scheme, schemeOffset, text);
                        }
                    }
                }

                // Only drawn bars advance drawnHeight, so a type 1 scheme on a non-start cell
                // still counts toward the overflow limit.
                drawnHeight += schemeHeight + strokeWidthPx * 2;
            } else {
                //绘制余下数量
                if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
                    countPaint.setColor(e.getColor());
                } else if (calendar.isCurrentMonth()) {
                    countPaint.setColor(d.getColor());
                } else {
                    countPaint.setColor(h.getColor());
                }

                // The count is the number of schemes not yet drawn, capped at 99. With 7 schemes
                // and the fifth failing to fit, it shows "+3".
                int value = schemes.size() - i;
                value = Math.min(value, 99);

                int offset = DensityUtil.dip2px(getContext(), 8);

                // The x position is the cell centre plus 8dp, less one pixel. The y position adds
                // half the top padding and the count baseline, then moves up 4dp. Nothing appears
                // unless a subclass overrides drawCountText.
                drawCountText(canvas, "+" + value, startX + s / 2 + offset - 1, startY - offset / 2 + (topPaddingPx >> 1) + countTextBaseline, countPaint);
                break;
            }
        }

        // 返回累计的高度偏移
        return drawnHeight + topPaddingPx;
    }

    /**
     * Text is placed four strokes in from the cell's left edge. The paint is chosen by the cell's
     * month, unlike drawSpanText.
     */
    public void drawSchemeText(Canvas canvas, Calendar calendar, int startX, int startY, int schemeOffset, String text) {
        //文字
        if (calendar.isCurrentMonth()) {
            canvas.drawText(text, startX + strokeWidthPx * 4 + dayPaint.measureText(text) / 2, startY + schemeOffset + dayTextBaseline - topPaddingPx, dayPaint);
        } else {
            canvas.drawText(text, startX + strokeWidthPx * 4 + dayPaint.measureText(text) / 2, startY + schemeOffset + dayTextBaseline - topPaddingPx, otherMonthTextPaint);
        }
    }

    /**
     * Same placement as drawSchemeText, but the paint is chosen by whether the scheme overlaps the
     * month in z.
     */
    public void drawSpanText(Canvas canvas, int x, int y, Calendar.Scheme scheme, int schemeOffset, String text) {
        //文字
        if (isInCurrentMonth(scheme)) {
            canvas.drawText(text, x + strokeWidthPx * 4 + dayPaint.measureText(text) / 2, y + schemeOffset + dayTextBaseline - topPaddingPx, dayPaint);
        } else {
            canvas.drawText(text, x + strokeWidthPx * 4 + dayPaint.measureText(text) / 2, y + schemeOffset + dayTextBaseline - topPaddingPx, otherMonthTextPaint);
        }
    }

    /**
     * Returns false only when the scheme ends before the first instant of z's month, or starts
     * after the end given by DateUtils.buildMonthEnd; a null z counts as in the month.
     */
    public boolean isInCurrentMonth(Calendar.Scheme scheme) {
        //判断当前scheme是否在显示月份中

        if (z == null) {
            return true;
        }

        long startMills = scheme.getStartDate();
        long endMills = scheme.getEndDate();
        long currentStartMills = z.getTimeInMillis();//当前月起始时间戳
        long currentEndMillis = DateUtils.getInstance().buildMonthEnd(z.getYear(), z.getMonth()).getTimeInMillis();//当前月结束时间戳
        // For example, a scheme that runs from the last days of the previous month into this one
        // passes, because its end is not before the month start.
        if ((startMills < currentStartMills && endMills < currentStartMills) || (startMills > currentEndMillis)) {//不在当前月
            return false;
        }

        return true;
    }

    /**
     * 判断 Calendar 是否是本周
     */
    public boolean isTodayWeek(Calendar calendar) {
        //当前日期，算出当前日期的星期
        int l = q.indexOf(calendar);
        // The week is found by row: the first cell that is both today and in the current month
        // gives row i / 7. For example, today at index 16 is row 2, so a day at index 14 matches.
        int index = -1;
        for (int i = 0; i < q.size(); i++) {
            Calendar day = q.get(i);
            if (day.isCurrentDay() && day.isCurrentMonth()) {
                index = i / 7;
                break;
            }
        }
        int weekIndex = l / 7;

        // When today is not in the grid, index stays -1 and no day counts as this week.
        return index != -1 && weekIndex == index;
    }

    /**
     * 获取在外部设定的选定的日历
     *
     */
    //子类实现
    public abstract List<Calendar> getSelectedCalendars();

    /**
     * Converts sp to pixels with the display's metrics and truncates the result; for example, 10sp
     * at a scale of 3 gives 30.
     */
    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()
        );
    }

    /**
     * 是否允许超出条目高度绘制
     *
     * @return true 则绘全部有效事件
     */
    public boolean isAllowOverflow() {
        // Subclasses can return true to draw every scheme past the r limit, with no "+N" count.
        return false;
    }


    @Override
    public void b() {
        // Paint styles, sizes and base colours are set here. The per-scheme colours of the scheme
        // paints are set later, for each scheme, in drawSchemes.
        super.b();

        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(halfStrokePx);
        gridLinePaint.setColor(getContext().getColor(R.color.colorWhite));

        countPaint.setStyle(Paint.Style.FILL);
        countPaint.setFakeBoldText(true);
        countPaint.setTextSize(spToPx(7));//sp->px
        countPaint.setColor(Color.parseColor("#66112128"));

        schemeStrokePaint.setStyle(Paint.Style.STROKE);
        schemeStrokePaint.setStrokeWidth(CalendarRangeUtils.dpToPx(getContext(), 1f));
        schemeStrokePaint.setAlpha(255);

        weakSchemeStrokePaint.setStyle(Paint.Style.STROKE);
        weakSchemeStrokePaint.setStrokeWidth(CalendarRangeUtils.dpToPx(getContext(), 1f));

        strongSchemeStrokePaint.setStyle(Paint.Style.STROKE);
        strongSchemeStrokePaint.setStrokeWidth(CalendarRangeUtils.dpToPx(getContext(), 1f));
        strongSchemeStrokePaint.setAlpha(255);

        auxSchemeStrokePaint.setStyle(Paint.Style.STROKE);
        auxSchemeStrokePaint.setStrokeWidth(CalendarRangeUtils.dpToPx(getContext(), 1f));

        iconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        iconPaint.setStrokeWidth(CalendarRangeUtils.dpToPx(getContext(), 1f));

        boldTextPaint.setFakeBoldText(true);
        boldTextPaint.setTextSize(spToPx(10));//sp->px
        boldTextPaint.setColor(getContext().getColor(R.color.text_1));

        // Text paints are centre-aligned, which is why every drawText call in this class adds half
        // the measured width to the left edge.
        dayPaint.setTextAlign(Paint.Align.CENTER);

        dayPaint.setFakeBoldText(true);
        dayPaint.setTextSize(spToPx(10));//sp->px

        dayPaint.setColor(getContext().getColor(R.color.text_1));

        otherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        otherMonthTextPaint.setFakeBoldText(true);
        otherMonthTextPaint.setTextSize(spToPx(10));//sp->px
        otherMonthTextPaint.setColor(getContext().getColor(R.color.text_1));
        // Other-month text is drawn at about half opacity (alpha 127) over the same base colour as
        // current-month text.
        otherMonthTextPaint.setAlpha(127);

        schemeFillPaint.setStyle(Paint.Style.FILL);
        systemSchemeFillPaint.setStyle(Paint.Style.FILL);
        weakSystemSchemeFillPaint.setStyle(Paint.Style.FILL);

        whiteFillPaint.setStyle(Paint.Style.FILL);
        whiteFillPaint.setColor(-1);

        rangeSelectPaint.setStyle(Paint.Style.FILL);
        rangeSelectPaint.setColor(Color.parseColor("#140FBA9B"));

    }

    @Override
    public void p() {
        // The metrics read here depend on the text sizes set in b(), so those sizes must already
        // be in place for the baselines to match.
        super.p();

        Paint.FontMetricsInt monthMetrics = b.getFontMetricsInt();
        monthTextHeight = monthMetrics.bottom - monthMetrics.top;

        Paint.FontMetricsInt metrics1 = dayPaint.getFontMetricsInt();
        // The day text baseline centres the text inside the first bar's height and then adds
        // topPaddingPx; the draw calls remove that padding again, because their top already
        // includes it.
        dayTextBaseline = (int) (((metrics1.bottom - metrics1.top) / 2) - metrics1.bottom + schemeHeight / 2 + topPaddingPx);

        Paint.FontMetricsInt lunarMetrics = m.getFontMetricsInt();
        lunarTextHeight = lunarMetrics.bottom - lunarMetrics.top;

        // The lunar baseline centres its text inside the top padding band.
        lunarTextBaseline = (topPaddingPx + lunarTextHeight) / 2 - lunarMetrics.bottom;

        iconTopOffset = (schemeHeight - uncheckBitmap.getHeight()) / 2;

        Paint.FontMetricsInt countMetrics = countPaint.getFontMetricsInt();
        // countTextBaseline is the offset from a centre line to the baseline, which makes count
        // text centred on the y it is given.
        countTextBaseline = (countMetrics.bottom - countMetrics.top) / 2 - countMetrics.bottom;
    }

    @Override
    public void onClick(View v) {

        // A click is ignored unless w is set, the touched day resolves, and under mode A() == 1
        // the day belongs to the current month.
        if (!w) {
            return;
        }
        Calendar calendar = getIndex();
        if (calendar == null) {
            return;
        }
        if (a_4.A() == 1 && !calendar.isCurrentMonth()) {
            return;
        }
        // When f(calendar) holds, a_4.q0.a gets the day and selection stops there; a day that
        // fails d(calendar) goes only to onCalendarOutOfRange.
        if (f(calendar)) {
            a_4.q0.a(calendar, true);
            return;
        }
        if (!d(calendar)) {
            if (a_4.r0 != null) {
                a_4.r0.onCalendarOutOfRange(calendar);
            }
            return;
        }
        // Selecting a day from another month moves y's current item: back one when the day is in
        // the first row (index < 7), forward otherwise.
        x = q.indexOf(calendar);
        if (!calendar.isCurrentMonth() && y != null) {
            int currentItem = y.getCurrentItem();
            currentItem = x < 7 ? currentItem - 1 : currentItem + 1;
            y.setCurrentItem(currentItem);
        }
        if (a_4.x0 != null) {
            a_4.x0.a(calendar, true);
        }
        // Current-month days pass their grid index to p.A. Other days pass their week number from
        // CalendarRangeUtils.getWeekOfMonth to p.B instead.
        if (p != null) {
            if (calendar.isCurrentMonth()) {
                p.A(q.indexOf(calendar));//此处的 indexOf 是 List.indexOf
            } else {
                p.B(CalendarRangeUtils.getWeekOfMonth(calendar, a_4.T()));
            }
        }
        if (a_4.r0 != null) {
            a_4.r0.onCalendarSelect(calendar, true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a w0 listener a long press returns false and is not consumed.
        if (a_4.w0 == null) {
            return false;
        }
        if (!w) {
            return false;
        }
        Calendar calendar = getIndex();
        if (calendar == null) {
            return false;
        }
        if (a_4.A() == 1 && !calendar.isCurrentMonth()) {
            return false;
        }
        // This path returns false, so the long press is left unconsumed; the out-of-range and s0()
        // paths notify w0 and return true.
        if (f(calendar)) {
            a_4.q0.a(calendar, true);
            return false;
        }
        if (!d(calendar)) {
            if (a_4.w0 != null) {
                a_4.w0.a(calendar);
            }
            return true;
        }
        if (a_4.s0()) {
            if (a_4.w0 != null) {
                a_4.w0.b(calendar);
            }
            return true;
        }
        x = q.indexOf(calendar);
        if (!calendar.isCurrentMonth() && y != null) {
            int currentItem = y.getCurrentItem();
            currentItem = x < 7 ? currentItem - 1 : currentItem + 1;
            y.setCurrentItem(currentItem);
        }
        if (a_4.x0 != null) {
            a_4.x0.a(calendar, true);
        }
        if (p != null) {
            if (calendar.isCurrentMonth()) {
                p.A(q.indexOf(calendar));
            } else {
                p.B(CalendarRangeUtils.getWeekOfMonth(calendar, a_4.T()));
            }
        }
        if (a_4.r0 != null) {
            a_4.r0.onCalendarSelect(calendar, true);
        }
        if (a_4.w0 != null) {
            a_4.w0.b(calendar);
        }
        // Unlike onClick, a long press redraws the view itself and tells w0.b after the usual
        // selection updates.
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn when C is 0. The column width s is worked out again on each draw, so
        // width changes take effect at once.
        if (C == 0) {
            return;
        }
        s = (getWidth() - a_4.f() * 2) / 7;
        p();
        int value = 7 * C;
        // All backgrounds are drawn in a first pass, so a span bar that reaches into later cells
        // is not covered by their backgrounds.
        drawDays(canvas, value);
        int index = 0;
        for (int i = 0; i < C; i++) {
            for (int j = 0; j < 7; j++) {
                Calendar calendar = q.get(index);
                // Three modes decide which cells are drawn: A() == 1 draws only current-month days
                // and stops once index passes q.size() - E; A() == 2 stops at 7 × C; any other
                // value draws every cell.
                if (a_4.A() == 1) {
                    if (index > q.size() - E) {
                        return;
                    }
                    if (calendar.isCurrentMonth()) {
                        // y for row i is i × r; bars and text are drawn relative to it.
                        drawDay(canvas, calendar, i * r, j, index);
                        drawDayExtras(canvas, calendar);
                    }
                } else if (a_4.A() == 2) {
                    if (index >= value) {
                        return;
                    }
                    drawDay(canvas, calendar, i * r, j, index);
                    drawDayExtras(canvas, calendar);
                } else {
                    drawDay(canvas, calendar, i * r, j, index);
                    drawDayExtras(canvas, calendar);
                }
                index++;
            }
        }
    }


    /**
     * This pass uses the same walk and stop rules as onDraw, with count standing for 7 × C.
     */
    public void drawDays(Canvas canvas, int count) {
        // 日期部分绘制
        int index = 0;
        for (int i = 0; i < C; i++) {
            for (int j = 0; j < 7; j++) {
                Calendar calendar = q.get(index);
                if (a_4.A() == 1) {
                    if (index > q.size() - E) {
                        return;
                    }
                    if (calendar.isCurrentMonth()) {
                        drawDayBackground(canvas, calendar, i, j, index);
                    }
                } else if (a_4.A() == 2) {
                    if (index >= count) {
                        return;
                    }
                    drawDayBackground(canvas, calendar, i, j, index);
                } else {
                    drawDayBackground(canvas, calendar, i, j, index);
                }

                index++;
            }
        }
    }

    /**
     * 绘制一般天数背景
     */
    public void drawDayBackground(@NotNull Canvas canvas, Calendar calendar, int row, int column, int index) {
        // cx and top give the cell's top-left corner, using the same column formula as drawDay.
        int cx = s * column + a_4.f();
        int top = r * row;

        if (isTodayWeek(calendar)) {
            // The clip limits drawColor to this cell; save and restore remove the clip before the
            // grid lines are drawn.
            canvas.save();
            canvas.clipRect(cx, top, s + cx, r + top);
            canvas.drawColor(getContext().getColor(R.color.colorWhite)); // 本周的颜色
            canvas.restore();
        } else if (calendar.isCurrentMonth()) {
            canvas.save();
            canvas.clipRect(cx, top, s + cx, r + top);
            canvas.drawColor(getContext().getColor(R.color.colorWhite)); // 本月的颜色
            canvas.restore();
        } else {
            canvas.save();
            canvas.clipRect(cx, top, s + cx, r + top);
            canvas.drawColor(getContext().getColor(R.color.colorWhite)); // 其他月的颜色
            canvas.restore();
        }

        // 右侧边线
        canvas.drawLine(cx + s, top, cx + s, top + r, gridLinePaint);

        // 下方边线
        canvas.drawLine(cx, top + r, cx + s, top + r, gridLinePaint);

        // 今日圆圈
        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            // k is recoloured and given a stroke width of 0 here, so any other user of k sees
            // these settings afterwards.
            k.setColor(getContext().getColor(R.color.color_112128)); // 圆圈背景色
            k.setStrokeWidth(0);

            float circleCenterX = cx + s / 2f;
            // The circle is centred within the top padding band, less half a stroke and one
            // stroke, and has a 9dp radius.
            float usableTopPadding = (topPaddingPx - halfStrokePx - strokeWidthPx) / 2f;
            float circleCenterY = top + usableTopPadding;
            float circleRadius = DensityUtil.dip2px(getContext(), 9);

            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, k);
        }

        // 区间选择背景
        List<Calendar> selectCalendars = getSelectedCalendars();
        // A range needs at least two entries; only the first two are used, and they are swapped
        // when the first has the later time.
        if (selectCalendars != null && selectCalendars.size() > 1) {
            Calendar startC = selectCalendars.get(0);
            Calendar endC = selectCalendars.get(1);
            if (startC != null && endC != null) {
                // 确保起始小于结束
                if (startC.getTimeInMillis() > endC.getTimeInMillis()) {
                    Calendar temp = startC;
                    startC = endC;
                    endC = temp;
                }
                // 只有当前日期在起始结束范围内时，才绘制背景
                if (calendar.toString().compareTo(startC.toString()) >= 0 && calendar.toString().compareTo(endC.toString()) <= 0) {
                    canvas.drawRect(cx + halfStrokePx, top + halfStrokePx, cx + s, top + r, rangeSelectPaint);
                }
            }
        }
    }

    /**
     * 绘制日期内容
     */
    public abstract void drawDayContent(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * 绘制scheme左侧竖线或者矩形
     */
    public void drawSchemeBar(Canvas canvas, int left, int top, int right, int bottom, Paint paint, Calendar.Scheme scheme, boolean isCommon) {
    }

    /**
     * 绘制剩余日程数量
     */
    public void drawCountText(Canvas canvas, String count, int cx, int top, Paint countPaint) {

    }

    /**
     * 按 position 排序 scheme
     */
    public final void sortSchemes(List<Calendar.Scheme> schemes) {
        // Sorts the given list in place. Collections.sort is stable, so schemes with the same
        // position keep their previous order.
        Collections.sort(schemes, (o1, o2) -> compareScheme(o1, o2));
    }

    /**
     * Scheme 比较逻辑
     */
    public static int compareScheme(Calendar.Scheme o1, Calendar.Scheme o2) {
        int position1 = o1.getPosition();
        int position2 = o2.getPosition();
        // Integer.compare avoids the overflow that subtracting two positions could cause.
        return Integer.compare(position1, position2);
    }

    // 绘制日期的附加内容
    public void drawDayExtras(Canvas canvas, Calendar calendar) {

    }

}
