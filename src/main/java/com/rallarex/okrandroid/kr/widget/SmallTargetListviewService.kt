/*
 * Supplies the rows of the small home-screen widget's list. The service hands the launcher a
 * factory. After each onDataSetChanged copies SmallDestTopWidget.targetList, the factory reports
 * at most four rows and builds each row as RemoteViews: the title, a tinted color bar, a
 * percentage with a tinted pill behind it, and a click fill-in intent carrying the target's uuid.
 * Both images are drawn into bitmaps in code, and those bitmaps are set on the row's image views.
 */
package com.rallarex.okrandroid.kr.widget

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.RemoteViews

import androidx.appcompat.content.res.AppCompatResources

import app.util.LogUtils
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

class SmallTargetListviewService : TargetListviewService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return SmallListRemoteViewsFactory(application, intent)
    }


    class SmallListRemoteViewsFactory(context: Context,intent: Intent?) : ListRemoteViewsFactory(context,intent) {
        override fun getCount(): Int {
            // Caps the list at four rows: 7 targets give 4, 3 give 3, and a null list gives 0.
            return if (targetList != null && (targetList?.size ?: 0) > 4)
                4
            else if(targetList != null)targetList!!.size else 0
        }

        override fun getViewAt(position: Int): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.item_small_widget_target)
            targetList?.get(position)?.let { targetItem ->
                view.setTextViewText(R.id.tv_target_name, targetItem.title)
                //1.目標顏色
                //準備Drawable
                val drawable = AppCompatResources.getDrawable(context, R.drawable.widget_shape_4r_bg);
                // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
                // a bad color string fails this whole row.
                drawable?.setTint(Color.parseColor(targetItem.color))

                drawable?.let { drawable.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) };

                //准备一个bitmap
                val bitmap = Bitmap.createBitmap(4.getDp(), 16.getDp(), Bitmap.Config.RGB_565);

                //把Drawable画到canvas上
                val canvas = Canvas(bitmap);
                // A new RGB_565 bitmap has no alpha channel and starts black, so it is filled
                // white first; any part the drawable leaves undrawn then shows white instead of
                // black.
                canvas.drawColor(Color.WHITE);
                drawable?.draw(canvas);
                // 把画了图的Canvas生成一个Bitmap, 设置为ImageView的图片
                view.setBitmap(R.id.view_target_color, "setImageBitmap", bitmap);

                //2.進度/顏色
                view.setTextViewText(R.id.tv_progress, (targetItem.currentScore/targetItem.totalScore.toFloat()*100).toInt().toString() + "%")
                // The percentage above is truncated, not rounded: 3 of 8 points gives 37.5, which
                // is shown as 37%.
                view.setTextColor(R.id.tv_progress,Color.parseColor(targetItem.color))
                val drawable2 = AppCompatResources.getDrawable(context, R.drawable.shape_20r_progress_bg);
                // withAlpha(255*2/10) uses integer math, 510/10 = 51, so the pill background is
                // the target color at about 20% opacity.
                drawable2?.setTintList(ColorStateList.valueOf(Color.parseColor(targetItem.color)).withAlpha(255*2/10))
                drawable2?.let { drawable2.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) };
                //准备一个bitmap
                val bitmap2 = Bitmap.createBitmap(40.getDp(), 21.getDp(), Bitmap.Config.RGB_565)
                //把Drawable画到canvas上
                val canvas2 = Canvas(bitmap2)
                canvas2.drawColor(Color.WHITE);
                drawable2?.draw(canvas2)
                // 把画了图的Canvas生成一个Bitmap, 设置为ImageView的图片
                view.setBitmap(R.id.iv_progress, "setImageBitmap", bitmap2)

                // Only the uuid travels in this fill-in intent; the system merges it into the
                // pending-intent template held by the widget's list view, so a tap on rl_item
                // fires that template with KEY_TARGET_UUID added.
                val fillInIntent = Intent(context, DeskTopWidget::class.java)
                fillInIntent.putExtra(DeskTopWidget.KEY_TARGET_UUID, targetItem.target_uuid)
                view.setOnClickFillInIntent(R.id.rl_item, fillInIntent)
            }
            return view
        }

        override fun onDestroy() {

        }

        override fun onDataSetChanged() {
            LogUtils.logDebug("小组件：onDataSetChanged()")
            // toMutableList builds a new list, so later edits to SmallDestTopWidget.targetList
            // don't reach the rows until the next onDataSetChanged.
            targetList = SmallDestTopWidget.targetList?.toMutableList()
        }
    }
}
