/*
 * Binds TaskBean rows for a list grouped by label, choosing one of two layouts for each row by
 * whether kr_title is empty. Rows with a key-result title use the full item_task layout and are
 * filled by convertEventView, which repeats TaskAdapter's binding except that a recurring date
 * shows the " ~ " separator only when an end time exists. Rows without one use the compact
 * item_home_data layout, and convertNoKr fills only the title and begin time. The type delegate in
 * init and the branch in convert use the same test, so a row is bound by the method that matches
 * the layout it was inflated with.
 */
package com.rallarex.okrandroid.main.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.util.DateUtils

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R as OkrAndroidR
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

/**
 * Desc:按标签查看任务
 */
class TaskListByLabelAdapter() : BaseDelegateMultiAdapter<TaskBean, BaseViewHolder>() {

    init {
        // A null or empty kr_title gives type 1, the compact layout, and any other gives type 0,
        // the task layout. The delegate is set first because the chained addItemType calls below
        // reach it through getMultiTypeDelegate.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<TaskBean>() {
            override fun getItemType(data: List<TaskBean>, position: Int): Int {
                return if (TextUtils.isEmpty(data[position].kr_title)) 1 else 0
            }
        })
        getMultiTypeDelegate()
            ?.addItemType(0, R.layout.item_task)
            ?.addItemType(1, R.layout.item_home_data)
    }

    /**
     * Repeats getItemType's kr_title test to pick the binder, and the two when arms between them
     * cover every item.
     */
    override fun convert(holder: BaseViewHolder, item: TaskBean) {
        val empty = TextUtils.isEmpty(item.kr_title)
        when {
            !empty -> convertEventView(holder, item)
            empty -> convertNoKr(holder, item)
        }
    }

    //普通任务布局
    private fun convertEventView(holder: BaseViewHolder, item: TaskBean) {
        // One accent colour from kr_target_color is shared by the background, the marker, and the
        // score and target chips.
        val color = getColorResByHexColor(item.kr_target_color ?: "")
        holder.itemView.findViewById<AppCompatImageView>(OkrAndroidR.id.item_task_status)
            .setImageResource(if (item.is_finish == 0) R.drawable.icon_no_select else R.drawable.icon_select)
        holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_task_title).apply {
            text = item.title
            // Assigning flags replaces all of them. Unfinished rows keep anti-aliasing only, and
            // finished rows get strike-through with anti-aliasing.
            paint.flags = if (item.is_finish == 0) Paint.ANTI_ALIAS_FLAG else Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            setTextColor(if (item.is_finish == 0) MyApplication.context.getColor(R.color.text_color) else MyApplication.context.getColor(R.color.text_color_70))
        }

        holder.itemView.findViewById<ShapeableImageView>(OkrAndroidR.id.item_task_bg).backgroundTintList =
            getColorStateList(color)
        holder.itemView.findViewById<AppCompatImageView>(OkrAndroidR.id.item_task_color).imageTintList =
            getColorStateList(color)

        // Seconds strings times 1000 give milliseconds: "1700000000" becomes 1700000000000. An
        // empty value gives null, and a non-numeric one makes toLong throw.
        val beginTime =
            if (TextUtils.isEmpty(item.begin_time)) null else DateUtils.getInstance()
                .toTimeModel(item.begin_time.toLong() * 1000)
        val endTime =
            if (TextUtils.isEmpty(item.end_time)) null else DateUtils.getInstance()
                .toTimeModel(item.end_time.toLong() * 1000)

        if (null != beginTime) {
            // Recurring rows append end_time only when it is set.
            if (item.is_recurrence == 0) {
                //单次任务直接显示开始时间
                holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_task_date)
                    .setText(beginTime.showTime)
            } else {
                //重复任务时间带日期
                holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_task_date).setText(
                    DateUtils.getInstance()
                        .formatMillis(item.begin_time.toLong() * 1000, "yyyy.MM.dd HH:mm") + (if (endTime == null) "" else " ~ " + DateUtils.getInstance()
                        .formatMillis(item.end_time.toLong() * 1000, "yyyy.MM.dd HH:mm"))
                )
            }
            // Warm only for an unfinished task that is due. A one-off task is due once beginTime
            // is not in the future. A recurring one is due once endTime is missing or not in the
            // future. Finished tasks and all other cases are dimmed.
            holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_task_date).setTextColor(
                ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish == 0 && (!beginTime.isFuture || item.is_recurrence != 0) && (!(endTime != null && endTime.isFuture) || item.is_recurrence == 0)) R.color.text_color_warm
                    else R.color.text_color_70
                )
            )
        } else {
            // Clears the date text so a recycled row shows no earlier task's time.
            holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_task_date).setText("")
        }
        holder.setText(R.id.item_task_kr, item.kr_title)
        // Rows reach this method only with a non-empty kr_title, so this sets VISIBLE.
        holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_task_kr).visibility =
            if (TextUtils.isEmpty(item.kr_title)) View.GONE else View.VISIBLE

        holder.getView<TextView>(R.id.item_task_repeat_count).apply {
            text = if (item.repeatCount > 0) "${item.repeatCount}" else ""
            // The counter appears only for is_recurrence == 1, and a repeatCount of zero leaves an
            // empty badge.
            visibility = if (item.is_recurrence == 1) View.VISIBLE else View.GONE
        }
        holder.getView<TextView>(R.id.item_task_score).apply {
            text = "完成+${item.score}分"
            setTextColor(getColorStateList(color))
            backgroundTintList =
                getColorStateList(getBgColorByTextColor(color))?.withAlpha(25 * 2 + 1)
        }
        holder.getView<TextView>(R.id.item_task_target).apply {
            setTextColor(getColorStateList(color))
            backgroundTintList =
                getColorStateList(getBgColorByTextColor(color))?.withAlpha(51 * 2)
        }
        holder.getView<TextView>(R.id.item_task_target_title).apply {
            text = item.kr_target_title
            setTextColor(getColorStateList(color))
            backgroundTintList =
                getColorStateList(getBgColorByTextColor(color))?.withAlpha(25 * 2 + 1)
        }
    }

    //无关kr任务布局
    private fun convertNoKr(holder: BaseViewHolder, item: TaskBean) {
        // Compact rows carry no status, accent colour, score or key-result views, so only the
        // title and the start time are filled.
        holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_home_data_title).text = item.title
        // Uses the same seconds-to-milliseconds conversion. An empty begin_time shows no time.
        val time = if (TextUtils.isEmpty(item.begin_time)) "" else DateUtils.getInstance().formatMillis(item.begin_time.toLong() * 1000, "yyyy.MM.dd HH:mm")
        holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_home_data_time).text = time
        // Zero padding, plus a bottom margin of getDp(10) on the row's layout params, spaces
        // compact rows apart. The cast requires the item view to hold RecyclerView.LayoutParams.
        holder.itemView.findViewById<TextView>(OkrAndroidR.id.item_home_data_time).setPadding(0, 0, 0, 0)
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).setMargins(0, 0, 0, getDp(10))
    }

}
