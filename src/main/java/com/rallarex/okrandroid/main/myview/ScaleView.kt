/*
 * Draws a percentage ruler: 101 ticks span the width less 12dp on each side, and every fifth tick
 * is longer. A pointer bitmap and a rounded label showing the ratio as a percentage are drawn over
 * it. setScaleData or setScaleRatio set the ratio, and a ratio above 0.5 uses the left bitmap with
 * the label to its left, otherwise the right bitmap with the label to its right. onMeasure forces
 * the height to the left bitmap's height, so the bitmaps must be decoded before measuring.
 */
package com.rallarex.okrandroid.main.myview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rallarex.okrandroid.R
import com.rallarex.okrmanagement.R as ManagementR

class ScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var scalePointBg: Int
    private var scaleTxtSize: Float

    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintTextBg = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintBg = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fraction of the scale. With uWidth 200px and dp4 8.5px, ratio 0.5 puts the pointer at x
     * 108.5.
     */
    private var ratio = 0f
    private val mRectF = RectF()
    private val txtBgRectF = RectF()

    /**
     * All dp sizes are converted to pixels once, at construction, through dpToPx.
     */
    private val dp12 = dpToPx(12f, this)  //刻度左右的空出宽度
    private val dp13 = dpToPx(13f, this)
    private val dp16 = dpToPx(16f, this)
    private val dp42 = dpToPx(42f, this)
    private val dp4 = dpToPx(4f, this)
    private val dpLine = dpToPx(8f, this)
    private val pointBitmapLeft: Bitmap
    private val pointBitmapRight: Bitmap

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ScaleView)
        // styleable indexes: 0 = point background color, 1 = text size
        scalePointBg = ta.getColor(0, 0)
        // getDimension returns pixels, and 10f is used only when the attribute is absent.
        scaleTxtSize = ta.getDimension(1, 10f)
        ta.recycle()
        paintText.textSize = scaleTxtSize
        paintTextBg.color = scalePointBg
        initPaint()
        pointBitmapLeft = BitmapFactory.decodeResource(resources, ManagementR.drawable.ic_scale_point_left)
        pointBitmapRight = BitmapFactory.decodeResource(resources, ManagementR.drawable.ic_scale_point_right)


    }

    private fun getRatioStr(ratio: Float): String {
        // 1.0 gives "100.0", then take(4) gives "100.", and the dot is dropped, giving "100%". 0.5
        // gives "50.0%".
        return (ratio * 100).toString().take(4).removeSuffix(".") + "%"
    }


    private fun initPaint() {
        paint.color = Color.parseColor("#FFFFFF")
        paint.style = Paint.Style.FILL // 实线
        paint.isAntiAlias = true // 画笔为抗锯齿
        paint.isDither = true
        paint.strokeWidth = dpToPx(0.5f, this)
        paintBg.color = Color.parseColor("#FFD26E81")
        paintBg.style = Paint.Style.FILL // 实线
        paintBg.isAntiAlias = true // 画笔为抗锯齿
        paintBg.isDither = true
        paintText.color = Color.parseColor("#FFFFFF")

        paintTextBg.style = Paint.Style.FILL // 实线
        paintTextBg.isAntiAlias = true // 画笔为抗锯齿
        paintTextBg.isDither = true
    }


    override fun onDraw(canvas: Canvas) {
        // 绘制刻度
        val uWidth = width - dp12 * 2
        // At density 2, dp12 is 24.5px, so a 249px-wide view gives uWidth 200 and ticks 2px apart.
        val pWith = uWidth / 100f  //每个小刻度的长度

        // Long ticks rise 8dp from the bottom edge and short ticks rise 4dp.
        val lineAbY = height - dpLine
        val lineBbY = height - dpLine / 2
        for (i in 0..100) {
            val eachAbX = dp12 + pWith * i
            // Indices 0, 5, … 100 give 21 long ticks.
            if (i % 5 == 0) {
                canvas.drawLine(eachAbX, lineAbY, eachAbX, height.toFloat(), paint)
            } else {
                canvas.drawLine(eachAbX, lineBbY, eachAbX, height.toFloat(), paint)
            }
        }
        // 绘制分数
        val currentX = pWith * 100 * ratio + dp4
        // The label band starts at a fixed fraction of the view height and is 16dp tall.
        val pointY = height * 0.7708333f
        txtBgRectF.top = pointY
        txtBgRectF.bottom = pointY + dp16
        val txt = getRatioStr(ratio)
        //根据坐标原点计算 计算出文本居中点为原点的坐标值 x/2 y/2

        val baseLine = txtBgRectF.centerY() + (paintText.fontMetrics.descent - paintText.fontMetrics.ascent) / 2 - paintText.fontMetrics.descent
        val textWidth = paintText.measureText(txt)
        var textX = 0f
        // Half the spare width inside the 42dp label, used to center the text horizontally.
        val offsetX = (dp42- textWidth) / 2
        if (ratio > 0.5f) {
            canvas.drawBitmap(pointBitmapLeft, currentX, 0f, paintTextBg)
            txtBgRectF.left = currentX - dp42
            txtBgRectF.right = currentX
            textX = currentX - textWidth - offsetX //文字的左下角坐标
        } else {
            canvas.drawBitmap(pointBitmapRight, currentX, 0f, paintTextBg)
            // The label is placed 16dp past the pointer's x, then spans 42dp.
            txtBgRectF.left = currentX + dp16
            txtBgRectF.right = currentX + dp16 + dp42
            textX = currentX + dp16 + offsetX
        }
        // The label band uses paintTextBg, so it takes the same color set by setScaleData.
        canvas.drawRoundRect(txtBgRectF, dp16, dp16, paintTextBg)
        canvas.drawText(txt, textX, baseLine, paintText)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //不论最小值是多少  这里测量的是指定的维度 设置的最小尺寸不生效
        setMeasuredDimension(measuredWidth, pointBitmapLeft.height)
    }

    fun setColor(color: String) {
        // Recolors the ticks. Color.parseColor throws IllegalArgumentException for an unparseable
        // string.
        paint.color = Color.parseColor(color)
        invalidate()
    }

    /**
     * 设置 蒙层颜色  进度  进度 字体的底色

     */
    fun setScaleData(colors: Int, ratio: Float) {
        paintTextBg.color = colors
        // SRC_IN tints the pointer bitmap, drawn with paintTextBg, to this color.
        paintTextBg.colorFilter = PorterDuffColorFilter(colors, PorterDuff.Mode.SRC_IN)
        this.ratio = ratio
        invalidate()
    }

    /**
     * 设置 进度
     */
    fun setScaleRatio(ratio: Float) {
        // The value is stored as given, and getRatioStr and the pointer position follow it
        // directly.
        this.ratio = ratio
        invalidate()
    }

    /**
     * dp→px
     */
    private fun dpToPx(dp: Float, context: ScaleView): Float {
        val scale = context.resources.displayMetrics.density
        // The 0.5 is added, but the result is returned as a Float and never truncated.
        return (dp * scale + 0.5f)
    }
}
