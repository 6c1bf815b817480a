/*
 * Draws one month grid for a calendar library: day numbers, a short vertical lunar label or a
 * work/rest marker per cell, and event bars whose hit rectangles are recorded while drawing.
 * onPreviewHook clears those rectangles and recomputes lunar text metrics; drawSchemeRect then
 * refills schemeRectMap, and both handleClick and onLongPressStart read it. onTouchEvent keeps
 * shared gesture state (touchX/touchY, isClick, longPressEnabled, touchValid, longPressed). A
 * short, still tap reaches handleClick through onClick. A long press goes through onLongClick to
 * onLongPressStart, which either lifts an event bar for dragging or starts a date range.
 * onTouchRelease then shows a popup, reports the dragged event's new start and end, or reports the
 * selected range to the delegate's listeners.
 */
package com.rallarex.okrandroid.myview.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import com.haibin.calendarview.CalendarView;
import android.widget.FrameLayout;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.MonthViewPager;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.yalantis.ucrop.util.DensityUtil;

import app.calendar.CalendarEventPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppPrefs;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.VibrationHelper;

import org.jetbrains.annotations.NotNull;

public class FullMonthView extends MonthView {
    /**
     * Day under the finger when the long press began; it anchors both the drag day offset and the
     * start of a range selection.
     */
    public Calendar dragStartCalendar;
    /**
     * Grabbed bar's rectangle in CalendarView coordinates, shifted down by the week bar height
     * plus 1dp; the object is reused across long presses.
     */
    public RectF dragRect;
    /**
     * Set only when the grabbed event's user type is 1, and reset as soon as the floating drag
     * view is added.
     */
    public boolean schemeDraggable;
    /**
     * Floating copy of the bar, added to CalendarView while dragging; onTouchRelease or
     * onPopupDismiss removes it.
     */
    public SchemeClickView dragView;
    /**
     * Event under the long press, or null when the press landed on empty space; this choice steers
     * onTouchRelease between the event path and the range path.
     */
    public Calendar.Scheme dragScheme;
    /**
     * Set in onPreviewHook; onDrawText uses it both as a baseline offset and as the line pitch for
     * stacked lunar characters.
     */
    public float lunarTextBaseline;
    public float lunarTextHeight;
    /**
     * Captured at the start of a long press, so getCalendarAt and drag translation use the size
     * the view had at that moment.
     */
    public int viewWidth;
    public int viewHeight;
    public CalendarEventPopup schemePopup;
    /**
     * True when the grabbed event's user type is 1 or 3; only then does a still release open the
     * edit popup.
     */
    public boolean schemeEditable;
    /**
     * Overlay for the last tapped bar; handleClick removes the old one before adding a new one, so
     * at most one is shown.
     */
    public com.rallarex.okrandroid.myview.SchemeClickView clickView;
    /**
     * Updated only on ACTION_DOWN and ACTION_UP, never on move, so move deltas computed from it
     * are distances from the down point.
     */
    public float touchX;
    public float touchY;
    public float downX;
    public float downY;
    public float offsetX;
    public float offsetY;
    /**
     * True from onLongPressStart until the next release; it gates the drag and range handling in
     * move events and in onTouchRelease.
     */
    public boolean longPressed;
    public long downTime;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
     */
    public final long oneDayMillis;
    public Paint workdayPaint;
    public Paint restPaint;
    public Paint holidayPaint;
    public Paint hintPaint;
    public Paint layerPaint;
    /**
     * Stays true only while the press is shorter than the long-press timeout and the finger moves
     * at most 1px; onClick acts only then.
     */
    public boolean isClick;
    /**
     * Turns false once the finger moves 10px or more on either axis, which blocks onLongClick;
     * onTouchRelease sets it back to true.
     */
    public boolean longPressEnabled;
    /**
     * Turns false once the finger moves 12px or more; onTouchRelease then skips the popup and goes
     * to the drag or range logic.
     */
    public boolean touchValid;
    /**
     * Last day the range end was moved to, so repeated move events over the same cell do not
     * trigger new redraws.
     */
    public Calendar hoverCalendar;
    /**
     * During a range selection, slot 0 holds the start day and slot 1 the current end; both start
     * as the same day.
     */
    public List<Calendar> selectedCalendars;
    public Paint selectedPaint;
    public Paint selectedTextPaint;
    public Paint dateTextPaint;
    public int bottomPadding;
    public int dotSpacing;
    /**
     * Keys are the hit rectangles built in drawSchemeRect; Rect compares by value, so a bar drawn
     * again at identical bounds replaces its earlier entry.
     */
    public Map<Rect, Calendar.Scheme> schemeRectMap;
    public int cellWidth;
    public int rowHeight;
    /**
     * Cell width plus 13dp; at density 2 this is 126 + 26 = 152px.
     */
    public int lunarRowHeight;
    public int markerOffsetX;
    public int markerMarginX;
    public int markerMarginY;
    public Bitmap checkedIcon;
    public Bitmap uncheckedIcon;

    public FullMonthView(Context context) {
        super(context);
        oneDayMillis = 86400000L;
        workdayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holidayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        layerPaint = new Paint();
        isClick = false;
        longPressEnabled = true;
        touchValid = true;
        hoverCalendar = new Calendar();
        selectedCalendars = new ArrayList<>();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dip2px rounds to the nearest pixel: 16dp at density 2.625 is 42.0, plus 0.5, giving
        // 42px.
        bottomPadding = dip2px(getContext(), 16.0F);
        dotSpacing = dip2px(getContext(), 2.0F);
        schemeRectMap = new HashMap<>();
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dip2px(context, 1.0F));
        linePaint.setColor(-16711681);
        workdayPaint.setColor(Color.parseColor("#FF621E"));
        workdayPaint.setFakeBoldText(true);
        workdayPaint.setStyle(Paint.Style.FILL);
        workdayPaint.setTextSize(dip2px(getContext(), 8.0F));
        workdayPaint.setTextAlign(Paint.Align.CENTER);
        restPaint.setColor(Color.parseColor("#5987FF"));
        restPaint.setFakeBoldText(true);
        restPaint.setStyle(Paint.Style.FILL);
        restPaint.setTextSize(dip2px(getContext(), 8.0F));
        restPaint.setTextAlign(Paint.Align.CENTER);
        layerPaint.setAntiAlias(true);
        layerPaint.setStyle(Paint.Style.FILL);
        layerPaint.setTextAlign(Paint.Align.CENTER);
        layerPaint.setFakeBoldText(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#FF621E"));
        selectedTextPaint.setFakeBoldText(true);
        selectedTextPaint.setColor(-1);
        selectedTextPaint.setTextSize(spToPx(10.0F));
        dateTextPaint.setTextSize(spToPx(10.0F));
        dateTextPaint.setColor(Color.parseColor("#161616"));
        // dpToPx truncates instead: 63dp at density 2.625 is 165.375, giving 165px.
        cellWidth = dpToPx(63.0F);
        rowHeight = dpToPx(33.0F);
        lunarRowHeight = cellWidth + dpToPx(13.0F);
        markerOffsetX = cellWidth + dpToPx(10.0F);
        markerMarginX = dpToPx(12.0F);
        markerMarginY = dpToPx(10.0F);
        hintPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.color_112128));
        // Alpha 102 of 255 is about 40% opacity, used for the faint hint text.
        hintPaint.setAlpha(102);
        hintPaint.setTextSize(DensityUtil.dip2px(getContext(), 7.0F));
        checkedIcon = BitmapFactory.decodeResource(getResources(), com.rallarex.okrmanagement.R.drawable.ic_calendar_check);
        uncheckedIcon = BitmapFactory.decodeResource(getResources(), com.rallarex.okrmanagement.R.drawable.ic_calendar_uncheck);
        setLayerType(View.LAYER_TYPE_SOFTWARE, layerPaint);
    }

    /**
     * Runs when the event popup closes. If a bar had been grabbed, it removes any floating copy
     * still attached; otherwise it clears the range highlight that was kept while the create popup
     * was open, then redraws.
     */
    private void onPopupDismiss() {
        if (dragScheme != null) {
            CalendarView calendarView = getCalendarView();
            // The indexOfChild check stops removeView from being called for a view that was never
            // added or was already removed.
            if (calendarView != null && calendarView.indexOfChild(dragView) >= 0) {
                calendarView.removeView(dragView);
            }
        } else {
            selectedCalendars.clear();
            postInvalidate();
        }
    }

    /**
     * Walks the ancestor chain: this view's parent, then a FrameLayout, then a CalendarView. It
     * returns null when the layout differs and requires the view to be attached, because
     * getParent() is dereferenced right away.
     */
    private CalendarView getCalendarView() {
        ViewParent parent = getParent().getParent();
        if (parent instanceof FrameLayout) {
            ViewParent grandParent = parent.getParent();
            if (grandParent instanceof CalendarView) {
                return (CalendarView) grandParent;
            }
        }
        return null;
    }

    @Override
    public void drawSchemeRect(Canvas canvas, int left, int top, int right, int bottom, Paint paint, Calendar.Scheme scheme, boolean isLastDay) {
        if (isLastDay) {
            int radius = mSchemePadding;
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
        } else {
            int radius = mSchemePadding;
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
            // 点击区域延伸到下一格
            right = right + mItemWidth - mSchemePadding * 2;
        }
        Rect rect = new Rect(left, top, right, bottom);
        schemeRectMap.put(rect, scheme);
    }

    @Override
    public void onDrawText(@NotNull Canvas canvas, @NotNull Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        mCurDayTextPaint.measureText(String.valueOf(calendar.getDay()));
        String lunar = calendar.getLunar();
        // Width of the first lunar character plus five paddings. The label is centred half this
        // width in from the cell's right edge: a 20px character and padding 4 give 40, so the
        // centre sits 20px inside the edge.
        float lunarWidth = mCurDayLunarTextPaint.measureText(String.valueOf(calendar.getLunar().charAt(0))) + mSchemePadding * 5;
        int lunarMode = mDelegate.getLunarShowMode();
        boolean inRange = isInRange(calendar);
        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + this.mItemWidth / 2.0F, mTextBaseLine + y, mCurDayTextPaint);
            if (lunarMode == 4657) {
                // At most three characters are stacked, whatever the length of the lunar string.
                int lunarLength = Math.min(lunar.length(), 3);
                int headerHeight = mDayHeaderHeight;
                float baseline = lunarTextBaseline;
                int padding = mSchemePadding;
                // Centres a stack of lunarLength lines in the header band and lifts it by one
                // padding: header 60, pitch 14 and 3 characters give (60 - 42) / 2 - 4 = 5.
                // markTop centres a two-line-tall slot for the single marker.
                float lunarTop = (headerHeight - lunarLength * baseline) / 2.0F - padding;
                float markTop = (headerHeight - baseline * 2.0F) / 2.0F - padding;
                // 班
                if (TextUtils.equals("\u73ed", lunar)) {
                    if (calendar.isCurrentMonth() && calendar.isCurrentDay() && inRange) {
                        workdayPaint.setColor(-1);
                    } else if (calendar.isCurrentMonth()) {
                        workdayPaint.setColor(Color.parseColor("#FF621E"));
                    } else {
                        workdayPaint.setColor(Color.parseColor("#80FF621E"));
                    }
                    canvas.drawText(lunar, x + this.mItemWidth - lunarWidth / 2.0F, y + lunarTextBaseline + markTop, workdayPaint);
                    // A work/rest marker replaces the lunar text, so drawing for this cell stops
                    // here.
                    return;
                }
                // 休
                if (TextUtils.equals("\u4f11", lunar)) {
                    if (calendar.isCurrentMonth() && calendar.isCurrentDay() && inRange) {
                        restPaint.setColor(-1);
                    } else if (calendar.isCurrentMonth()) {
                        restPaint.setColor(Color.parseColor("#5987FF"));
                    } else {
                        restPaint.setColor(Color.parseColor("#805987FF"));
                    }
                    canvas.drawText(lunar, x + this.mItemWidth - lunarWidth / 2.0F, y + lunarTextBaseline + markTop, restPaint);
                    return;
                }
                // 农历竖排绘制
                for (int index = 0; index < lunarLength; index++) {
                    String character = String.valueOf(lunar.charAt(index));
                    float textX = this.mItemWidth + x - lunarWidth / 2.0F;
                    float lineHeight = lunarTextBaseline;
                    canvas.drawText(character, textX, y + lineHeight + index * lineHeight + lunarTop, mCurDayLunarTextPaint);
                }
            }
        } else {
            // In this branch, current-month days inside the allowed range use the current-month
            // paint; all other days use the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), x + this.mItemWidth / 2.0F, mTextBaseLine + y,
                    calendar.isCurrentMonth() && calendar.isCurrentDay() ? mSelectTextPaint
                    : calendar.isCurrentMonth() && inRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
            if (lunarMode == 4657) {
                int lunarLength = Math.min(lunar.length(), 3);
                int headerHeight = mDayHeaderHeight;
                float baseline = lunarTextBaseline;
                int padding = mSchemePadding;
                float lunarTop = (headerHeight - lunarLength * baseline) / 2.0F - padding;
                float markTop = (headerHeight - baseline * 2.0F) / 2.0F - padding;
                // 班
                if (TextUtils.equals("\u73ed", lunar)) {
                    if (calendar.isCurrentMonth() && calendar.isCurrentDay() && inRange) {
                        workdayPaint.setColor(-1);
                    } else if (calendar.isCurrentMonth()) {
                        workdayPaint.setColor(Color.parseColor("#FF621E"));
                    } else {
                        workdayPaint.setColor(Color.parseColor("#80FF621E"));
                    }
                    canvas.drawText(lunar, x + this.mItemWidth - lunarWidth / 2.0F, y + lunarTextBaseline + markTop, workdayPaint);
                    return;
                }
                // 休
                if (TextUtils.equals("\u4f11", lunar)) {
                    if (calendar.isCurrentMonth() && calendar.isCurrentDay() && inRange) {
                        restPaint.setColor(-1);
                    } else if (calendar.isCurrentMonth()) {
                        restPaint.setColor(Color.parseColor("#5987FF"));
                    } else {
                        restPaint.setColor(Color.parseColor("#805987FF"));
                    }
                    canvas.drawText(lunar, x + this.mItemWidth - lunarWidth / 2.0F, y + lunarTextBaseline + markTop, restPaint);
                    return;
                }
                // 农历竖排绘制
                for (int index = 0; index < lunarLength; index++) {
                    String character = String.valueOf(lunar.charAt(index));
                    float textX = this.mItemWidth + x - lunarWidth / 2.0F;
                    float lineHeight = lunarTextBaseline;
                    canvas.drawText(character, textX, y + lineHeight + index * lineHeight + lunarTop,
                            calendar.isCurrentMonth() && calendar.isCurrentDay() && inRange ? mSelectedLunarTextPaint
                            : calendar.isCurrentMonth() ? this.mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
                }
            }
        }
    }

    public final void handleClick() {
        // Maps the touch to a cell of the 7-column grid: width 100, height 60 and a touch at (250,
        // 130) give column 2, row 2, and item 16.
        int column = (int) Math.floor(this.touchX / this.mItemWidth);
        int row = (int) Math.floor(this.touchY / mItemHeight);
        long timeInMillis = mItems.get(row * 7 + column).getTimeInMillis();
        int indexX = (int) ((this.touchX - mDelegate.getCalendarPadding()) / this.mItemWidth);
        int indexY = (int) (this.touchY / mItemHeight);
        LogUtils.e("clickX", indexX + " indexY:" + indexY);
        int itemWidth = this.mItemWidth;
        int cellLeft = indexX * itemWidth;
        int cellTop = indexY * mItemHeight;
        // True when the touch is inside the cell's top header band, of height mDayHeaderHeight,
        // where the day number is drawn.
        boolean inDateArea = touchX >= cellLeft && touchX <= cellLeft + itemWidth
                && touchY >= cellTop && touchY <= cellTop + mDayHeaderHeight;
        // The first hit rectangle that contains the touch reports the event to the check listener
        // and shows the tap overlay. The loop only breaks, so the same tap can also fire the
        // date-header branch below.
        for (Map.Entry<Rect, Calendar.Scheme> entry : schemeRectMap.entrySet()) {
            Rect rect = entry.getKey();
            Calendar.Scheme scheme = entry.getValue();
            if (!(touchX >= rect.left) || !(touchX <= rect.right)) {
                continue;
            }
            if (!(touchY >= rect.top) || !(touchY <= rect.bottom)) {
                continue;
            }
            mDelegate.mTodoSchemeCheckListener.onCheckTodoScheme(scheme);
            int topOffset = mDelegate.mSchemeTopOffset;
            // Shifts the rectangle by the delegate's top offset so the overlay lands over the bar
            // inside the grandparent FrameLayout.
            RectF schemeRect = new RectF(rect.left, rect.top + topOffset, rect.right, rect.bottom + topOffset);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) schemeRect.top;
            params.leftMargin = (int) schemeRect.left;
            if (clickView != null) {
                ((FrameLayout) getParent().getParent()).removeView(clickView);
            }
            clickView = new com.rallarex.okrandroid.myview.SchemeClickView(getContext(), scheme, rect);
            clickView.setLayoutParams(params);
            ((FrameLayout) getParent().getParent()).addView(clickView);
            break;
        }
        // A tap on the day-number band reports that day's events, with the cell's time, only when
        // the day has at least one event.
        if (inDateArea) {
            Calendar index = getIndex();
            if (index == null) {
                return;
            }
            List<Calendar.Scheme> schemes = index.getSchemes();
            if (schemes != null && schemes.size() > 0) {
                mDelegate.mDateClickListener.onDateClick(schemes, timeInMillis);
            }
        }
    }

    /**
     * Truncates toward zero, unlike dip2px, which rounds.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns null when the cell size is still zero or the computed index falls outside mItems.
     * Columns past the right edge clamp to 6, and a y beyond the captured viewHeight is pulled up
     * to viewHeight minus bottomPadding, so a drag below the grid maps to the last row. Example:
     * item height 60, viewHeight 360, bottomPadding 42, y = 500 → 318 / 60 = 5; with x giving
     * column 9 → 6, the index is 41.
     */
    public final Calendar getCalendarAt(float x, float y) {
        if (mItemWidth != 0 && mItemHeight != 0) {
            int column = (int) (x - mDelegate.getCalendarPadding()) / mItemWidth;
            int clampedColumn = column >= 7 ? 6 : column;
            int height = viewHeight;
            int index = (int) (y > height ? height - bottomPadding : y) / mItemHeight * 7 + clampedColumn;
            if (index >= 0 && index < mItems.size()) {
                return mItems.get(index);
            }
        }
        return null;
    }

    /**
     * Midnight in the default time zone on the same local day: 14:30 on a given day becomes 00:00
     * on that day.
     */
    public final long getDayStartMillis(long millis) {
        java.util.Calendar instance = java.util.Calendar.getInstance();
        instance.setTimeInMillis(millis);
        instance.set(java.util.Calendar.HOUR_OF_DAY, 0);
        instance.set(java.util.Calendar.MINUTE, 0);
        instance.set(java.util.Calendar.SECOND, 0);
        instance.set(java.util.Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * The drag result is forwarded only when a drag listener is registered.
     */
    public final void notifyDragFinish(long startMillis, long endMillis, Calendar.Scheme scheme) {
        com.haibin.calendarview.CalendarView.k_2 listener = mDelegate.mDragSchemeListener;
        if (listener != null) {
            listener.onDragSchemeFinish(startMillis, endMillis, scheme);
        }
    }

    /**
     * Does nothing unless scheme touch is enabled, in which case longPressed stays false and the
     * release does nothing either. A press on a bar whose event has user type 1 lifts a floating
     * copy and vibrates. A press on a bar of another type only records dragScheme, so the release
     * can show the edit popup. A press on empty space starts a one-day range.
     */
    public final void onLongPressStart() {
        if (mDelegate.mSchemeTouchEnabled) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            Calendar calendar = dragStartCalendar = getGestureCalendar();
            dragScheme = null;
            dragView = null;
            LogUtils.e("longCalendarDown", calendar.toString());
            for (Map.Entry<Rect, Calendar.Scheme> entry : schemeRectMap.entrySet()) {
                Rect rect = entry.getKey();
                Calendar.Scheme scheme = entry.getValue();
                if (!(touchX >= rect.left) || !(touchX <= rect.right)) {
                    continue;
                }
                if (!(touchY >= rect.top) || !(touchY <= rect.bottom)) {
                    continue;
                }
                // Converts the view-local hit rectangle into CalendarView coordinates: the week
                // bar sits above the month pages, plus a 1dp offset.
                int topOffset = mDelegate.getWeekBarHeight() + dip2px(getContext(), 1.0F);
                mDelegate.getCalendarItemHeight();
                RectF rectF = dragRect;
                if (rectF != null) {
                    rectF.set(rect.left, rect.top + topOffset, rect.right, rect.bottom + topOffset);
                } else {
                    dragRect = new RectF(rect.left, rect.top + topOffset, rect.right, rect.bottom + topOffset);
                }
                // Each bar's scheme object is read as a CalendarEventBean; only user type 1 makes
                // the bar draggable.
                CalendarEventBean eventBean = (CalendarEventBean) scheme.getObj();
                dragScheme = scheme;
                if (eventBean != null) {
                    scheme.getType();
                    if (eventBean.getUser_type() == 1) {
                        schemeDraggable = true;
                    }
                }
                break;
            }
            if (dragScheme != null) {
                if (dragRect != null && schemeDraggable) {
                    schemeDraggable = false;
                    CalendarView calendarView = getCalendarView();
                    if (calendarView != null) {
                        VibrationHelper.vibrate(getContext());
                        calendarView.addView(dragView = new SchemeClickView(getContext(), dragRect, dragScheme, false));
                    }
                }
            } else {
                // 长按空白日期开始选择日期范围
                if (selectedCalendars.size() > 0) {
                    selectedCalendars.clear();
                }
                selectedCalendars.add(0, dragStartCalendar);
                selectedCalendars.add(1, dragStartCalendar);
                postInvalidate();
            }
            longPressed = true;
            return;
        }
    }

    /**
     * Always re-enables long press, but acts only after a long press. If the finger stayed within
     * 12px, it may open the create or edit popup and return; otherwise it handles a finished drag,
     * then a finished range, and resets the touch position.
     */
    public final void onTouchRelease() {
        longPressEnabled = true;
        if (longPressed) {
            longPressed = false;
            Calendar gestureCalendar = getGestureCalendar();
            if (touchValid) {
                Calendar.Scheme scheme = dragScheme;
                if (scheme != null) {
                    int userType = ((CalendarEventBean) scheme.getObj()).getUser_type();
                    schemeEditable = userType == 1 || userType == 3;
                }
                int topOffset = mDelegate.getWeekBarHeight() + dip2px(getContext(), 1.0F);
                if (schemePopup == null) {
                    schemePopup = new CalendarEventPopup(getContext());
                    // The popup is created once and reused; its dismiss listener cleans up the
                    // drag copy or the range highlight.
                    schemePopup.setOnDismissListener(() -> onPopupDismiss());
                }
                schemePopup.setEventFromScheme(dragScheme);
                Calendar.Scheme currentScheme = dragScheme;
                // The popup is anchored at the grabbed bar's top, or at the touch point when the
                // press was on empty space.
                int popupY = (int) (currentScheme != null ? dragRect.top : touchY);
                // The create popup for an empty day needs a logged-in user and a start day; the
                // edit popup needs an editable grabbed event. Both return before the drag and
                // range logic runs.
                if (currentScheme == null && AppPrefs.getUserIsLogin() == 1) {
                    Calendar calendar = dragStartCalendar;
                    if (calendar != null) {
                        schemePopup.setDate(calendar);
                        schemePopup.showAtAnchor(this, touchX, popupY, false, topOffset);
                        return;
                    }
                } else if (dragScheme != null && schemeEditable) {
                    schemePopup.showAtAnchor(this, touchX, popupY, true, topOffset);
                    return;
                }
            }
            // 拖拽日程结束，计算新的开始和结束时间
            if (dragRect != null && dragView != null && dragScheme != null) {
                CalendarView calendarView = getCalendarView();
                if (calendarView != null && calendarView.indexOfChild(dragView) >= 0) {
                    calendarView.removeView(dragView);
                }
                long startDate = dragScheme.getStartDate();
                long endDate = dragScheme.getEndDate();
                LogUtils.e("startDateDrag",
                        DateUtils.getInstance().formatMillis(startDate, "yyyy-MM-dd HH:mm") + " endDateDrag:"
                        + DateUtils.getInstance().formatMillis(endDate, "yyyy-MM-dd HH:mm"));
                // The event's length is kept unchanged and reapplied to the new start.
                long duration = endDate - startDate;
                long startDayMillis = dragStartCalendar.getTimeInMillis();
                long targetDayMillis = gestureCalendar != null ? gestureCalendar.getTimeInMillis() : startDayMillis;
                LogUtils.e("timeNoZoneInMillis", "" + startDayMillis);
                // Day shift between the start cell and the release cell: dragging from the 3rd to
                // the 5th gives 2 × 86,400,000 ms.
                long dayOffset = targetDayMillis - startDayMillis;
                long startDayStart;
                // For timed events the time of day is the offset from local midnight; an all-day
                // start is treated as the day start itself, so its offset is 0.
                if (dragScheme.getAllDay() != 1) {
                    startDayStart = getDayStartMillis(startDate);
                } else {
                    startDayStart = startDate;
                }
                long timeOfDay = startDate - startDayStart;
                long theFirstMillis = dragScheme.getTheFirstMillis();
                LogUtils.e("theFirstMillis",
                        theFirstMillis + " theFirstStr:" + DateUtils.getInstance().formatMillis(theFirstMillis, "yyyy-MM-dd HH:mm"));
                LogUtils.e("startDateDragMillis",
                        startDate + " noHourMillis:" + startDayStart + " hourAndMinuteMillis:" + timeOfDay + " theFirstMillis:"
                        + theFirstMillis);
                // When the first-occurrence millis differ from the event's start, the start's time
                // of day is added. For example, a 09:30 start adds 9.5 hours to it; when the two
                // are equal, the value already carries the time.
                if (theFirstMillis != startDate) {
                    theFirstMillis += timeOfDay;
                }
                LogUtils.e("dragStartDate", "" + theFirstMillis);
                long dragToStart = theFirstMillis + dayOffset;
                long dragToEnd = duration + dragToStart;
                LogUtils.e("dragToStartDate", dragToStart + " dragToEndDate:" + dragToEnd);
                LogUtils.e("startDateDragTo",
                        DateUtils.getInstance().formatLocalMillis(dragToStart, "yyyy-MM-dd HH:mm") + " endDateDragTo:"
                        + DateUtils.getInstance().formatLocalMillis(dragToEnd, "yyyyMMdd HH:mm"));
                String startDay;
                String targetDay;
                // All-day events compare calendar days in UTC, timed events in local time; a drop
                // onto the same day returns without notifying.
                if (dragScheme.getAllDay() == 1) {
                    startDay = DateUtils.getInstance().formatUtcMillis(startDate, "yyyyMMdd");
                    targetDay = DateUtils.getInstance().formatUtcDayMillis(dragToStart, "yyyyMMdd");
                } else {
                    startDay = DateUtils.getInstance().formatLocalMillis(startDate, "yyyyMMdd");
                    targetDay = DateUtils.getInstance().formatLocalMillis(dragToStart, "yyyyMMdd");
                }
                LogUtils.e("startTime", startDay);
                if (TextUtils.equals(targetDay, startDay)) {
                    return;
                }
                notifyDragFinish(dragToStart, dragToEnd, dragScheme);
            }
            // 日期范围选择结束
            if (selectedCalendars.size() > 1) {
                Calendar first = selectedCalendars.get(0);
                Calendar second = selectedCalendars.get(1);
                if (first.getTimeInMillis() > second.getTimeInMillis()) {
                    Collections.swap(selectedCalendars, 0, 1);
                }
                LogUtils.e("timeStartInMillis",
                        selectedCalendars.get(0).getTimeInMillis() + " timeEndInMillis:" + selectedCalendars.get(1).getTimeInMillis());
                com.haibin.calendarview.CalendarView.n_2 listener = mDelegate.mDateRangeSelectListener;
                if (listener != null) {
                    listener.onDateSelected(selectedCalendars.get(0), selectedCalendars.get(1));
                }
                postInvalidate();
                selectedCalendars.clear();
            }
            touchX = 0.0F;
            touchY = 0.0F;
        }
    }

    /**
     * Removes the tap overlay but keeps the field set, so the next handleClick's removeView call
     * only detaches an already removed view.
     */
    public void removeClickView() {
        if (clickView != null) {
            ((FrameLayout) getParent().getParent()).removeView(clickView);
        }
    }

    @Override
    public void onClick(View view) {
        // Runs handleClick only when the release was a quick tap and scheme touch is enabled.
        if (isClick && mDelegate.mSchemeTouchEnabled) {
            handleClick();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        super.onLongClick(view);
        LogUtils.d("onLongClick" + longPressEnabled);
        // Movement of 10px or more before the long-press timeout cancels drag and range handling
        // for this press.
        if (!longPressEnabled) {
            return super.onLongClick(view);
        }
        if (mDelegate.mDragSchemeListener != null) {
            ViewParent parent = getParent();
            if (parent instanceof MonthViewPager) {
                // Stops the month pager from intercepting the following moves as a page swipe
                // while a bar or a range is being dragged.
                parent.requestDisallowInterceptTouchEvent(true);
                onLongPressStart();
            }
        }
        return super.onLongClick(view);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-finger touches are ignored entirely and never reach the base class.
        int pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_CANCEL) {
                        if (isClick) {
                            // On cancel, the click test uses the offsets from the previous move,
                            // since they are updated only afterwards.
                            isClick = Math.abs(offsetY) <= 1.0F && Math.abs(offsetX) <= 1.0F;
                        }
                        offsetX = event.getX() - downX;
                        offsetY = event.getY() - downY;
                        onTouchRelease();
                    }
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // touchX/touchY still hold the down point here, so dx and dy measure the total
                    // movement since the press began.
                    float dx = x - touchX;
                    float dy = y - touchY;
                    offsetX = event.getX() - downX;
                    offsetY = event.getY() - downY;
                    if (isClick) {
                        isClick = Math.abs(dy) <= 1.0F && Math.abs(dx) <= 1.0F;
                    }
                    longPressEnabled = Math.abs(dy) < 10.0F && Math.abs(dx) < 10.0F;
                    touchValid = Math.abs(dy) < 12.0F && Math.abs(dx) < 12.0F;
                    if (longPressed && mDelegate.mDragSchemeListener != null) {
                        View movingView = dragView;
                        if (movingView != null) {
                            // 拖动日程视图
                            if (x > 0.0F && x < viewWidth) {
                                movingView.setTranslationX(dx);
                            } else {
                                movingView.setTranslationY(dy);
                            }
                            if (y > 0.0F && y < viewHeight) {
                                dragView.setTranslationY(dy);
                            } else {
                                dragView.setTranslationX(dx);
                            }
                        } else if (dragStartCalendar != null) {
                            // 更新日期范围选择的结束日期
                            Calendar calendar = getCalendarAt(x, y);
                            if (calendar == null) {
                                return false;
                            }
                            Calendar lastHover;
                            // Moves the range end when the hovered day differs from both the start
                            // day and the last hovered day, or when the finger is back on the
                            // start day. This avoids redrawing for every move event inside one
                            // cell.
                            if (calendar.toString().compareTo(dragStartCalendar.toString()) != 0 && (lastHover = hoverCalendar) != null
                                    && lastHover.toString().compareTo(calendar.toString()) != 0
                                    || dragStartCalendar.toString().compareTo(calendar.toString()) == 0) {
                                hoverCalendar = calendar;
                                if (selectedCalendars.size() > 1) {
                                    if (selectedCalendars.get(1) == null) {
                                        selectedCalendars.add(1, calendar);
                                    } else {
                                        selectedCalendars.set(1, calendar);
                                    }
                                    postInvalidate();
                                }
                            }
                        }
                    }
                }
            } else {
                touchX = event.getX();
                touchY = event.getY();
                offsetX = event.getX() - downX;
                offsetY = event.getY() - downY;
                boolean quickTap;
                // A release before the system long-press timeout, with movement of at most 1px,
                // counts as a click; slower releases never count as clicks.
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    quickTap = true;
                } else {
                    quickTap = false;
                }
                isClick = quickTap;
                if (quickTap) {
                    isClick = Math.abs(offsetY) <= 1.0F && Math.abs(offsetX) <= 1.0F;
                }
                LogUtils.d("onClick---=" + isClick);
                onTouchRelease();
            }
        } else {
            touchX = event.getX();
            touchY = event.getY();
            downX = event.getX();
            downY = event.getY();
            offsetX = 0.0F;
            offsetY = 0.0F;
            isClick = true;
            touchValid = true;
            downTime = System.currentTimeMillis();
        }
        // Every event except multi-touch is passed to the base class, whose click and long-click
        // detection calls onClick and onLongClick.
        return super.onTouchEvent(event);
    }

    @Override
    public void onPreviewHook() {
        super.onPreviewHook();
        if (schemeRectMap.size() > 0) {
            schemeRectMap.clear();
        }
        mOtherMonthTextPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.color_112128));
        mOtherMonthTextPaint.setAlpha(102);
        mCurMonthTextPaint.setColor(getContext().getColor(com.rallarex.okrmanagement.R.color.color_112128));
        mCurMonthTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 10.0F));
        Paint.FontMetricsInt fontMetricsInt = mCurDayLunarTextPaint.getFontMetricsInt();
        float textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        lunarTextHeight = textHeight;
        // Half the text height plus the gap from the centre to the descent line: top -30, bottom 8
        // and descent 7 give 19 + (19 - 7) = 31.
        lunarTextBaseline = textHeight / 2.0F + (textHeight / 2.0F - fontMetricsInt.descent);
    }

    /**
     * Scales with the display density and the user's font scale, then truncates.
     */
    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Multiplies by density and rounds to the nearest pixel: 1dp at 2.625 is 3.125, which becomes
     * 3px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public boolean onDrawSelected(@NotNull Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        LogUtils.e("onDrawSelected", "onDrawSelected");
        return true;
    }

    /**
     * Day under the last recorded down or up position, using the size captured by the last long
     * press.
     */
    public Calendar getGestureCalendar() {
        return getCalendarAt(touchX, touchY);
    }

    @Override
    public List<Calendar> getSelectedCalendars() {
        return selectedCalendars;
    }

    @Override
    public void drawSchemeText(Canvas canvas, String text, int x, int y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar) {}
}
