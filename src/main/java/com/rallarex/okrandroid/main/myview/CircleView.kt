/*
 * Draws a filled circle centered in the view, with the radius set to half the view's width. The
 * fill color is read from the first CircleView styleable attribute at inflation, and setCircleBg
 * can replace it later and redraw.
 */
package com.rallarex.okrandroid.main.myview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.rallarex.okrandroid.R

class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
        initTypeArray(context, attrs)
    }


    private fun initTypeArray(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView)
        // first attribute of the CircleView styleable: the circle's fill color
        val circleBg = typedArray.getColor(0, 0)
        // The color is copied into a local before recycle, because the TypedArray must not be read
        // after it is recycled.
        typedArray.recycle()
        paint.color = circleBg
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Halving by shr 1 means a 100 by 60 view draws its circle at (50, 30) with radius 50.
        canvas.drawCircle((this.width shr 1).toFloat(), (this.height shr 1).toFloat(), (this.width shr 1).toFloat(), paint)
    }

    fun setCircleBg(@ColorInt circleBg: Int) {
        paint.color = circleBg
        // Without invalidate the new color would not show until something else triggers a redraw.
        invalidate()
    }
}
