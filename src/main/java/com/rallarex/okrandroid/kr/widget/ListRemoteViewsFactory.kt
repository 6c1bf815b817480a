/*
 * Supplies the rows of a home-screen widget list from DeskTopWidget.targetList, showing at most
 * five targets. onCreate inflates an off-screen circular progress layout once, sizes it to 42dp
 * square and creates one shared bitmap and canvas to draw it into, and onDataSetChanged re-reads
 * the list. For each row, getViewAt sets title, colour strip and dates, then reuses that single
 * view, bitmap and canvas: it sets progress, percent text and colours, redraws the view into the
 * bitmap and hands it to RemoteViews. onCreate must run before getViewAt, since the progress view
 * is assigned there.
 */
package com.rallarex.okrandroid.kr.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import app.util.LogUtils

import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.myview.CircularProgressView
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrmanagement.R

open class ListRemoteViewsFactory(val context: Context, val intent: Intent?) :
    RemoteViewsService.RemoteViewsFactory {
    /**
     * Snapshot of DeskTopWidget.targetList, refreshed in onCreate and onDataSetChanged; while
     * null, getCount gives 0 rows.
     */
    var targetList: List<TargetListBean>? = null

    //圆形进度条
    var viewGroup: View = LayoutInflater.from(MyApplication.context).inflate(R.layout.circular_progress_view, null)
    /**
     * Assigned in onCreate; reading it in getViewAt before that throws.
     */
    lateinit var circularProgressView: CircularProgressView
    /**
     * Shared by every row: getViewAt erases it and redraws the progress layout into it for each
     * position.
     */
    var bitmap: Bitmap?=null
    var canvas: Canvas?=null

    override fun onCreate() {
        targetList = DeskTopWidget.targetList
        //进度
        circularProgressView = viewGroup.findViewById(R.id.kr_progress) as CircularProgressView

        //提前先在控件中设置大小值，后面的canvas.draw才能画出来
        viewGroup.measure(
            View.MeasureSpec.makeMeasureSpec(getDp(42), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(getDp(42), View.MeasureSpec.EXACTLY)
        )
        // Places the view at 0,0 with the measured 42dp size, so its draw lands inside the bitmap
        // below.
        viewGroup.layout(0,0, getDp(42), getDp(42))
        //创建一个bitmap
        bitmap = Bitmap.createBitmap(getDp(42), getDp(42), Bitmap.Config.ARGB_8888)
        // The draw filter turns on anti-aliasing and bitmap filtering for every draw made through
        // this canvas.
        canvas = Canvas(bitmap!!).apply {
            //抗锯齿
            this.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        }
        
    }

    override fun onDataSetChanged() {
        LogUtils.logDebug("小组件：onDataSetChanged()")


        targetList = DeskTopWidget.targetList
    }

    override fun onDestroy() {

    }

    /**
     * Returns the list size capped at five, e.g. 8 targets give 5 rows, 3 give 3, a null list
     * gives 0.
     */
    override fun getCount():Int {
        if (targetList != null) {
            if (targetList!!.size > 5)
                return 5
            else if (targetList != null) {
                return targetList!!.size
            }
        }
        return 0
    }

    override fun getViewAt(position: Int): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.item_widget_target)
        // With a null list the row keeps the layout defaults, with no text, images or click
        // intent.
        targetList?.get(position)?.let {
            remoteViews.setTextViewText(R.id.tv_target_name, it.title)
            //设置目标标签颜色
            val drawable = AppCompatResources.getDrawable(context, R.drawable.widget_shape_4r_bg)
            // it.color must be a string Color.parseColor accepts, otherwise it throws; the same
            // string colours the text and ring below.
            drawable?.setTint(Color.parseColor(it.color))
            drawable?.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
            // RGB_565 has no alpha channel, so the strip is filled white before the tinted shape
            // is drawn over it.
            val bitmap = Bitmap.createBitmap(getDp(4), getDp(16), Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            drawable?.draw(canvas)
            remoteViews.setBitmap(R.id.view_target_color, "setImageBitmap", bitmap)

            // Shows begin and end dates joined by a hyphen.
            remoteViews.setTextViewText(R.id.tv_date, "${it.begin_date}-${it.end_date}")
            //设置进度
            circularProgressView.progress =
                if (it.totalScore.toFloat() == 0f) 0f
                else (it.currentScore.toFloat() / it.totalScore * 100).toFloat()

            // The percent text is computed from the progress set just above, e.g. 3 of 4 points
            // gives 75; a zero total gives 0, with no division.
            val textView: TextView = viewGroup.findViewById(R.id.tv_progress)
            // toInt truncates, so 66.67 shows as "66%"; the span then shrinks only the last
            // character, the percent sign.
            val spannableString = SpannableString("${circularProgressView.progress.toInt()}%")
            //把%号变小一点
            spannableString.setSpan(
                RelativeSizeSpan(0.7f),
                spannableString.length - 1,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.text = spannableString
            textView?.invalidate()
            LogUtils.logDebug("小组件进度：${textView?.text}")
            textView.setTextColor(Color.parseColor(it.color))
            circularProgressView.setProgColor(it.color.getColorResByHexColor())
            circularProgressView.setGradientColors(
                it.color.getColorResByHexColor(),
                it.color.getColorResByHexColor().getBgColorByTextColor()
            )

            //把进度布局画到bitmap上
            this.canvas?.saveLayer(0f, 0f, this.bitmap!!.width.toFloat(), this.bitmap!!.height.toFloat(), null);
            // The bitmap is shared across rows, so the previous row's drawing is cleared before
            // this one is drawn.
            this.bitmap!!.eraseColor(Color.TRANSPARENT)

            viewGroup.draw(this.canvas)
            if (this.bitmap!!.isRecycled) {
                this.bitmap = Bitmap.createBitmap(
                    getDp(42),
                    getDp(42),
                    Bitmap.Config.ARGB_8888
                )
            }
            remoteViews.setImageViewBitmap(
                R.id.iv_progress,
                this.bitmap
            )
            // Pops the layer saved above, returning the canvas to its initial save level for the
            // next row.
            this.canvas?.restoreToCount(1);

            //------------------------------点击跳转-------------------------------
            val intent = Intent(context, DeskTopWidget::class.java)
            intent.putExtra(DeskTopWidget.KEY_TARGET_UUID, it.target_uuid)
            remoteViews.setOnClickFillInIntent(
                R.id.rl_item,
                intent
            )
        }
        return remoteViews
    }

    /**
     * Null lets the widget host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * Every row uses the single item_widget_target layout.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * The row position serves as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
