/*
 * Feeds a home-screen widget's list through RemoteViewsService. The launcher binds the service and
 * gets a ListRemoteViewsFactory. It calls onDataSetChanged to take DeskTopWidget.targetList, then
 * getCount, and then getViewAt for each row. Each row gets the title, a tinted dot, a progress
 * pill drawn into bitmaps, the percent text and a click fill-in intent with the target's uuid.
 * Both classes are open, so the small widget's service swaps in a four-row factory with its own
 * layout and data source.
 */
package com.rallarex.okrandroid.kr.widget

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.appcompat.content.res.AppCompatResources

import app.util.LogUtils
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

open class TargetListviewService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        // The application context is used; the factory needs it only for the package name and
        // drawable lookups.
        return ListRemoteViewsFactory(application, intent)
    }

    open class ListRemoteViewsFactory(val context: Context,val intent: Intent?) : RemoteViewsFactory {

        /**
         * Starts empty, so getCount returns 0 before the first onDataSetChanged; a null list also
         * counts as 0.
         */
        var targetList: MutableList<TargetListBean>? = mutableListOf()

        override fun onCreate() {
            LogUtils.logDebug("小组件：onCreate()")
        }

        override fun onDataSetChanged() {
            LogUtils.logDebug("onDataSetChanged()")
            // Unlike the small widget's factory, this takes DeskTopWidget.targetList as it is,
            // with no toMutableList copy.
            targetList = DeskTopWidget.targetList
        }

        override fun onDestroy() {

        }

        override fun getCount(): Int {
            return if (targetList != null)
                targetList?.size ?: 0
            else 0
        }

        override fun getViewAt(position: Int): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.item_widget_target)
            // get throws for a position past the end of the list, so rows rely on the framework
            // asking only for positions below getCount.
            targetList?.get(position)?.let {
                view.setTextViewText(R.id.tv_name, it.title)
                //1.圓點顏色
                //準備Drawable
                val drawable = AppCompatResources.getDrawable(context, R.drawable.shape_50r_oval_bg);
                drawable?.setTint(Color.parseColor(it.color))

                drawable?.let { drawable.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) };

                //准备一个bitmap
                val bitmap = Bitmap.createBitmap(16.getDp(), 16.getDp(), Bitmap.Config.RGB_565);

                //把Drawable画到canvas上
                val canvas = Canvas(bitmap);
                // The bitmap is RGB_565, which has no transparency and starts black, so it is
                // painted white before the oval is drawn over it.
                canvas.drawColor(Color.WHITE);
                drawable?.draw(canvas);
                // 把画了图的Canvas生成一个Bitmap, 设置为ImageView的图片
                view.setBitmap(R.id.view_color, "setImageBitmap", bitmap);

                //2.進度/顏色
                view.setTextViewText(R.id.tv_progress, (if (it.totalScore == 0) 0 else (it.currentScore/it.totalScore.toFloat()*100).toInt()).toString() + "%")
                // The percent above shows 0% when totalScore is 0; otherwise it truncates, so 2 of
                // 3 points gives 66.66 and shows as 66%.
                view.setTextColor(R.id.tv_progress, Color.parseColor(it.color))
                val drawable2 = AppCompatResources.getDrawable(context, R.drawable.shape_20r_progress_bg);
                // 255*2/10 is integer math and gives 51, so the pill behind the text is the target
                // color at about 20% opacity.
                drawable2?.setTintList(ColorStateList.valueOf(Color.parseColor(it.color)).withAlpha(255*2/10))
                drawable2?.let { drawable2.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) };
                //准备一个bitmap
                val bitmap2 = Bitmap.createBitmap(40.getDp(), 21.getDp(), Bitmap.Config.RGB_565)

                //把Drawable画到canvas上
                val canvas2 = Canvas(bitmap2);
                canvas2.drawColor(Color.WHITE);
                drawable2?.draw(canvas2)
                // 把画了图的Canvas生成一个Bitmap, 设置为ImageView的图片
                view.setBitmap(R.id.iv_progress, "setImageBitmap", bitmap2);

                //3.設置布局Item點擊跳轉事件
                val fillInIntent = Intent(context, DeskTopWidget::class.java)
                fillInIntent.putExtra(DeskTopWidget.KEY_TARGET_UUID, it.target_uuid)
                // The fill-in intent carries only the uuid; the system merges it into the click
                // template set on the widget's collection view.
                view.setOnClickFillInIntent(R.id.ll_item, fillInIntent)
            }
            return view
        }

        override fun getLoadingView(): RemoteViews? {
            // Returning null lets the launcher show its default loading view while rows are built.
            return null
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemId(position: Int): Long {
            // Every id is 0; because hasStableIds returns false, the framework doesn't treat these
            // ids as identifying rows.
            return 0
        }

        override fun hasStableIds(): Boolean {
            return false
        }
    }
}
