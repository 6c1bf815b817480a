/*
 * Binds a mixed calendar list of TaskBean rows and picks each row's layout from the item's
 * multiType: 0 is a task card, 1 is a date header, and 2 is a no-data row that convert leaves
 * unbound. The init block registers the type delegate and the three layouts, and convert sends
 * each holder to convertEventView or convertDateView by its view type. A task card takes one
 * accent color from its KR target's hex color. Its date line and that line's warning color come
 * from begin_time and end_time, which are read as second counts. Every view is set on every bind,
 * because holders are recycled between rows.
 */
package com.rallarex.okrandroid.main.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R
import app.util.DateUtils
import org.joda.time.DateTime

/**
 * Implementing LoadMoreModule lets the base adapter's load-more support attach to this list.
 */
class CalendarTaskListAdapter : BaseDelegateMultiAdapter<TaskBean, BaseViewHolder>(),
    com.chad.library.adapter.base.module.LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TaskBean) {
        if (holder.itemViewType == 0) {
            convertEventView(holder, item)
        } else if (holder.itemViewType == 1) {
            convertDateView(holder, item)
        }
    }

    /**
     * taskShowTime must be a yyyy-MM-dd string, and it is first set raw and then replaced by a
     * formatted label. Today reads as month and day plus 今日 in the theme color. Other days in the
     * current year show month, day and weekday, and days in other years also show the year.
     */
    fun convertDateView(holder: BaseViewHolder, item: TaskBean) {
        holder.setText(R.id.item_date_date_txt, item.taskShowTime)
        val now = DateTime.now().toString("yyyy-MM-dd")
        val showYear = DateTime.now().year
        val date = DateTime(DateUtils.parseMillisWithPattern(item.taskShowTime, "yyyy-MM-dd"))

        if (TextUtils.equals(now, item.taskShowTime)) {
            holder.setTextColorRes(R.id.item_date_date_txt, R.color.colorTheme)
            holder.setText(R.id.item_date_date_txt, date.toString("M月d日 今日"))
        } else {
            holder.setTextColorRes(R.id.item_date_date_txt, R.color.text_color_70)
            if (showYear == date.year) {
                holder.setText(R.id.item_date_date_txt, date.toString("M月d日 EE"))
            } else {
                holder.setText(R.id.item_date_date_txt, date.toString("yyyy年M月d日 EE"))
            }
        }
    }

    fun convertEventView(holder: BaseViewHolder, item: TaskBean) {
        // This single color resource tints the card background, the color dot, and the score and
        // target labels below.
        val colorRes = getColorResByHexColor(item.kr_target_color)
        // 完成状态
        holder.getView<AppCompatImageView>(R.id.item_task_status)
            .setImageResource(
                if (item.is_finish == 0) R.drawable.icon_no_select
                else R.drawable.icon_select
            )

        // 标题
        holder.getView<TextView>(R.id.item_task_title).apply {
            this.text = item.title
            // Assigning flags replaces every paint flag rather than adding one. Finished titles
            // get strike-through with anti-aliasing, and unfinished ones lose any strike-through
            // left on a recycled holder.
            this.paint.flags = if (item.is_finish == 0)
                Paint.ANTI_ALIAS_FLAG
            else
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            
            this.setTextColor(
                if (item.is_finish == 0)
                    MyApplication.context.getColor(R.color.text_color)
                else
                    MyApplication.context.getColor(R.color.text_color_70)
            )
        }

        // 背景色
        holder.getView<ShapeableImageView>(R.id.item_task_bg).backgroundTintList = getColorStateList(colorRes)
        holder.getView<AppCompatImageView>(R.id.item_task_color).imageTintList = getColorStateList(colorRes)

        // 时间
        val beginMode = if (TextUtils.isEmpty(item.begin_time))
            null
        else
            DateUtils.getInstance().toTimeModel(item.begin_time.toLong() * 1000)
        val endMode = if (TextUtils.isEmpty(item.end_time))
            null
        else
            DateUtils.getInstance().toTimeModel(item.end_time.toLong() * 1000)
        // The date line is only filled when a begin time exists; otherwise it is cleared.
        if (beginMode != null) {
            if (item.is_recurrence != 0) {
                // Recurring tasks show "begin ~ end" in full, or only the begin when end_time is
                // empty.
                val beginStr = DateUtils.getInstance()
                    .formatMillis(item.begin_time.toLong() * 1000, "yyyy.MM.dd HH:mm")
                val endStr = if (endMode == null) "" else
                    " ~ ${
                        DateUtils.getInstance()
                            .formatMillis(item.end_time.toLong() * 1000, "yyyy.MM.dd HH:mm")
                    }"
                holder.setText(R.id.item_task_date, beginStr + endStr)
            } else {
                // One-off tasks show the time model's own showTime text instead.
                holder.setText(R.id.item_task_date, beginMode.showTime)
            }
            // An unfinished task turns the warning color once it is due. A one-off task is due
            // once its begin is no longer in the future. A recurring task is due once its end has
            // passed, or at once if it has no end. So a recurring task that began yesterday and
            // ends tomorrow stays grey, while the same task with an empty end_time shows warm.
            holder.setTextColor(
                R.id.item_task_date,
                ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish == 0 &&
                        (!beginMode.isFuture || item.is_recurrence != 0) &&
                        (endMode == null || !endMode.isFuture || item.is_recurrence == 0)
                    )
                        R.color.text_color_warm
                    else
                        R.color.text_color_70
                )
            )
        } else {
            holder.setText(R.id.item_task_date, "")
        }

        // OKR
        holder.setText(R.id.item_task_kr, item.kr_title)

        // 重复
        holder.getView<TextView>(R.id.item_task_repeat_count).apply {
            // A zero or negative repeatCount shows no number, and the count view appears only when
            // is_recurrence is exactly 1.
            this.text = if (item.repeatCount > 0) item.repeatCount.toString() else ""
            this.visibility = if (item.is_recurrence == 1) View.VISIBLE else View.GONE
        }

        // 完成可获得的分数
        holder.getView<TextView>(R.id.item_task_score).apply {
            this.text = "完成+${item.score}分"
            this.setTextColor(getColorStateList(colorRes))
            // 0.2 * 255 truncates to an alpha of 51. The target label below uses 0.4, which gives
            // 102.
            this.backgroundTintList = getColorStateList(getBgColorByTextColor(colorRes))?.withAlpha((0.2 * 255).toInt())
        }

        // 目标名称
        holder.getView<TextView>(R.id.item_task_target).apply {
            this.setTextColor(getColorStateList(colorRes))
            this.backgroundTintList = getColorStateList(getBgColorByTextColor(colorRes))?.withAlpha((0.4 * 255).toInt())
        }

        // 目标描述
        holder.getView<TextView>(R.id.item_task_target_title).apply {
            this.text = item.kr_target_title
            this.setTextColor(getColorStateList(colorRes))
            this.backgroundTintList = getColorStateList(getBgColorByTextColor(colorRes))?.withAlpha((0.2 * 255).toInt())
        }

        // Only user_type 2 puts the shared icon at the start of the title. Every other value, null
        // included, clears the icon so that a recycled holder does not keep it.
        if (item.user_type == null || item.user_type != 2) {
            holder.itemView.findViewById<TextView>(R.id.item_task_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.item_task_title).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_node_shared, 0, 0, 0)
        }
    }

    init {
        // 类型Head类型
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<TaskBean>() {
            // Each item's multiType selects its layout, so it must be 0, 1 or 2 to match a type
            // registered below.
            override fun getItemType(data: List<TaskBean>, position: Int): Int {
                return data[position].multiType
            }
        })

        // layout
        getMultiTypeDelegate()?.run {
            addItemType(0, R.layout.item_task)
            addItemType(1, R.layout.item_date_date)
            addItemType(2, R.layout.item_date_today_nodata)
        }
    }
}
