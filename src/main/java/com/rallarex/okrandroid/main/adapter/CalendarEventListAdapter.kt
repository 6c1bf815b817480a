/*
 * Binds a mixed calendar list of events, date headers, empty-today placeholders and tasks, with
 * each row's layout chosen by the multiType value on its CalendarEventBean. convert dispatches on
 * the holder's view type to one binder per row kind. The binders read bean fields, turn
 * second-based timestamps into millis for DateUtils, and tint views from the row's key-result
 * target color. Rows are recycled, so each binder resets any state it changes on the other branch,
 * such as the shared icon or the strike-through flag. The adapter also implements the list
 * library's load-more module.
 */
package com.rallarex.okrandroid.main.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id as AppId
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.bean.TimeModel
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R
import org.joda.time.DateTime

class CalendarEventListAdapter :
    BaseDelegateMultiAdapter<CalendarEventBean, BaseViewHolder>(),
    com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * The item type is read from the data at each position, so every bean's multiType must be one
     * of the four ids registered below.
     */
    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<CalendarEventBean>() {
            override fun getItemType(data: List<CalendarEventBean>, position: Int): Int {
                return data[position].multiType
            }
        })
        // 0: event, 1: date header, 2: empty today, 3: task
        getMultiTypeDelegate()?.let { t ->
            t.addItemType(0, R.layout.item_calendar_event)
            t.addItemType(1, R.layout.item_date_date)
            t.addItemType(2, R.layout.item_date_today_nodata)
            t.addItemType(3, R.layout.item_task)
        }
    }

    /**
     * Type 2 has no branch, so the empty-today row is shown as its layout inflates. A type 3 row
     * whose taskBean is null is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: CalendarEventBean) {
        if (holder.itemViewType == 0) {
            convertEventView(holder, item)
        } else if (holder.itemViewType == 1) {
            convertDateView(holder, item)
        } else if (holder.itemViewType == 3) {
            item.taskBean?.let {
                convertTaskView(holder, it)
            }
        }
    }

    /**
     * taskShowTime is expected as yyyy-MM-dd. It is compared as a string against today's date in
     * that pattern and parsed with the same pattern. Today gets the theme color and a 今日 suffix.
     * Other days get the muted color and the weekday, and the year is added only when it differs
     * from the current one.
     */
    private fun convertDateView(holder: BaseViewHolder, item: CalendarEventBean) {
        holder.setText(R.id.item_date_date_txt, item.taskShowTime)
        var todayString = DateTime.now().toString("yyyy-MM-dd")
        var year = DateTime.now().year
        var targetDay = DateUtils.parseMillisWithPattern(item.taskShowTime, "yyyy-MM-dd")
        var day = DateTime(targetDay)
        if (TextUtils.equals(todayString, item.taskShowTime)) {
            holder.setTextColorRes(R.id.item_date_date_txt, R.color.colorTheme)
            holder.setText(
                R.id.item_date_date_txt,
                day.toString("M月d日 今日")
            )
        } else {
            holder.setTextColorRes(R.id.item_date_date_txt, R.color.text_color_70)
            if (year == day.year) {
                holder.setText(
                    R.id.item_date_date_txt,
                    day.toString("M月d日 EE")
                )
            } else {
                holder.setText(
                    R.id.item_date_date_txt,
                    day.toString("yyyy年M月d日 EE")
                )
            }
        }
    }

    /**
     * The range text depends on whether begin and end fall on different days. If they do, each end
     * shows month, day and time, split over two lines. Otherwise only HH:mm-HH:mm is shown.
     */
    private fun convertEventView(holder: BaseViewHolder, item: CalendarEventBean) {
        val colorRes = getColorResByHexColor(item.kr_target_color)
        parseColor(item.kr_target_color)?.let {
            holder.itemView.findViewById<ShapeableImageView>(AppId.item_calendar_event_color)
                .setBackgroundColor(it)
        }
        holder.itemView.findViewById<TextView>(AppId.item_calendar_event_title).text = item.title
        holder.itemView.findViewById<TextView>(AppId.item_calendar_event_belong).text =
            "${item.kr_target_title}|${item.kr_title}"
        var begin: Long
        var end: Long
        // All-day events take their bounds from the date fields. Timed events store seconds, so a
        // begin_time of 3600 becomes 3,600,000 ms.
        if (item.is_all_day == 1) {
            begin = DateUtils.getInstance().parseDayToMillis(item.begin_date)
        } else {
            begin = item.begin_time.toLong() * 1000
        }
        if (item.is_all_day == 1) {
            end = DateUtils.getInstance().parseDayToMillis(item.end_date)
        } else {
            end = item.end_time.toLong() * 1000
        }
        if (DateUtils.getInstance().daysBetween(begin, end) != 0) {
            var beginM = DateUtils.getInstance().formatMillis(begin, "M月d日HH:mm")
            var endD = DateUtils.getInstance().formatMillis(end, "M月d日HH:mm")
            holder.itemView.findViewById<TextView>(AppId.item_calendar_event_time).text =
                "${beginM}\n-${endD}"
        } else {
            var beginM = DateUtils.getInstance().formatMillis(begin, "HH:mm")
            var endD = DateUtils.getInstance().formatMillis(end, "HH:mm")
            holder.itemView.findViewById<TextView>(AppId.item_calendar_event_time).text =
                "${beginM}-${endD}"
        }
        // This check uses allDay rather than is_all_day, and it replaces whatever range text was
        // computed above.
        if (item.allDay == 1) {
            holder.itemView.findViewById<TextView>(AppId.item_calendar_event_time).text = "全天"
        }
        // Both branches set the drawable, so a recycled title never keeps the shared icon from an
        // earlier row.
        if (item.user_type == 2) {
            holder.itemView.findViewById<TextView>(AppId.item_calendar_event_title)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_node_shared, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(AppId.item_calendar_event_title)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        holder.itemView.findViewById<TextView>(AppId.tv_system_calendar).visibility =
            if (item.isSystemCalendar) View.VISIBLE else View.GONE
    }

    /**
     * Binds a task row. Unlike the other binders it is public. The colors for the status, score
     * and target tags all come from one resource chosen by the task's target color.
     */
    fun convertTaskView(holder: BaseViewHolder, item: TaskBean) {
        // The 12dp top margin is reapplied on each bind. Writing the params back to the view is
        // what makes it take the change.
        val params = holder.itemView.findViewById<ConstraintLayout>(AppId.cl_all)
            .layoutParams as RecyclerView.LayoutParams
        params.setMargins(0, getDp(12), 0, 0)
        holder.itemView.findViewById<ConstraintLayout>(AppId.cl_all).layoutParams = params

        var colorRes = getColorResByHexColor(item.kr_target_color)
        // The status icon and title color follow is_finish: 0 means open and any other value means
        // finished.
        holder.getView<AppCompatImageView>(R.id.item_task_status)
            .setImageResource(if (item.is_finish == 0) R.drawable.icon_no_select else R.drawable.icon_select)
        holder.getView<TextView>(R.id.item_task_title).apply {
            text = item.title
            setTextColor(
                MyApplication.context.getColor(
                    if (item.is_finish == 0) {
                        R.color.text_color
                    } else {
                        R.color.text_color_70
                    }
                )
            )
            // Assigning flags replaces the whole set. Unfinished titles get only anti-aliasing and
            // finished ones strike-through with anti-aliasing, so a recycled view never keeps an old strike.
            paint.flags = if (item.is_finish == 0)
                Paint.ANTI_ALIAS_FLAG else Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        holder.getView<ShapeableImageView>(R.id.item_task_bg).backgroundTintList =
            getColorStateList(colorRes)
        holder.getView<AppCompatImageView>(R.id.item_task_color).imageTintList =
            getColorStateList(colorRes)
        // Each time is a string of seconds. An empty one leaves its TimeModel null.
        var begin: TimeModel? = null
        if (!TextUtils.isEmpty(item.begin_time)) {
            begin = DateUtils.getInstance().toTimeModel(item.begin_time.toLong() * 1000L)
        }
        var end: TimeModel? = null
        if (!TextUtils.isEmpty(item.end_time)) {
            end = DateUtils.getInstance().toTimeModel(item.end_time.toLong() * 1000L)
        }
        // Nothing in this block runs when begin_time is empty, so item_task_date is only written
        // for tasks that have a start.
        begin?.let {
            if (item.is_recurrence == 0) {
                holder.setText(R.id.item_task_date, it.showTime)
            } else {
                // Recurring tasks show the full begin ~ end range; an empty end_time leaves the
                // range open.
                var time = "${
                    DateUtils.getInstance()
                        .formatMillis(item.begin_time.toLong() * 1000L, "yyyy.MM.dd HH:mm")
                } ~ ${
                    if (TextUtils.isEmpty(item.end_time)) "" else DateUtils.getInstance()
                        .formatMillis(item.end_time.toLong() * 1000L, "yyyy.MM.dd HH:mm")
                }"
                holder.setText(R.id.item_task_date, time)
            }
            // The warm color marks an open task that is due. A one-off task turns warm once its
            // begin is no longer in the future. A recurring task stays warm unless it has an end
            // that is still in the future. Finished tasks always get the muted color.
            holder.setTextColor(
                R.id.item_task_date, ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish == 0 && (!it.isFuture || item.is_recurrence != 0) && (!(end != null && end!!.isFuture) || item.is_recurrence == 0)) R.color.text_color_warm else R.color.text_color_70
                )
            )
        }
        holder.setText(R.id.item_task_kr, item.kr_title)

        // The badge shows only when is_recurrence is 1, and it is blank when repeatCount is zero
        // or below.
        holder.getView<TextView>(R.id.item_task_repeat_count).apply {
            text = if (item.repeatCount > 0) item.repeatCount.toString() else ""
            visibility = if (item.is_recurrence == 1) View.VISIBLE else View.GONE
        }
        holder.getView<TextView>(R.id.item_task_score).apply {
            text = "完成+${item.score}分"
            setTextColor(getColorStateList(colorRes))
            // withAlpha(51) keeps about 20% opacity (51 of 255) for these tag backgrounds, while
            // the target tag uses 102, about 40%.
            backgroundTintList = getColorStateList(getBgColorByTextColor(colorRes))?.withAlpha(51)
        }
        holder.getView<TextView>(R.id.item_task_target).apply {
            setTextColor(getColorStateList(colorRes))
            backgroundTintList =
                getColorStateList(getBgColorByTextColor(colorRes))?.withAlpha(102)
        }
        holder.getView<TextView>(R.id.item_task_target_title).apply {
            text = item.kr_target_title
            setTextColor(getColorStateList(colorRes))
            backgroundTintList =
                getColorStateList(getBgColorByTextColor(colorRes))?.withAlpha(51)
        }
        // Task rows reset the shared icon the same way as event rows, for recycled views.
        if (item.user_type == 2)
            holder.itemView.findViewById<TextView>(AppId.item_task_title)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_node_shared, 0, 0, 0)
        else holder.itemView.findViewById<TextView>(AppId.item_task_title)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

    }
}
