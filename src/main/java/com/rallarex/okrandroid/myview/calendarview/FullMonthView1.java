/*
 * Draws a month grid in which each cell shows its day number, a lunar or 班/休 label, and event
 * bars, and turns touches on the grid into event clicks, event drags to another day, day-range
 * selection and horizontal month swipes. Each drawn event bar is stored as a Rect→Scheme entry in
 * rectSchemeMap, which refreshStyles empties; handleSchemeClick and startLongPressDrag hit-test
 * the press point (downX/downY, set in onTouchEvent) against that map. A gesture runs in order:
 * ACTION_DOWN records the point, onLongClick calls startLongPressDrag and sets isDragging,
 * ACTION_MOVE moves the floating bar or extends selectedCalendars, and ACTION_UP or ACTION_CANCEL
 * calls onGestureEnd to show a popup, report the new event times or report the selected range.
 * onClick acts only when ACTION_UP has left isClickCandidate true.
 */
package com.rallarex.okrandroid.myview.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthViewPager;
import com.haibin.calendarview.b;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrandroid.main.bean.TaskBean;
import com.rallarex.okrandroid.myview.SchemeTaskClickView;
import com.rallarex.okrmanagement.R;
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

    /**
     * Extends MonthView1: itemWidth, itemHeight, topPaddingPx, strokeWidthPx, days, delegate and
     * most paints come from the superclass, and this class overrides its drawing and touch hooks.
     */
    public class FullMonthView1 extends MonthView1 {

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000, which is below Integer.MAX_VALUE (2,147,483,647), so
         * the int product does not overflow before it widens to long.
         */
        public final long oneDayMillis = 24 * 60 * 60 * 1000;    // 一天的毫秒数

        /**
         * initStyles sets only the starting color; drawDayContent sets the color again before
         * drawing each 班 label, based on whether the cell is today, selected or in the current
         * month.
         */
        public Paint workPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 班
        /**
         * Like workPaint, recolored before each 休 label; the other-month color "#805987FF" is the
         * same RGB with alpha 0x80 (128 of 255).
         */
        public Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 休
        public Paint selectedPaint = new Paint();  // 选中
        public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 日程
        public Paint dateLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set in onGestureEnd: true when user_type is 1, but for a system-calendar event only when
         * it has no recurrence rule. Only when it is true does the edit popup open for an event.
         */
        public boolean canEditScheme; // 判断日程是否可编辑
        /**
         * Point of the last ACTION_DOWN, overwritten by ACTION_UP and set to 0 after a drag
         * gesture ends; handleSchemeClick, startLongPressDrag and getGestureCalendar all read this
         * point.
         */
        public float downX, downY;
        /**
         * Kept from ACTION_DOWN only, so moveDx/moveDy give the total movement of the gesture.
         */
        public float startX, startY;
        public float moveDx, moveDy;
        /**
         * Stays true only while every move remains within 1 px of the down point and, on
         * ACTION_UP, only if the press was shorter than the system long-press timeout.
         */
        public boolean isClickCandidate = false;
        /**
         * Recomputed on every move from the current offset (under 10 px on both axes), so moving
         * back toward the down point allows a long press again.
         */
        public boolean allowLongPress = true;
        /**
         * Same idea with a 12 px limit; onGestureEnd reads it to choose between opening the popup
         * and removing the fixed view.
         */
        public boolean allowClick = true;
        /**
         * Floating copy of the long-pressed bar that follows the finger; non-null only for events
         * that may be dragged.
         */
        public SchemeClickView movableSchemeView;
        /**
         * Copy of the long-pressed bar that stays in place, for events that may be edited but not
         * moved.
         */
        public SchemeClickView fixedSchemeView;
        /**
         * Bar bounds moved into the coordinate space of the enclosing CalendarView frame: shifted
         * down by delegate.Q() plus 1 dp. The object is reused across gestures.
         */
        public RectF dragRect;
        /**
         * Event under the long press; null when the long press landed on an empty part of a day,
         * which starts range selection instead.
         */
        public Calendar.Scheme gestureScheme;
        public CalendarEventPopup newCalendarPopup;


        public long pressTime;
        /**
         * Set by startLongPressDrag and set back to false as soon as the movable view has been
         * added.
         */
        public boolean canDragScheme;
        /**
         * Set at the end of each startLongPressDrag run, whichever branch it took; onGestureEnd
         * clears it and does its drag/selection work only while it is set.
         */
        public boolean isDragging;

        public int labelWidth, labelHeight, labelEndX, labelEndY, labelOffsetY, labelOffsetX;
        /**
         * Android Rect compares by coordinates, so two bars drawn with identical bounds share one
         * key and the later one wins.
         */
        public Map<Rect, Calendar.Scheme> rectSchemeMap;
        /**
         * Taken from getWidth()/getHeight() only when a long press starts, so they stay 0 until
         * the first long press; getCalendarAt and ACTION_MOVE use them as bounds.
         */
        public int viewWidth, viewHeight;

        public int smallPadding;

        /**
         * Filled by refreshStyles from lunarTextPaint's font metrics; it is 0 until refreshStyles
         * has run, which collapses the vertical lunar layout.
         */
        public float textBaseline;
        public float textHeight;
        public Calendar gestureDownCalendar;
        /**
         * Click pop-ups are added to the FrameLayout two levels up; handleSchemeClick removes the
         * previous one before adding a new one, so at most one of each is shown.
         */
        public com.rallarex.okrandroid.myview.SchemeClickView schemeClickView;
        public SchemeTaskClickView taskClickView;
        /**
         * Last cell the finger passed over during range selection. It stops repeated redraws while
         * the finger stays in one cell.
         */
        public Calendar lastDragCalendar = new Calendar();
        /**
         * When in use, index 0 is the anchor day and index 1 is the day under the finger;
         * onGestureEnd sorts the two, reports them and clears the list.
         */
        public List<Calendar> selectedCalendars = new ArrayList<>();
        public boolean showFixedView = false;

        public FullMonthView1(Context context) {
            super(context);
            // Called after super so that the paints and fields MonthView1 creates already exist
            // when they are styled.
            initStyles(context);
        }

        public FullMonthView1(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initStyles(context);
        }
        /**
         * Converts scaled pixels (follows the user's font size) and truncates the fraction.
         */
        private int spToPx2(float sp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        }
        /**
         * Static accessor used from the anonymous popup listener in onGestureEnd to reach the
         * superclass delegate field.
         */
        public static b getDelegate(FullMonthView1 fullMonthView1) {
            return fullMonthView1.delegate;
        }
        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 2 dp at density 2.75
         * is 5.5 + 0.5 = 6.0, giving 6 px.
         */
        public static int dpToPx(Context context, final float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * Must run before the first draw: it creates rectSchemeMap, which drawSchemeBar, the hit
         * tests and refreshStyles use without a null check, and it sets schemeHeight, which
         * getCalendarAt uses when clamping.
         */
        public final void initStyles(Context context) {
            schemeHeight = dpToPx(getContext(),16);
            smallPadding = dpToPx(getContext(),2);
            rectSchemeMap =new HashMap<>();
            // 当月
            lunarCurrentMonthPaint.setColor(context.getColor(R.color.text_4));
            // 非当月
            lunarOtherMonthPaint.setColor(context.getColor(R.color.text_5));

            // White base colors; drawDayContent changes dayTextPaint and lunarTextPaint again for
            // today's cell.
            dayTextPaint.setColor(0xFFFFFFFF);
            lunarTextPaint.setColor(0xFFFFFFFF);

            currentMonthDayPaint.setColor(context.getColor(R.color.text_color));


            otherMonthDayPaint.setColor(context.getColor(R.color.text_color));
            // Alpha 0x66 is 102 of 255, about 40 % opacity, which dims days outside the shown
            // month.
            otherMonthDayPaint.setAlpha(0x66);
            Paint selectRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectRectPaint.setStyle(Paint.Style.FILL);
            selectRectPaint.setStrokeWidth(dpToPx(context, 1));
            selectRectPaint.setColor(Color.CYAN);
            //工作的班
           workPaint.setColor(getContext().getColor(R.color.text_color_warm));
            workPaint.setFakeBoldText(true);
            workPaint.setStyle(Paint.Style.FILL);
            // Sized with dpToPx, which scales with screen density only, so these labels do not
            // follow the user's font-size setting as the sp-based paints do.
            workPaint.setTextSize(dpToPx(getContext(),8));
            workPaint.setTextAlign(Paint.Align.CENTER);
            //休息的
            restPaint.setColor(Color.parseColor("#5987FF"));
            restPaint.setFakeBoldText(true);
            restPaint.setStyle(Paint.Style.FILL);
            restPaint.setTextSize(dpToPx(getContext(),8));
            restPaint.setTextAlign(Paint.Align.CENTER);

            selectedPaint.setAntiAlias(true);
            selectedPaint.setStyle(Paint.Style.FILL);
            selectedPaint.setTextAlign(Paint.Align.CENTER);
            selectedPaint.setFakeBoldText(true);

            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(getContext().getColor(R.color.text_color_warm));

            //日程
            schemePaint.setFakeBoldText(true);
            schemePaint.setColor(0xFFFFFFFF);
            schemePaint.setTextSize(spToPx2(10));

            dateLabelPaint.setTextSize(spToPx2(10));
            dateLabelPaint.setColor(Color.parseColor("#161616"));

            // dipToPx truncates, so these sizes can be one pixel smaller than dpToPx would give
            // for the same dp value.
            labelWidth   = dipToPx(63);
            labelHeight  = dipToPx(33);
            labelEndX    = dipToPx(13)+labelWidth;
            labelEndY    = dipToPx(10)+labelWidth;
            labelOffsetY = dipToPx(12);
            labelOffsetX = dipToPx(10);
        }


    /**
     * Both branches draw the same rounded bar, with corners of radius strokeWidthPx. For a bar
     * that is not the start segment, only the stored hit rectangle is widened to the right by
     * itemWidth − 2·strokeWidthPx; e.g. right 300, itemWidth 150 and stroke 3 store a right edge
     * of 444.
     */
    @Override
    public void drawSchemeBar(Canvas canvas, int x, int y, int right, int bottom, Paint selectedPaint, Calendar.Scheme scheme, boolean isStart) {
        if (isStart) {
            canvas.drawRoundRect(x, y, right, bottom, strokeWidthPx, strokeWidthPx, selectedPaint);
        } else {
            canvas.drawRoundRect(x, y, right, bottom, strokeWidthPx, strokeWidthPx, selectedPaint);
            int itemRight =right+itemWidth-  strokeWidthPx * 2;
            right=itemRight;
        }
        //保存矩形的顶点
        Rect rect = new Rect(x, y, right, bottom);
        // The bar's rectangle is recorded on each draw so touches can be matched to it later;
        // refreshStyles empties the map.
        rectSchemeMap.put(rect,scheme);
    }

    /**
     * Two branches: today within the shown month, and every other cell. Each draws the day number
     * centred at x + itemWidth/2. A label on the right edge follows only when delegate.N() equals
     * 4657 or the label is 班 or 休. 班 and 休 are drawn as one string; other lunar text is drawn one
     * character per line, at most 3 lines.
     */
    @Override
    public void drawDayContent(@NotNull Canvas canvas, @NotNull Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        String currentDayString =  String.valueOf(calendar.getDay());
        String lunar = calendar.getLunar();
        float tmpPadding = strokeWidthPx * 5;
        // Assumes the lunar string has at least one character. The label column is centred at x +
        // itemWidth − lunarPartWidth/2; e.g. a 20 px glyph and stroke 2 give 20 + 10 = 30, so with
        // itemWidth 150 the centre is x + 135.
        float lunarPartWidth   = lunarTextPaint.measureText(String.valueOf(calendar.getLunar().charAt(0))) + tmpPadding;
        int lunarSize =delegate.N();
        //提前校验，再给画笔赋颜色
        boolean isSelectDay =  isSelectedDay(calendar);
        if (calendar.isCurrentMonth()&&calendar.isCurrentDay()){
            //当前日颜色
            dayTextPaint.setColor(getMonthTextColor());
            //上半部月份日填充日期（当前月当前日）
            canvas.drawText(currentDayString,
                    x + (float) itemWidth / 2, dayTextBaseline + y, selectedDayPaint);
            // Leaves only the day number when the delegate.N() test fails and the label is neither
            // 班 nor 休.
            if(lunarSize != 4657 && !TextUtils.equals("班",lunar) && ! TextUtils.equals("休",lunar)){
                return;
            }
            int strLength = Math.min(lunar.length(),3);
            float lunarBaseLine =textBaseline;
            // 上下居中
            float lunarTextBaseline2 = (topPaddingPx - strLength * lunarBaseLine) / 2 - strokeWidthPx;
            // A single 班/休 label is placed as if it were two lines tall: with the same numbers,
            // (60 − 28)/2 − 2 = 14, so its baseline is y + 28.
            float lunarTextBaseline3 = (topPaddingPx - lunarBaseLine * 2 ) / 2 - strokeWidthPx;

            if(TextUtils.equals("班",lunar)){

                // In this branch the cell is already the current day of the current month, so the
                // selected test decides between getMonthTextColor() and the month-based warm
                // colors.
                if ((calendar.isCurrentMonth() && calendar.isCurrentDay()&&isSelectDay)) {
                    this.workPaint.setColor(getMonthTextColor());
                } else {
                    if (calendar.isCurrentMonth()) {
                        this.workPaint.setColor(getContext().getColor(R.color.text_color_warm));
                    } else {
                        this.workPaint.setColor(getContext().getColor(R.color.text_color_warm_50));
                    }
                }
                canvas.drawText(lunar,
                        x + (float) itemWidth - lunarPartWidth / 2, y + textBaseline + lunarTextBaseline3, workPaint);
                return;
            }
            if(TextUtils.equals("休",lunar)){

                if ((calendar.isCurrentMonth() && calendar.isCurrentDay()&&isSelectDay)) {
                    this.restPaint.setColor(getMonthTextColor());
                } else {
                    if (calendar.isCurrentMonth()) {
                        this.restPaint.setColor(Color.parseColor("#5987FF"));
                    } else {
                        this.restPaint.setColor(Color.parseColor("#805987FF"));
                    }
                }
                canvas.drawText(lunar,
                        x + (float) itemWidth - lunarPartWidth / 2, y + textBaseline + lunarTextBaseline3, restPaint);

                return;
            }
            // Today's lunar characters use the month text color instead of the superclass lunar
            // paints used in the other branch.
            this.lunarTextPaint.setColor(getMonthTextColor());
            for (int i = 0; i < strLength; i ++) {
                String lunarString = String.valueOf(lunar.charAt(i));
                canvas.drawText(lunarString,
                        x + (float) itemWidth - lunarPartWidth / 2, y + (i + 1) * textBaseline + lunarTextBaseline2, lunarTextPaint);

            }
        } else {
            // Paints are shared by all cells, so they are set again for each draw; otherwise
            // colors set while drawing today would carry over.
            selectedDayPaint.setColor(getContext().getColor(R.color.colorWhite));
            this.currentMonthDayPaint.setColor(getMonthTextColor());
            // 其他月日期颜色
            this.otherMonthDayPaint.setColor(getMonthTextColor());
            this.otherMonthDayPaint.setAlpha(0x66);

            // Non-today cells: a selected day in the current month uses currentMonthDayPaint; all
            // other cells use otherMonthDayPaint at alpha 0x66.
            canvas.drawText(currentDayString,
                    x + (float) itemWidth / 2, dayTextBaseline + y,
                    (calendar.isCurrentMonth() && calendar.isCurrentDay()) ? selectedDayPaint : (calendar.isCurrentMonth()&&isSelectDay ? this.currentMonthDayPaint : this.otherMonthDayPaint));
            if(lunarSize != 4657 && !TextUtils.equals("班",lunar) && ! TextUtils.equals("休",lunar)){
                return;
            }
            //获取农历长度
            int strLength = Math.min(lunar.length(),3);
            float lunarBaseLine =textBaseline;
            // 上下居中
            float lunarTextBaseline2 = (topPaddingPx - strLength * lunarBaseLine) / 2 - strokeWidthPx;
            float lunarTextBaseline3 = (topPaddingPx - lunarBaseLine * 2 ) / 2 - strokeWidthPx;
            if(TextUtils.equals("班",lunar)){

                if ((calendar.isCurrentMonth() && calendar.isCurrentDay()&&isSelectDay)) {
                    // Here the selected color is white, unlike the today branch, which uses
                    // getMonthTextColor().
                    this.workPaint.setColor(Color.WHITE);
                } else {
                    if (calendar.isCurrentMonth()) {
                        this.workPaint.setColor(getContext().getColor(R.color.text_color_warm));
                    } else {
                        this.workPaint.setColor(getContext().getColor(R.color.text_color_warm_50));
                    }
                }
                canvas.drawText(lunar,
                        x + (float) itemWidth - lunarPartWidth / 2, y + textBaseline + lunarTextBaseline3, workPaint);
                return;
            }
            if(TextUtils.equals("休",lunar)){
                if ((calendar.isCurrentMonth() && calendar.isCurrentDay()&&isSelectDay)) {
                    this.restPaint.setColor(Color.WHITE);
                } else {
                    if (calendar.isCurrentMonth()) {
                        this.restPaint.setColor(Color.parseColor("#5987FF"));
                    } else {
                        this.restPaint.setColor(Color.parseColor("#805987FF"));
                    }
                }
                canvas.drawText(lunar,
                        x + (float) itemWidth - lunarPartWidth / 2, y + textBaseline + lunarTextBaseline3, restPaint);
                return;
            }
            for (int i = 0; i < strLength; i ++) {
                String lunarString = String.valueOf(lunar.charAt(i));
                // Lunar paint per character: the selected paint for the selected current day,
                // otherwise current-month or other-month lunar paint.
                canvas.drawText(lunarString,
                        x + (float) itemWidth - lunarPartWidth / 2, y + (i + 1) * textBaseline + lunarTextBaseline2,
                        (calendar.isCurrentMonth() && calendar.isCurrentDay() && isSelectDay) ? lunarSelectedPaint :
                                (calendar.isCurrentMonth() ? this.lunarCurrentMonthPaint : lunarOtherMonthPaint));
            }
        }
    }
    /**
     * Truncates instead of rounding: 33 dp at density 2.75 is 90.75, giving 90 px, where dpToPx
     * gives 91.
     */
    public final int dipToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Only logs and reports true; no selection drawing is done here.
     */
    @Override
    public boolean drawTaskDay(@NotNull Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        LogUtils.checkEmpty("onDrawSelected","onDrawSelected");
        return true;
    }
    /**
     * Returns its argument unchanged; handleSchemeClick passes isInRange, so a tap counts as a
     * date tap only inside the top topPaddingPx band of a cell.
     */
    public boolean isSelectable(boolean hasDate){

        return hasDate;
    }
    /**
     * Called from onClick. It works out the tapped cell from downX/downY, then hit-tests the
     * recorded event bars. On a hit it shows the matching pop-up and notifies the listeners. On a
     * miss inside the date band of a day that has events, it reports a date click.
     */
    public void handleSchemeClick(){
            // Column from x with delegate.f() subtracted, row from y; e.g. downX 400, f() 10 and
            // itemWidth 150 give column 2 (390/150), so left is 300.
            int clickX = (int) ((downX-delegate.f() ) / itemWidth);
            int indexY = (int) (downY / itemHeight);
            LogUtils.checkEmpty("clickX",clickX +" indexY:"+indexY);
            int left = clickX * itemWidth;
            int top = indexY * itemHeight;
            boolean isInRange = false;
            if(downX >= left  && downX <= left + itemWidth &&  downY >= top && downY<= top + topPaddingPx){
                isInRange = true;
            }
            Calendar.Scheme clickedScheme = null;
            Rect key = null;
            boolean isInside = false;
            // Stops at the first rectangle that contains the point; HashMap order is unspecified,
            // so when bars overlap either one can win.
            for (Map.Entry<Rect, Calendar.Scheme> entry : rectSchemeMap.entrySet()) {
                Rect rect = entry.getKey();  // 获取 Rect
                Calendar.Scheme value = entry.getValue();  // 获取 Scheme
                if (downX >= rect.left && downX <= rect.right &&
                        downY >= rect.top && downY <= rect.bottom) {
                    isInside = true;
                    key = rect;
                    clickedScheme = value;
                    break;
                }
            }
            RectF rectF1 =null;
            RectF rectF2 =null;
            if(isInside){
                // rectF1 is moved down by delegate.j0 for placing the pop-up and reporting to
                // listeners; rectF2 stays in this view's coordinates for the checkbox hit test.
                rectF1 = new RectF(key.left, key.top+ delegate.j0, key.right, key.bottom + delegate.j0);
                rectF2 = new RectF(key.left, key.top, key.right, key.bottom);
                // 创建并设置布局参数
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, // 设置宽度
                        ViewGroup.LayoutParams.WRAP_CONTENT // 设置高度
                );
                layoutParams.topMargin = (int)rectF1.top;
                layoutParams.leftMargin = (int)rectF1.left;
                // Both kinds of pop-up are removed before a new one is added, so a new tap
                // replaces whatever was shown.
                if(schemeClickView!=null){
                    ((FrameLayout) getParent().getParent()).removeView(schemeClickView);
                }
                if(taskClickView!=null){
                    ((FrameLayout) getParent().getParent()).removeView(taskClickView);
                }
                if(clickedScheme.isTask()) {
                    taskClickView = new SchemeTaskClickView(getContext(), clickedScheme, key);
                    taskClickView.setLayoutParams(layoutParams);
                    ((FrameLayout) getParent().getParent()).addView(taskClickView);
                }else{
                    schemeClickView = new com.rallarex.okrandroid.myview.SchemeClickView(getContext(), clickedScheme, key);
                    schemeClickView.setLayoutParams(layoutParams);
                    ((FrameLayout) getParent().getParent()).addView(schemeClickView);
                }
            }
            if(isInside){
                if(clickedScheme!=null){
                    if (clickedScheme.isTask()){
                        CalendarEventBean calendarEventBean = (CalendarEventBean) clickedScheme.getObj();
                        TaskBean taskBean = calendarEventBean.getTaskBean();
                        // A tap within the leftmost checkBoxWidth pixels of a task bar toggles the
                        // task instead of opening it, and the pop-up just added is removed first.
                        if(downX >= rectF2.left  && downX <= rectF2.left + checkBoxWidth && downY >= rectF2.top && downY<= rectF2.bottom){
                            // 点击勾选区域
                            removeClickViews();
                            notifyTodoCheck(clickedScheme,taskBean);
                        }else{
                            notifyTodoSchemeClick(clickedScheme,rectF1);
                        }
                    }else {
                        notifySchemeClick(clickedScheme,rectF1);
                    }
                }
            }else{

                if (isSelectable(isInRange)){
                    // getIndex() comes from the superclass; when it gives null, the tap does
                    // nothing.
                    Calendar calendarResult = getIndex();
                    if(calendarResult == null){
                        return;
                    }
                    List<Calendar.Scheme> scheme = calendarResult.getSchemes();
                    // A date tap is reported, to both the month listener and delegate.c, only when
                    // that day has at least one event.
                    if (scheme!=null&&scheme.size() > 0){
                        notifyCalendarClick(calendarResult);
                        delegate.c.onDateClick(scheme,calendarResult.getTimeInMillis());
                    }
                }
            }
    }
    /**
     * Returns null before layout, when a cell size is 0. The column is clamped to 6 so points past
     * the last column map to it, and a y below viewHeight is pulled back to viewHeight −
     * schemeHeight. Example: x 1090, f() 10, itemWidth 150 give 1080/150 = 7, clamped to 6; y 700
     * with itemHeight 120 gives row 5, index 41.
     */
    public Calendar getCalendarAt(float x, float y) {
        if (itemWidth == 0 || itemHeight == 0) return null;
        int newX = (int) (x-delegate.f() );
        int columnIndex = newX / itemWidth;
        columnIndex = columnIndex >= 7 ? 6 : columnIndex;
        if (y > viewHeight) {
            y = viewHeight - schemeHeight;
        }
        int rowIndex = (int) y / itemHeight;
        LogUtils.checkEmpty("indexX",columnIndex +" indexY:"+rowIndex+ " mX:" + x
                + " mY:"+ y + " mWidth:" + viewWidth + " mHeight:"+ viewHeight+ " mItemHeight:"+itemHeight);
        int index = rowIndex * 7 + columnIndex;
        Calendar calendar = null;
        // An index outside days gives null; callers must check for it.
        if (index >= 0 && index < days.size()) {
            calendar = days.get(index);
        }

        return calendar;
    }
    /**
     * Returns the CalendarView three levels up, but only if the level in between is a FrameLayout;
     * otherwise null. Callers keep the result as a FrameLayout, so CalendarView is a FrameLayout
     * subclass.
     */
    public CalendarView getCalendarView(){

        ViewParent parent = getParent().getParent(); // 获取父级的父级 ViewParent

        // 检查 parent 是否为 FrameLayout 的一个实例
        if (parent instanceof FrameLayout) {
            ViewParent grandParent = parent.getParent(); // 再上一级
            // 检查 grandParent 是否为 CalendarView 的一个实例
            if (grandParent instanceof CalendarView) {
                return (CalendarView) grandParent; // 返回 calendarView
            }
        }
        return null;
    }
    /**
     * Returns the live field, so callers see later updates and the clear in onGestureEnd.
     */
    @Override
    public List<Calendar> getSelectedCalendars() {
        return selectedCalendars;
    }
    /**
     * Runs from onLongClick and does nothing unless delegate.t is true. It captures the view size
     * and the day under the press and resets earlier gesture state. A press on an event bar shows
     * a movable or fixed copy of it, with vibration. A press elsewhere starts range selection.
     */
    public void startLongPressDrag() {
        if (!delegate.t) {
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        // 获取触摸位置的日历对象
        gestureDownCalendar = getGestureCalendar();
        gestureScheme = null;
        movableSchemeView = null;
        fixedSchemeView = null;
        showFixedView = false;
        LogUtils.checkEmpty("longCalendarDown",gestureDownCalendar.toString());

        for (Map.Entry<Rect, Calendar.Scheme> entry : rectSchemeMap.entrySet()) {
            Rect rect = entry.getKey();  // 获取 Rect
            Calendar.Scheme value = entry.getValue();  // 获取 Scheme
            // 检查 downX 和 downY 是否在矩形内
            if (downX >= rect.left && downX <= rect.right &&
                    downY >= rect.top && downY <= rect.bottom) {
                // Offset from this view to the CalendarView frame: delegate.Q() plus 1 dp, minus
                // delegate.B() only when getOnlyFull() is true, which this class never returns.
                int drawY = delegate.Q()
                        + dpToPx(getContext(),1);
                int endMonthOffset = delegate.B();
                if(getOnlyFull()){
                    drawY -= endMonthOffset;
                }

                if (dragRect != null) {
                    dragRect.set(rect.left, rect.top + drawY, rect.right, rect.bottom + drawY);
                } else {
                    dragRect = new RectF(rect.left, rect.top + drawY, rect.right, rect.bottom + drawY);
                }
                CalendarEventBean calendarEventBean = (CalendarEventBean) value.getObj();
                gestureScheme = value;
                if(calendarEventBean!=null) {
                    int schemeType = value.getType();
                    int userType = calendarEventBean.getUser_type();
                    // Draggable only if it is not a task, has no recurrence rule (empty or "0"),
                    // user_type is 1, and delegate.r0() is false.
                    if (!value.isTask()&&
                            (TextUtils.isEmpty(calendarEventBean.getRecurrence_rule())
                            || TextUtils.equals(calendarEventBean.getRecurrence_rule(),"0")) && userType == 1) {
                        canDragScheme = true;
                        if(delegate.r0()){
                            canDragScheme = false;
                        }
                    } else {
                        // && binds tighter than ||, so this reads userType == 1 && ((system
                        // calendar && no rule) || not system calendar).
                        showFixedView = userType == 1 &&
                                (calendarEventBean.isSystemCalendar() && TextUtils.isEmpty(calendarEventBean.getRecurrence_rule())
                                || !calendarEventBean.isSystemCalendar());
                    }
                }
                // Only the first matching bar is used.
                break;
            }
        }
        if (gestureScheme != null) {
            if (dragRect != null && canDragScheme) {
                // 若满足移动条件，则添加 MovableSchemeView 到布局中
                canDragScheme = false;
                FrameLayout calendarView = getCalendarView();
                if (calendarView != null) {
                    VibrationHelper.vibrate( getContext());
                    movableSchemeView = new SchemeClickView(getContext(), dragRect, gestureScheme,false);
                    calendarView.addView(movableSchemeView);
                }
            } else if (showFixedView) {
                // 若满足固定显示条件，则添加 FixedSchemeView 到布局中
                showFixedView = false;
                FrameLayout calendarView = getCalendarView();
                if (calendarView != null) {
                    VibrationHelper.vibrate( getContext());
                    fixedSchemeView = new SchemeClickView(getContext(), dragRect, gestureScheme,false);
                    calendarView.addView(fixedSchemeView);
                }
            }
        } else {
            // 若无日程信息，则设置选中的日期
            if(selectedCalendars.size()>0){
                selectedCalendars.clear();
            }
            selectedCalendars.add(0, gestureDownCalendar);
            selectedCalendars.add(1, gestureDownCalendar);
            postInvalidate();
        }
        // Set in every branch, so onGestureEnd runs its drag/selection path after any long press
        // that passed the delegate.t check.
        isDragging = true;
    }


    private Calendar getGestureCalendar() {
        Calendar calendar;
        calendar = getCalendarAt(downX, downY);

        return calendar;
    }

    /**
     * 隐藏Drag相关的View并清除选中状态
     */
    private void resetGestureState() {
        // Runs when the popup is dismissed. Views are removed only if they are still children,
        // since onGestureEnd may already have removed them; a range selection is cleared and
        // redrawn instead.
        if (gestureScheme != null) {
            // 若存在手势日程信息，则移除相关的视图
            FrameLayout calendarView = getCalendarView();
            if (calendarView != null) {
                // 检查并移除可移动的日程视图
                int indexMovable = calendarView.indexOfChild(movableSchemeView);
                if (indexMovable >= 0) {
                    calendarView.removeView(movableSchemeView);
                }
                // 检查并移除固定的日程视图
                int indexFixed = calendarView.indexOfChild(fixedSchemeView);
                if (indexFixed >= 0) {
                    calendarView.removeView(fixedSchemeView);
                }
            }
        } else {
            selectedCalendars.clear();
            postInvalidate();
        }
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.logDebug("--=----=moveReal==="+event.getAction());
        int pointerCount = event.getPointerCount();
        // Multi-touch events are turned down without passing them to the superclass.
        if (pointerCount > 1) {
            return false; // 多指操作返回
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startX = event.getX();
                startY = event.getY();
                moveDx = 0;
                moveDy = 0;
                isClickCandidate = true;
                allowClick = true;
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float x1 = event.getX();
                float y1 = event.getY();
                float deltaX = x1 - downX;
                float deltaY = y1 - downY;
                moveDx = event.getX() - startX;
                moveDy = event.getY() - startY;
                if(isClickCandidate) {
                    // Once the pointer moves more than 1 px from the down point, the gesture
                    // cannot become a click again, even if it comes back.
                    isClickCandidate = Math.abs(deltaY) <= 1 && Math.abs(deltaX) <= 1;
                }
                allowLongPress = Math.abs(deltaY) < 10 && Math.abs(deltaX) < 10;
                allowClick = Math.abs(deltaY) < 12 && Math.abs(deltaX) < 12;

                // Moves happen only during a long-press gesture and only when the delegate has a
                // drag listener (delegate.s0).
                if (isDragging && delegate.s0 != null) {
                    if(movableSchemeView!=null) {
                        // Each axis is translated while the finger is inside the view on that
                        // axis. Example: with x1 < 0 and y1 inside, only translationY changes, so
                        // the bar keeps its last horizontal offset.
                        if(x1 > 0 && x1 < viewWidth){
                            movableSchemeView.setTranslationX(deltaX);
                        }else{
                            movableSchemeView.setTranslationY(deltaY);
                        }
                        if(y1 > 0 && y1 < viewHeight){
                            movableSchemeView.setTranslationY(deltaY);
                        }else{
                            movableSchemeView.setTranslationX(deltaX);
                        }
                    }else if (gestureDownCalendar != null) {
                        Calendar touchedCalendar = getCalendarAt(x1, y1);
                        if(touchedCalendar==null){
                            return false;
                        }
                        // Strings are compared rather than objects. The end is updated on entering
                        // a cell that is neither the start cell nor the last one recorded, or on
                        // coming back to the start cell; e.g. pressing on the 5th and moving onto
                        // the 6th updates it, and staying on the 6th does not.
                        if (touchedCalendar.toString().compareTo(gestureDownCalendar.toString()) != 0 && lastDragCalendar != null
                                && lastDragCalendar.toString().compareTo(touchedCalendar.toString()) != 0
                                || gestureDownCalendar.toString().compareTo(touchedCalendar.toString()) == 0) {
                            lastDragCalendar = touchedCalendar;
                            // True only after startLongPressDrag has seeded the list with two
                            // entries.
                            if(selectedCalendars.size()>1) {
                                Calendar lastCalendar = selectedCalendars.get(1);
                                if (lastCalendar == null) {
                                    selectedCalendars.add(1, touchedCalendar);
                                } else {
                                    selectedCalendars.set(1, touchedCalendar);
                                }
                                postInvalidate();
                                LogUtils.checkEmpty("indexCalendar",touchedCalendar.toString());
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = event.getX();
                downY = event.getY();
                moveDx = event.getX() - startX;
                moveDy = event.getY() - startY;
                // A click needs a press shorter than the long-press timeout and a total movement
                // of at most 1 px on each axis.
                isClickCandidate = (System.currentTimeMillis() - pressTime < ViewConfiguration.getLongPressTimeout());
                if(isClickCandidate) {
                    isClickCandidate = Math.abs(moveDy) <= 1 && Math.abs(moveDx) <= 1;
                }
                LogUtils.logDebug("onClick---="+isClickCandidate);
                onGestureEnd();
                break;

            case MotionEvent.ACTION_CANCEL:
                // The click test uses moveDx/moveDy from the previous event, because they are
                // updated only after it.
                if (isClickCandidate) {
                    isClickCandidate = Math.abs(moveDy) <= 1 && Math.abs(moveDx) <= 1;
                }
                moveDx = event.getX() - startX;
                moveDy = event.getY() - startY;
                onGestureEnd();
                break;
        }
        // After this class's handling, every single-pointer event is also passed to MonthView1.
        return super.onTouchEvent(event);
    }
    /**
     * Always false here, so onGestureEnd never runs its swipe branch and startLongPressDrag never
     * subtracts delegate.B(); a subclass could override it.
     */
    public boolean getOnlyFull(){
        return false;
    }
    /**
     * Local midnight in the default time zone, e.g. 14:30 on a day becomes 00:00 of that same day;
     * Calendar handles daylight-saving shifts.
     */
    public final long getDayStartMillis(long inputTime) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(inputTime); // 设置为输入时间

        // 将时间设置为当天的 00:00
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis(); // 返回当天零点时间（单位：毫秒）
    }
    /**
     * 处理手势操作结束时的逻辑。
     */
    public final void onGestureEnd() {
        allowLongPress = true;
        if (this.isDragging) {
            this.isDragging = false;
            Calendar endCalendar = getGestureCalendar();
            if (allowClick &&gestureScheme != null) {
                CalendarEventBean calendarEventBean =(CalendarEventBean)gestureScheme.getObj();
                canEditScheme = calendarEventBean.getUser_type() == 1;
                if(calendarEventBean.isSystemCalendar()){
                    canEditScheme = TextUtils.isEmpty(calendarEventBean.getRecurrence_rule());
                }
            }
            if (allowClick) {
                int drawY = delegate.Q()
                        + dpToPx(getContext(),1);
                // 显示弹出框逻辑：
                int y = gestureScheme !=null?(int)dragRect.top: (int)downY;
                // Created once and reused; its dismiss listener calls resetGestureState, which
                // removes the drag views or clears the selection.
                if (newCalendarPopup == null) {
                    newCalendarPopup = new CalendarEventPopup(getContext());
                    newCalendarPopup.setOnDismissListener(() -> resetGestureState());
                }
                newCalendarPopup.setListener(new CalendarEventPopup.NewScheduleListener() {

                    @Override
                    public void onNewAt(long dateTimeInMillis) {
                        getDelegate(FullMonthView1.this).b.onClickNewCalendar(dateTimeInMillis);
                    }
                });
                newCalendarPopup.setEventFromScheme(gestureScheme);
                // With no event under the press but an event stored in AppPrefs.getCopyScheme(),
                // the popup opens with false for the pressed day. The early return skips the range
                // report and position reset below; dismissal later clears the selection.
                if ((gestureScheme == null && AppPrefs.getCopyScheme()!=null)) {
                    if(this.gestureDownCalendar !=null){

                        newCalendarPopup.setDate(this.gestureDownCalendar);
                        newCalendarPopup.showAtAnchor(this, downX, y, false, drawY);
                        return;
                    }
                } else if (gestureScheme != null && canEditScheme){
                    newCalendarPopup.showAtAnchor(this, downX, y, true, drawY);
                    return;
                }
            } else if(fixedSchemeView!=null){
                FrameLayout calendarView = getCalendarView();
                if(calendarView!=null) {
                    int index = calendarView.indexOfChild(this.fixedSchemeView);
                    if (index >= 0) {
                        calendarView.removeView(this.fixedSchemeView);
                    }
                }
            }
            // Only a real drag reaches here, since movableSchemeView is created only for draggable
            // events.
            if (this.dragRect!=null&&movableSchemeView != null && gestureScheme != null) {
                FrameLayout calendarView = getCalendarView();
                if(calendarView!=null) {
                    int index = calendarView.indexOfChild(movableSchemeView);
                    if (index >= 0) {
                        calendarView.removeView(movableSchemeView);
                    }
                }
                // 处理拖拽日程的逻辑
                // 1. 获取事件开始时间和结束时间
                long time = 0;
                long startDate = gestureScheme.getStartDate();
                long endDate = gestureScheme.getEndDate();

                LogUtils.checkEmpty("startDateDrag",DateUtils.getInstance().formatTime(startDate, "yyyy-MM-dd HH:mm")+" endDateDrag:"+DateUtils.getInstance().formatTime(endDate, "yyyy-MM-dd HH:mm"));
                // 2. 计算持续时间
                long durationMillis = endDate - startDate;
                long tempTimeInMillis = this.gestureDownCalendar.getTimeInMillis();
                long newTimeInMillis = endCalendar != null ? endCalendar.getTimeInMillis() : tempTimeInMillis;
                // The shift is the distance between the start and end cells, e.g. a drag from the
                // 5th to the 8th gives 3 × 86,400,000 ms; with no end cell it is 0.
                long timeNoZoneInMillis = newTimeInMillis - tempTimeInMillis;
                LogUtils.checkEmpty("timeNoZoneInMillis",tempTimeInMillis+"");
                long noHourMillis  = startDate;
                // For a timed event the time of day is measured from local midnight; for an
                // all-day event noHourMillis equals startDate, so that offset is 0.
                if(gestureScheme.getAllDay()!=1){
                    noHourMillis = getDayStartMillis(startDate);
                }
                // Time of day of the start, e.g. 09:30 gives 34,200,000 ms.
                long hourAndMinuteMillis = startDate - noHourMillis; // 包含时分秒的毫秒数
                time = gestureScheme.getTheFirstMillis();
                LogUtils.checkEmpty("theFirstMillis", time+" theFirstStr:"+DateUtils.getInstance().formatTime(time, "yyyy-MM-dd HH:mm"));
                LogUtils.checkEmpty("startDateDragMillis",startDate+" noHourMillis:"+noHourMillis+" hourAndMinuteMillis:"+hourAndMinuteMillis
                        + " theFirstMillis:"+time);
                    // When getTheFirstMillis differs from startDate, the start's time of day is
                    // added back to it.
                    if(time != startDate){
                        // 时分秒被其他日期修改后重新补上
                        time +=hourAndMinuteMillis;
                    }
                LogUtils.checkEmpty("dragStartDate",time+"");
                // 4. 计算更新的开始时间
                long startDateDragTo =   time +  timeNoZoneInMillis; // 加上无区域时间差
                // 5. 计算结束时间
                long endDateDragTo = startDateDragTo + durationMillis;
                LogUtils.checkEmpty("dragToStartDate",startDateDragTo+" dragToEndDate:"+endDateDragTo);

                LogUtils.checkEmpty("startDateDragTo",DateUtils.getInstance().formatLocalTime(startDateDragTo, "yyyy-MM-dd HH:mm")+" endDateDragTo:"+DateUtils.getInstance().formatLocalTime(endDateDragTo, "yyyyMMdd HH:mm"));

                String startTimeNoZone ;
                String newTimeNoZone ;
                if( gestureScheme.getAllDay() == 1){
                    startTimeNoZone =DateUtils.getInstance().formatAllDayStart(startDate, "yyyyMMdd");
                    newTimeNoZone =DateUtils.getInstance().formatAllDayTarget(startDateDragTo, "yyyyMMdd");
                }else{
                    startTimeNoZone =DateUtils.getInstance().formatLocalTime(startDate, "yyyyMMdd");
                    newTimeNoZone =DateUtils.getInstance().formatLocalTime(startDateDragTo, "yyyyMMdd");
                }
                LogUtils.checkEmpty("startTime",startTimeNoZone);
                // The two are compared only as yyyyMMdd dates, so dropping an event back on its
                // own day reports nothing.
                if(TextUtils.equals(newTimeNoZone,startTimeNoZone)){
                    return;
                }
                notifyDragSchemeFinish( startDateDragTo,endDateDragTo,gestureScheme);
            }

            if (selectedCalendars.size() > 1) {
                Calendar startCalendar = selectedCalendars.get(0);
                Calendar endCalendar1 = selectedCalendars.get(1);
                //对选中时间进行排序，保证0位置永远小于1位置
                if (startCalendar.getTimeInMillis() > endCalendar1.getTimeInMillis()) {
                    Collections.swap(selectedCalendars, 0, 1);
                }
                LogUtils.checkEmpty("timeStartInMillis",selectedCalendars.get(0).getTimeInMillis()+" timeEndInMillis:"+selectedCalendars.get(1).getTimeInMillis());
                CalendarView.n_2 selectionListener = delegate.t0;
                if (selectionListener != null) {
                    selectionListener.onDateSelected(selectedCalendars.get(0),selectedCalendars.get(1));

                }
                postInvalidate();
                // Cleared after the redraw request, so the next draw shows no selection.
                selectedCalendars.clear();
            }
            // Set to 0 so a later tap cannot reuse this gesture's coordinates.
            downX = 0;
            downY = 0;
        } else{

            if(!getOnlyFull()){
                return;
            }
            LogUtils.logDebug("moveReal====="+moveDx);
            LogUtils.logDebug("moveReal====="+moveDy);
            // A swipe needs more than 55 px horizontally and less than 55 px vertically; a
            // rightward swipe (positive moveDx) calls onScrollLast, a leftward one onScrollNext.
            if (Math.abs(moveDx) > 55  && Math.abs(moveDy) < 55) {
                if(moveDx > 0){
                    LogUtils.logDebug("moveReal---===showPreGridData");
                    b.a monthListener = delegate.b;
                    if (monthListener != null) {
                        monthListener.onScrollLast();
                    }
                }else if(moveDx < 0){
                    LogUtils.logDebug("moveReal---===showNextGridData");
                    b.a monthListener = delegate.b;
                    if (monthListener != null) {
                        monthListener.onScrollNext();
                    }
                }

            }
        }
    }
    /**
     * Removes both kinds of pop-up from the FrameLayout two levels up.
     */
    public void removeClickViews(){
        if (schemeClickView != null) {
            ((FrameLayout) getParent().getParent()).removeView(schemeClickView);
        }
        if (taskClickView != null) {
            ((FrameLayout) getParent().getParent()).removeView(taskClickView);
        }
    }
    @Override
    public void onClick(View view) {
     // Acts only when ACTION_UP judged the touch a click and delegate.t is true.
     if(isClickCandidate&&delegate.t){
         handleSchemeClick();
     }
    }
    /**
     * Each notify method forwards to the delegate's month listener and does nothing when it is
     * null.
     */
    public final void notifyCalendarClick(Calendar calendar ){
        b.a monthListener = delegate.b;
        if (monthListener != null) {
            monthListener.onClickCalendar(calendar);
        }
    }
    public final void notifySchemeClick(Calendar.Scheme schemeBean , RectF dragRect){
        b.a monthListener = delegate.b;
        if (monthListener != null) {
            monthListener.onClickScheme(schemeBean,dragRect);
        }
    }
    public final void notifyTodoSchemeClick(Calendar.Scheme schemeBean , RectF dragRect){
        b.a monthListener = delegate.b;
        if (monthListener != null) {
            monthListener.onClickTodoScheme(schemeBean,dragRect);
        }
    }
    public final void notifyTodoCheck(Calendar.Scheme schemeBean, TaskBean taskBean){
        b.a monthListener = delegate.b;
        if (monthListener != null) {
            monthListener.onCheckTodoScheme(schemeBean);
        }
    }

    /**
     * Uses delegate.s0, the same listener whose presence enables long-press drags and move
     * handling.
     */
    public final void notifyDragSchemeFinish( long startDate, long endDate, Calendar.Scheme scheme) {
        CalendarView.k_2 dragListener = delegate.s0;
        if (dragListener != null) {
            dragListener.onDragSchemeFinish( startDate,  endDate, scheme);
        }
    }
    @Override
    public boolean onLongClick(View view) {
        super.onLongClick(view);
        if(!allowLongPress){
            return super.onLongClick(view);
        }
        // A drag starts only when a drag listener exists and the parent is a MonthViewPager or
        // LinearLayout; requestDisallowInterceptTouchEvent keeps the parent from taking the
        // following moves as its own scrolling.
        if (delegate.s0 != null) {
            ViewParent viewParent = getParent();
            if (viewParent instanceof MonthViewPager||viewParent instanceof LinearLayout) {
                viewParent.requestDisallowInterceptTouchEvent(true);
                startLongPressDrag();
            }
        }
        return super.onLongClick(view);
    }

    @Override
    public void drawDayExtras(Canvas canvas, Calendar calendar) {

    }
    /**
     * Today's text, the day numbers and the month labels all use this one color.
     */
    public int getMonthTextColor() {
        return getContext().getColor(R.color.text_color);
    }
    @Override
    public void drawCountText(Canvas canvas, String content, int cx, int cy, Paint countTextPaint) {
        canvas.drawText(content, cx, cy, countTextPaint);
    }

    @Override
    public void refreshStyles() {
        super.refreshStyles();
        // Old bar rectangles are dropped so that taps cannot match bars from an earlier layout;
        // drawSchemeBar records them again on the next draw.
        if(rectSchemeMap.size()>0){
            rectSchemeMap.clear();
        }
        otherMonthDayPaint.setColor(getContext().getColor(R.color.color_112128));
        otherMonthDayPaint.setAlpha(0x66);
        currentMonthDayPaint.setColor(getContext().getColor(R.color.color_112128));
        currentMonthDayPaint.setTextSize(DensityUtil.dip2px(getContext(),10));
        Paint.FontMetricsInt fontMetrics = lunarTextPaint.getFontMetricsInt();
        textHeight =  fontMetrics.bottom -  fontMetrics.top;
        // textHeight is a float, so the halves keep their fractions: top −30, bottom 8 and descent
        // 7 give height 38 and baseline 19 + (19 − 7) = 31.
        textBaseline = textHeight/2 + (textHeight / 2 - fontMetrics.descent);
    }
   }
