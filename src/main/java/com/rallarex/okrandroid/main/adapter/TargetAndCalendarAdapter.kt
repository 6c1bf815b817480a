/*
 * Shows one home list that mixes tasks, calendar events and a "finished" divider row.
 * TaskAndCalendarTypeDelegate picks each row's view type from which bean the row carries. The
 * public convert then sends the row to the task binder, the event binder or the divider's arrow
 * update. Tasks and events share one layout, and both tint the badges from the KR target colour.
 * The shared isExpand flag only changes the divider's arrow.
 */
package com.rallarex.okrandroid.main.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

import androidx.core.content.ContextCompat

class TargetAndCalendarAdapter :
    BaseDelegateMultiAdapter<HomeTaskPresenter.TaskAndCalendarBean, BaseViewHolder>(null) {
    /**
     * Read only when the divider row is bound, so a change shows only after that row is rebound.
     */
    var isExpand = false

    /**
     * Task and event rows reuse one layout. Because they are still separate view types,
     * RecyclerView recycles their holders in separate pools, so visibility changes made for one
     * kind never reach the other.
     */
    init {
        //设置item类型的策略类
        setMultiTypeDelegate(TaskAndCalendarTypeDelegate())
        //绑定多个布局
        getMultiTypeDelegate()
            ?.addItemType(MULTI_TYPE_TASK, R.layout.item_task_and_calendar)
            ?.addItemType(MULTI_TYPE_CALENDAR, R.layout.item_task_and_calendar)
            ?.addItemType(TYPE_FINISH_TITLE, R.layout.item_finish_title)
    }


    override fun convert(holder: BaseViewHolder, item: HomeTaskPresenter.TaskAndCalendarBean) {
        // The delegate returns MULTI_TYPE_TASK only when taskBean is non-null, and
        // MULTI_TYPE_CALENDAR only when taskBean is null and calendarEventBean is non-null. That
        // is why both !! unwraps hold.
        when (getItemViewType(holder.adapterPosition)) {
            MULTI_TYPE_TASK -> {
                convert(holder, item.taskBean!!)
            }
            MULTI_TYPE_CALENDAR -> {
                convert(holder, item.calendarEventBean!!)
            }
            TYPE_FINISH_TITLE -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_arrow)
                    .setImageResource(if (isExpand) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right)
            }
        }
    }

    /**
     * Event rows hide the completion icon, show the calendar icon and hide the repeat counter. The
     * score badge is not touched.
     */
    private fun convert(holder: BaseViewHolder, item: CalendarEventBean) {
        val id_color = item.kr_target_color
        val textColorId = getColorResByHexColor(id_color)

        holder.itemView.findViewById<AppCompatImageView>(R.id.item_task_status).visibility = View.INVISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_calendar_icon).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_task_title).text = item.title
        holder.itemView.findViewById<ShapeableImageView>(R.id.item_task_bg).backgroundTintList = getColorStateList(textColorId)
        holder.itemView.findViewById<AppCompatImageView>(R.id.item_task_color).imageTintList = getColorStateList(textColorId)
        // begin_time and end_time hold epoch seconds as strings, so they are multiplied by 1000 to
        // get milliseconds. A non-numeric string makes toLong throw NumberFormatException.
        val beginTimeModel = if (TextUtils.isEmpty(item.begin_time)) null else
            app.util.DateUtils.getInstance().toTimeModel(item.begin_time.toLong()*1000L)
        val endTimeModel = if (TextUtils.isEmpty(item.end_time)) null else
            app.util.DateUtils.getInstance().toTimeModel(item.end_time.toLong()*1000L)
        // With no begin time, the date text is left as it was.
        beginTimeModel?.let {
            // A recurrence_rule of "0" shows the single showTime text. Any other value shows both
            // ends as "yyyy.MM.dd HH:mm ~ yyyy.MM.dd HH:mm".
            val time = if (item.recurrence_rule == "0") it.showTime else {
                app.util.DateUtils.getInstance().formatMillis(item.begin_time.toLong()*1000L,"yyyy.MM.dd HH:mm") +
                        " ~ " +
                        app.util.DateUtils.getInstance().formatMillis(item.end_time.toLong()*1000L,"yyyy.MM.dd HH:mm")
            }
            holder.setText(R.id.item_task_date,time)
        }
        holder.setText(R.id.item_task_kr, item.kr_title)
        holder.itemView.findViewById<TextView>(R.id.item_task_repeat_count).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.item_task_target).run {
            setTextColor(getColorStateList(textColorId))
            // withAlpha takes 0 to 255, so 102 gives this badge about 40% opacity, while the title
            // badge below uses 51, about 20%.
            backgroundTintList = getColorStateList(getBgColorByTextColor(textColorId))?.withAlpha(102)
        }
        holder.itemView.findViewById<TextView>(R.id.item_task_target_title).run {
            text = item.kr_target_title
            setTextColor(getColorStateList(textColorId))
            backgroundTintList = getColorStateList(getBgColorByTextColor(textColorId))?.withAlpha(51)
        }
    }


    /**
     * Binds a task row: completion icon, title style, date text and colour, KR title, repeat
     * count, score badge and target badges.
     */
    fun convert(holder: BaseViewHolder, item: TaskBean) {
        // A null kr_target_color becomes an empty string before the colour lookup.
        val textColorId = getColorResByHexColor(item.kr_target_color ?: "")

        // 是否已完成
        holder.itemView.findViewById<AppCompatImageView>(R.id.item_task_status).setImageResource(if (item.is_finish == 0) R.drawable.icon_no_select else R.drawable.icon_select)
        // 标题部分
        holder.itemView.findViewById<TextView>(R.id.item_task_title).run {
            text = item.title
            // Assigning flags replaces all paint flags. Finished titles get strike-through with
            // anti-alias, while unfinished ones get anti-alias only, which also clears
            // strike-through left on a recycled view.
            paint.flags = if (item.is_finish != 0) Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
            // Finished titles use the dimmer text_color_70, and unfinished ones use text_color.
            setTextColor(if (item.is_finish != 0) MyApplication.context.getColor(R.color.text_color_70) else MyApplication.context.getColor(
                R.color.text_color
            ))
        }
        holder.itemView.findViewById<ShapeableImageView>(R.id.item_task_bg).backgroundTintList = getColorStateList(textColorId)
        holder.itemView.findViewById<AppCompatImageView>(R.id.item_task_color).imageTintList = getColorStateList(textColorId)

        //日期部分
        val beginTimeModel = if (TextUtils.isEmpty(item.begin_time)) null else
            app.util.DateUtils.getInstance().toTimeModel(item.begin_time.toLong()*1000L)
        val endTimeModel = if (TextUtils.isEmpty(item.end_time)) null else
            app.util.DateUtils.getInstance().toTimeModel(item.end_time.toLong()*1000L)
        beginTimeModel?.let {
            // Non-recurring tasks (is_recurrence 0) show showTime. Recurring tasks show the full
            // begin–end range.
            val time = if (item.is_recurrence == 0) it.showTime else {
                app.util.DateUtils.getInstance().formatMillis(item.begin_time.toLong()*1000L,"yyyy.MM.dd HH:mm") +
                        " ~ " +
                        app.util.DateUtils.getInstance().formatMillis(item.end_time.toLong()*1000L,"yyyy.MM.dd HH:mm")
            }
            // The date turns warm only for unfinished tasks. A one-off task turns warm once its
            // begin is no longer in the future. A recurring task turns warm once its end has
            // passed or is missing. For example, a recurring task whose end is still ahead stays
            // text_color_20.
            holder.setText(R.id.item_task_date,time)

            // 根据是否过期或者当前是否是周期任务来设置日期颜色
            holder.setTextColor(
                R.id.item_task_date,
                ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish == 0 && (!beginTimeModel.isFuture || item.is_recurrence != 0)
                        && (endTimeModel?.isFuture != true || item.is_recurrence == 0)
                    )R.color.text_color_warm else R.color.text_color_20
                )
            )
        }
        // 所属kr部分
        holder.setText(R.id.item_task_kr, item.kr_title)
        // 周期计数部分
        holder.itemView.findViewById<TextView>(R.id.item_task_repeat_count).run {
            // A count of 0 or less shows empty text rather than a number.
            text = if (item.repeatCount > 0) item.repeatCount.toString() else ""
            // Only is_recurrence equal to 1 shows the counter. Other non-zero values still get the
            // range date format above but no counter.
            visibility = if (item.is_recurrence == 1) View.VISIBLE else View.GONE
        }
        // 分数部分
        holder.itemView.findViewById<TextView>(R.id.item_task_score).run {
            // Reads as "complete +N points", with N being the task's score.
            text = "完成+${item.score}分"
            setTextColor(getColorStateList(textColorId))
            backgroundTintList = getColorStateList(getBgColorByTextColor(textColorId))?.withAlpha(51)
        }
        // 所属大和小目标部分
        holder.itemView.findViewById<TextView>(R.id.item_task_target).run {
            setTextColor(getColorStateList(textColorId))
            backgroundTintList = getColorStateList(getBgColorByTextColor(textColorId))?.withAlpha(102)
        }
        holder.itemView.findViewById<TextView>(R.id.item_task_target_title).run {
            text = item.kr_target_title
            setTextColor(getColorStateList(textColorId))
            backgroundTintList = getColorStateList(
                    getBgColorByTextColor(textColorId)
            )?.withAlpha(51)
        }
    }

    companion object {
        /**
         * These three values are what TaskAndCalendarTypeDelegate returns, and init maps them to
         * layouts.
         */
        const val MULTI_TYPE_TASK = 0 // 任务项
        const val MULTI_TYPE_CALENDAR = 1 // 日历项
        const val TYPE_FINISH_TITLE = 2 // 分割title: 已完成
    }

}
