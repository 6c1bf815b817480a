/*
 * Renders a home-screen widget that shows one target record for each placed widget id. onUpdate
 * reads the size options first, then loads each id's target from the database on an IO thread and
 * fills a RemoteViews on the main thread. showUI writes the title, the date range and the days
 * left. It then draws an inflated progress layout, which is never attached to a window, into a
 * 52dp bitmap held in fields. That bitmap is reused for every id. Every broadcast this provider
 * receives ends in a full refresh through the private onUpdate overload.
 */
package com.rallarex.okrandroid.kr.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView

import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.myview.CircularProgressView
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import app.util.DateUtils
import app.util.LogUtils

import com.bumptech.glide.load.MultiTransformation

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.Calendar

open class SingleEventWidget : AppWidgetProvider() {
    var minWidth: Int? = null
    var maxHeight: Int? = null
    /**
     * Inflated once for each provider instance with no parent. Because it is never attached,
     * showUI must measure and lay it out by hand before draw() produces anything.
     */
    var viewGroup: View = LayoutInflater.from(MyApplication.context).inflate(R.layout.circular_progress_view_single, null)
    lateinit var circularProgressView: CircularProgressView
    private val appWidgetManager = AppWidgetManager.getInstance(MyApplication.instance)
    /**
     * canvas and bitmap are created together in showUI on first use. A null canvas means that
     * setup has not run yet.
     */
    var canvas: Canvas? = null
    var bitmap: Bitmap? = null

    private fun getEventBgBitmap(appWidgetManager: AppWidgetManager, widgetId: Int, daysTb: TargetListBean, context: Context, views: RemoteViews) {
        MultiTransformation(CenterCrop(), RoundedCorners(getDp(11.0f)))
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    /**
     * Reads an option value from the first widget id of this provider class and converts it to
     * pixels with dip, despite the method name. At least one widget must be placed, because it
     * indexes [0]. A missing key gives 0, which onUpdate treats as not ready.
     */
    private fun getWidgetSizeInDp(key: String): Int {
        val thisWidgetComponentName = ComponentName(MyApplication.instance.packageName, javaClass.name)
        val appWidgetIds =
            appWidgetManager.getAppWidgetIds(thisWidgetComponentName)
        val options = appWidgetManager.getAppWidgetOptions(appWidgetIds[0])
        // 通过Bundle获取键对应的值
        return dip(
            MyApplication.instance,
            options.getInt(
                key,
                0
            )
        )
    }

    /**
     * Multiplies by screen density and truncates. For example, 100 at density 2.75 gives 275.
     */
    private fun dip(context: Context, value: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (value * scale).toInt()
    }

    /**
     * Portrait uses the minimum width and landscape uses the maximum width, the reverse of how
     * getWidgetHeight picks heights.
     */
    private fun getWidgetWidth(isPortrait: Boolean): Int {
        return if (isPortrait) getWidgetSizeInDp("appWidgetMinWidth") else {
            getWidgetSizeInDp("appWidgetMaxWidth")
        }
    }

    /**
     * Open so that subclasses can render the same data into another layout.
     */
    open fun getLayout(): Int {
        return R.layout.widget_single_target
    }


    /**
     * Shrinks only the first occurrence of scaleText to a third of the size. scaleText must occur
     * in spannable, or indexOf returns -1 and the span range is invalid.
     */
    private fun scaleTopText(spannable: SpannableStringBuilder, scaleText: String) {
        spannable.setSpan(
            RelativeSizeSpan(0.33f),
            spannable.indexOf(scaleText),
            spannable.indexOf(scaleText) + scaleText.length,
            0
        )
    }

    /**
     * Adds 1 because Calendar.MONTH is zero-based. No zero padding is applied, so March 5 is
     * written with month 3 and day 5.
     */
    @SuppressLint("SetTextI18n")
    private fun getDate(calendar: Calendar): String {
        return "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${
            calendar.get(
                Calendar.DAY_OF_MONTH
            )
        }"
    }

    private fun bindOnClickListener(context: Context, daysTb: TargetListBean?, views: RemoteViews, widgetId: Int) {

    }

    private fun setAllTextViewWhiteColor(views: RemoteViews, context: Context) {
    }

    /**
     * Portrait uses the maximum height and landscape uses the minimum height.
     */
    private fun getWidgetHeight(isPortrait: Boolean): Int {
        return if (isPortrait) getWidgetSizeInDp("appWidgetMaxHeight") else {
            getWidgetSizeInDp("appWidgetMinHeight")
        }
    }

    private val disposable = CompositeDisposable()

    /**
     * The radius is in dp and converted with getDp. The rounded rect is drawn in color first. The
     * bitmap is then composited with SRC_IN, so its pixels are kept only where the shape has
     * alpha.
     */
    private fun setCorner(bitmap: Bitmap, radius: Float, color: Int) {
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, getDp(radius).toFloat(), getDp(radius).toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
    }

    /**
     * With a record, this ends with getEventBgBitmap, which pushes views via updateAppWidget. With
     * null it only calls bindOnClickListener, so the caller must push views itself.
     */
    private fun showUI(
        daysTb: TargetListBean?,
        views: RemoteViews,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        context: Context
    ) {
        if (daysTb != null) {
            views.setTextViewText(R.id.tv_target_name, daysTb.title)
            // daysTb.color must be a string Color.parseColor accepts, such as "#RRGGBB", or this
            // throws. The same value colours the progress text and the ring below.
            views.setTextColor(R.id.tv_day_num, Color.parseColor(daysTb.color))
            // Dashes in both dates become dots, and the two dates are joined with a dash.
            views.setTextViewText(
                R.id.tv_day_date,
                "${daysTb.begin_date.replace("-", ".")}-${daysTb.end_date.replace("-", ".")}"
            )
            // Counts whole days left until the last second of end_date, truncated toward zero. For
            // example, 36 hours left gives 1, and under 24 hours gives 0; the target has ended only
            // once that last second has passed.
            val millisUntil =
                DateUtils.parseMillisWithPattern(
                    "${daysTb.end_date} 23:59:59",
                    "yyyy-MM-dd HH:mm:ss"
                ) - System.currentTimeMillis()
            val daysUntil = millisUntil / 1000 / 60 / 60 / 24
            // Branches on millisUntil rather than daysUntil, so on the last day the count still
            // shows as 0 instead of the ended text.
            if (millisUntil > 0) {
                views.setViewVisibility(R.id.tv_day_until, View.VISIBLE)
                views.setViewVisibility(R.id.tv_day_num, View.VISIBLE)
                views.setTextViewText(R.id.tv_day_title, "还有")
                views.setTextViewText(R.id.tv_day_num, "$daysUntil")
            } else {
                views.setTextViewText(R.id.tv_day_title, "已结束")
                views.setViewVisibility(R.id.tv_day_num, View.GONE)
                views.setViewVisibility(R.id.tv_day_until, View.GONE)
            }
            // One-time setup: measure and lay out the view tree at exactly 52dp square so it has
            // bounds. Then create a bitmap of the same size and a canvas with anti-aliasing and
            // bitmap filtering.
            if (canvas == null) {
                circularProgressView = viewGroup.findViewById(R.id.kr_progress)
                viewGroup.measure(
                    View.MeasureSpec.makeMeasureSpec(getDp(52), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getDp(52), View.MeasureSpec.EXACTLY)
                )
                viewGroup.layout(0, 0, getDp(52), getDp(52))
                bitmap =
                    Bitmap.createBitmap(
                        getDp(52),
                        getDp(52),
                        Bitmap.Config.ARGB_8888
                    )
                canvas = Canvas(this.bitmap!!).apply {
                    drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                }
            }
            // Float division: 3 of 4 gives 75. A zero totalScore gives 0.
            circularProgressView.progress =
                if (daysTb.totalScore == 0) 0f else daysTb.currentScore.toFloat()/daysTb.totalScore * 100
            val progressView = viewGroup.findViewById<TextView>(R.id.tv_progress)
                // The text truncates the float progress, so 66.67 shows as "66%".
                val progress = circularProgressView.progress.toInt().toString() + "%"
                val spannableString = SpannableString(progress)
                // Shrinks only the last character, the "%" sign, to 70% size.
                spannableString.setSpan(
                    RelativeSizeSpan(0.7f),
                    spannableString.length - 1,
                    spannableString.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            // The text is set on the off-screen TextView, so it appears in the drawn bitmap rather
            // than in the RemoteViews.
            progressView.text = spannableString
            progressView.invalidate() // 刷新视图
            LogUtils.logDebug("小组件进度：" + progressView.text)
            progressView.setTextColor(Color.parseColor(daysTb.color))
            // The hex colour is converted by extension functions. The gradient runs from that
            // colour to the background colour derived from it.
            circularProgressView.setProgColor(daysTb.color.getColorResByHexColor())
            circularProgressView.setGradientColors(
                daysTb.color.getColorResByHexColor(),
                daysTb.color.getColorResByHexColor().getBgColorByTextColor()
            )
            // 每一次更新之前要记得把之前的记录清除掉，save之前的位置，等下会用restore恢复回来
            canvas?.saveLayer(
                0f,
                0f,
                this.bitmap!!.width.toFloat(),
                this.bitmap!!.height.toFloat(),
                null
            )
            // Clears the shared bitmap so the ring drawn for a previous widget id does not show
            // under this one.
            this.bitmap!!.eraseColor(Color.TRANSPARENT)
            // Draws the whole laid-out tree, both ring and percentage text, into the bitmap
            // through the shared canvas.
            viewGroup.draw(canvas)
            if (this.bitmap!!.isRecycled) {
                bitmap = Bitmap.createBitmap(getDp(52), getDp(52), Bitmap.Config.ARGB_8888)
            }
            // Hands the freshly drawn bitmap to this id's RemoteViews before the canvas state is
            // restored.
            views.setImageViewBitmap(R.id.iv_progress, this.bitmap)
            //恢复之前做的处理
            canvas?.restoreToCount(1)
            // Performs the updateAppWidget call for this id on the record path.
            getEventBgBitmap(appWidgetManager, widgetId, daysTb, context, views)
        } else {
            bindOnClickListener(context, null, views, widgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Cancels any database loads still pending in this instance.
        disposable.dispose()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget actions. A refresh follows for every intent
        // regardless of its action.
        super.onReceive(context, intent)
        onUpdate(context)
    }

    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        // isPortrait is fixed to true, so the width comes from the minimum width and the height
        // from the maximum height. A zero value means the launcher has not reported sizes yet, so
        // nothing is drawn.
        if (appWidgetIds.isEmpty()) return
        val isPortrait = true
        minWidth = getWidgetWidth(isPortrait)
        maxHeight = getWidgetHeight(isPortrait)
        if (minWidth == 0 || maxHeight == 0) {
            return
        }
        // Drops loads still in flight from an earlier update, so a late result cannot overwrite
        // newer views.
        disposable.clear()
        for (appWidgetId in appWidgetIds) {
            // Runs one pipeline per id: a database lookup on the IO scheduler, then rendering on
            // the main thread.
            disposable.add(Observable.just(appWidgetId)
                .map { id: Int ->
                    val daysTb = DbSelectTool.selectTargetByWidget(
                        id
                    )
                    Pair(id, daysTb)
                }
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The lookup returns a Null marker when no target is bound to this id. A blank
                    // layout is then pushed here, because showUI's null path does not push views.
                    if (it.second is Null) {
                        val widgetId = it.first
                        val views = RemoteViews(context.packageName, getLayout())
                        showUI(null, views, appWidgetManager, widgetId, context)
                        appWidgetManager.updateAppWidget(widgetId, views)
                    } else {
                        val views = RemoteViews(context.packageName, getLayout())
                        val daysTb = it.second as TargetListBean
                        val widgetId = it.first
                        showUI(daysTb, views, appWidgetManager, widgetId, context)
                    }
                })
        }
    }

    /**
     * Uses javaClass, so a subclass refreshes the ids registered under its own class name.
     */
    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val thisWidget = ComponentName(context, javaClass.name)
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(thisWidget))
    }


}
