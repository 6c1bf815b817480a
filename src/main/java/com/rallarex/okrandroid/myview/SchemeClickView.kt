/*
 * Draws one calendar scheme entry as a filled rounded rectangle with its title in white, sized
 * exactly to the Rect passed in. The scheme's attached object supplies both the fill color and the
 * title. onMeasure fixes the view to the rect's width and height, and onDraw paints within those
 * same bounds starting at the view's own origin.
 */
package com.rallarex.okrandroid.myview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.widget.LinearLayout

import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.tool.dp

@SuppressLint("ViewConstructor")
class SchemeClickView constructor(
    context: Context,scheme: Calendar.Scheme, rect: Rect): LinearLayout(context) {
    /**
     * The scheme object must be a CalendarEventBean; any other type makes this cast throw when the
     * view is constructed.
     */
    private val taskBean = scheme.obj as CalendarEventBean
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mSchemePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect: Rect

    init {
        mSchemePaint.color = Color.WHITE
        mSchemePaint.textSize = 10.dp.toFloat()
        this.rect=rect
        // LinearLayout skips onDraw by default, so this flag is needed for the background and
        // title to appear.
        setWillNotDraw(false)
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bitmapPaint.colorFilter = PorterDuffColorFilter(
            Color.WHITE, PorterDuff.Mode.SRC_IN)
        // The color string is parsed on every draw, and Color.parseColor throws if it is not a
        // valid color string.
        bgPaint.color  = Color.parseColor(taskBean.kr_target_color)
        canvas?.drawRoundRect(0f, 0f,
            (rect.right-rect.left).toFloat(), (rect.bottom-rect.top).toFloat(), 1f.dp.toFloat(),1f.dp.toFloat(),bgPaint)
        // Baseline is |ascent + descent| / 2 plus half the height, which centers the text
        // vertically; with ascent -10, descent 3 and height 20 it gives 3.5 + 10 = 13.5.
        canvas?.drawText(taskBean.title,
            2.dp.toFloat(),
            Math.abs(mSchemePaint.ascent()+ mSchemePaint.descent())/2+(rect.bottom-rect.top)/2, mSchemePaint)
    }

    /**
     * The parent's specs are ignored: the size is always the rect's width and height, measured
     * EXACTLY.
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
