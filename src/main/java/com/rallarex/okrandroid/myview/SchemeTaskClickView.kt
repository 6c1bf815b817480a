/*
 * Draws a task entry on the calendar as a colored rounded rectangle with a check-state icon and a
 * white title, sized exactly to the given Rect. The attached CalendarEventBean supplies the color
 * and title, and its nested task's is_finish field picks the icon and strike-through. The icons
 * are decoded once per view in the property initializers. onDraw reads the bean again on every
 * pass, so a changed finish state appears on the next redraw.
 */
package com.rallarex.okrandroid.myview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.widget.LinearLayout

import calendarutils.CalendarRangeUtils

import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrmanagement.R

@SuppressLint("ViewConstructor")
class SchemeTaskClickView(context: Context,scheme: Calendar.Scheme, private val rect: Rect): LinearLayout(context) {
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mSchemePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Both icons are decoded from resources once per view instance, not on each draw.
     */
    private var selectedUnFinish: Bitmap=BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_uncheck)
    private var selectedFinish: Bitmap=BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_check)
    private var bitmapLeft=0
    private var bitmapTop=0f
    private var space = CalendarRangeUtils.dp2px(context, 1f)
    private var dp0_5 = CalendarRangeUtils.dp2px(context, 0.5f)
    /**
     * The cast throws at construction if the scheme object is not a CalendarEventBean.
     */
    private var taskBean = scheme.obj as CalendarEventBean
    init {
        mSchemePaint.color = Color.WHITE
        mSchemePaint.textSize = 10.dp.toFloat()
        bitmapLeft = space*2+ selectedUnFinish.width
        bitmapTop = (((rect.bottom-rect.top)-selectedUnFinish.height)/2).toFloat()
        setWillNotDraw(false)
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // SRC_IN with white keeps each icon pixel's alpha and replaces its color, so either icon
        // is drawn as a white shape.
        bitmapPaint.colorFilter = PorterDuffColorFilter(
            Color.WHITE, PorterDuff.Mode.SRC_IN)
        bgPaint.color  = Color.parseColor(taskBean.kr_target_color)
        canvas?.drawRoundRect(0f, 0f,
            (rect.right-rect.left).toFloat(), (rect.bottom-rect.top).toFloat(), 1f.dp.toFloat(),1f.dp.toFloat(),bgPaint)
        // A value of 1 counts as finished and any other value, or a null task, counts as
        // unfinished. Because the same paint is reused on every draw, the strike-through flag is
        // set in one branch and explicitly cleared in the other.
        val showBitmap=if (taskBean.taskBean?.is_finish==1) {
            selectedFinish.apply {
                mSchemePaint.flags=mSchemePaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }else{
            selectedUnFinish.apply {
                mSchemePaint.flags=mSchemePaint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
        // The icon sits 1dp from the left and is centered vertically: for a 20px rect and a 12px
        // icon the top is (20 - 12) / 2 = 4.
        canvas?.drawBitmap(showBitmap,
            1.dp.toFloat(),
            ((rect.bottom-rect.top)-showBitmap.height)/2f,
            bitmapPaint)
        // The title starts 2dp plus the icon width from the left, so it always clears the icon
        // whichever bitmap was chosen.
        canvas?.drawText(taskBean.title,
            (2.dp+showBitmap.width).toFloat(),
            Math.abs(mSchemePaint.ascent()+ mSchemePaint.descent())/2+(rect.bottom-rect.top)/2, mSchemePaint)
    }

    /**
     * The parent's measure specs are ignored and the view always takes the rect's exact size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.EXACTLY
        val heightMode = MeasureSpec.EXACTLY
        val width = rect.right - rect.left
        val height = rect.bottom - rect.top
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, widthMode),
            MeasureSpec.makeMeasureSpec(height, heightMode)
        )
    }

    fun getRect(): Rect {
        return rect
    }
}
