/*
 * Binds one TaskBean to an item_task row in an adapter with a single layout. convert derives one
 * accent colour from kr_target_color and reuses it for the row background, the colour marker and
 * the score and target chips. It marks finished rows with a check icon and a dimmed title, and
 * builds the date text and its colour from the begin_time and end_time strings, which hold
 * seconds. Rows are recycled, so each view property is set on every path and no value from an
 * earlier task stays behind.
 */
package com.rallarex.okrandroid.main.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import app.util.DateUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

class TaskAdapter : BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task) {

    override fun convert(holder: BaseViewHolder, item: TaskBean) {
        val color = getColorResByHexColor(item.kr_target_color ?: "")
        // is_finish == 0 means unfinished; any other value counts as finished here and in the
        // title and date colours below.
        holder.getView<AppCompatImageView>(R.id.item_task_status).setImageResource(if (item.is_finish == 0) R.drawable.icon_no_select else R.drawable.icon_select)
        holder.getView<TextView>(R.id.item_task_title).apply {
            text = item.title
            // Assigning flags replaces all of them. An unfinished row gets anti-aliasing only, and
            // a finished row gets strike-through with anti-aliasing.
            paint.flags = if (item.is_finish == 0) Paint.ANTI_ALIAS_FLAG else Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            setTextColor(if (item.is_finish == 0) MyApplication.context.getColor(R.color.text_color) else MyApplication.context.getColor(R.color.text_color_70))
        }

        holder.getView<ShapeableImageView>(R.id.item_task_bg).backgroundTintList = getColorStateList(color)
        holder.getView<AppCompatImageView>(R.id.item_task_color).imageTintList = getColorStateList(color)

        // Times are seconds strings, and multiplying by 1000 gives milliseconds: "1700000000"
        // becomes 1700000000000. A null or empty string gives no time, and a non-empty value must
        // be a decimal number because toLong throws otherwise.
        val beginTime = if (TextUtils.isEmpty(item.begin_time)) null else DateUtils.getInstance().toTimeModel(item.begin_time.toLong() * 1000)
        val endTime = if (TextUtils.isEmpty(item.end_time)) null else DateUtils.getInstance().toTimeModel(item.end_time.toLong() * 1000)
        if (null != beginTime) {
            // The recurring branch leaves the end side blank when end_time is empty.
            if (item.is_recurrence == 0) {
                //单次任务直接显示开始时间
                holder.setText(R.id.item_task_date, beginTime.showTime)
            } else {
                //重复任务时间带日期
                holder.setText(
                    R.id.item_task_date,
                    DateUtils.getInstance().formatMillis(item.begin_time.toLong() * 1000, "yyyy.MM.dd HH:mm") + " ~ " + (if (endTime == null) "" else DateUtils.getInstance().formatMillis(item.end_time.toLong() * 1000, "yyyy.MM.dd HH:mm"))
                )
            }
            // Warm marks an unfinished task that is due. A one-off task (is_recurrence == 0) turns
            // warm once beginTime is not in the future. A recurring one turns warm once endTime is
            // missing or not in the future. Every finished task is dimmed.
            holder.setTextColor(
                R.id.item_task_date, ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish == 0 && (!beginTime.isFuture || item.is_recurrence != 0) && (!(endTime != null && endTime.isFuture) || item.is_recurrence == 0)) R.color.text_color_warm
                    else R.color.text_color_70
                )
            )
        } else {
            // Resets both the text and its colour, so a recycled row shows no stale date.
            holder.setText(R.id.item_task_date, "")
            holder.setTextColor(R.id.item_task_date, ContextCompat.getColor(MyApplication.context, R.color.text_color_70))
        }
        holder.setText(R.id.item_task_kr, item.kr_title)
        holder.getView<TextView>(R.id.item_task_repeat_count).apply {
            text = if (item.repeatCount > 0) "${item.repeatCount}" else ""
            // Only is_recurrence == 1 shows the counter, although the date branch treats any
            // non-zero value as recurring.
            visibility = if (item.is_recurrence == 1) View.VISIBLE else View.GONE
        }
        holder.getView<TextView>(R.id.item_task_score).apply {
            text = "完成+${item.score}分"
            setTextColor(getColorStateList(color))
            // withAlpha takes 0 to 255, so 25 * 2 + 1 = 51 is about 20% opacity of the derived
            // background colour.
            backgroundTintList = getColorStateList(getBgColorByTextColor(color))?.withAlpha(25 * 2 + 1)
        }
        holder.getView<TextView>(R.id.item_task_target).apply {
            setTextColor(getColorStateList(color))
            // 51 * 2 = 102, about 40% opacity, so this chip is stronger than the score and
            // target-title chips.
            backgroundTintList = getColorStateList(getBgColorByTextColor(color))?.withAlpha(51 * 2)
        }
        holder.getView<TextView>(R.id.item_task_target_title).apply {
            text = item.kr_target_title
            setTextColor(getColorStateList(color))
            backgroundTintList = getColorStateList(getBgColorByTextColor(color))?.withAlpha(25 * 2 + 1)
        }
    }

}
