package com.rallarex.okrandroid.main.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrmanagement.R

class HomeEventAdapter : BaseQuickAdapter<TodoTb, BaseViewHolder>(R.layout.item_home_event) {
    override fun convert(holder: BaseViewHolder, item: TodoTb) {
        holder.setText(R.id.item_home_event_title, item.title)
        holder.setText(R.id.item_home_event_repeat, item.repeatCount.toString())
        // Only one of the two is shown. is_recurrence 1 shows the count and hides the date, and
        // any other value does the reverse.
        holder.setGone(R.id.item_home_event_repeat, item.is_recurrence != 1)
        holder.setGone(R.id.item_home_event_date, item.is_recurrence == 1)
        holder.getView<ImageView>(R.id.item_home_event_finish_status).isSelected = item.is_finish == 1
        val textView = holder.getView<TextView>(R.id.item_home_event_title)
        // The flags are replaced, not merged, so a recycled view loses an old strike-through when
        // the item is unfinished.
        textView.paint.flags = if (item.is_finish != 0) Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
        textView.setTextColor(
            if (item.is_finish != 0)
                MyApplication.context.getColor(R.color.text_color_40)
            else
                MyApplication.context.getColor(R.color.text_color)
        )
        // begin_time holds seconds and is scaled to milliseconds, so "60" becomes 60000.
        val timeModel = if (TextUtils.isEmpty(item.begin_time)) null else DateUtils.getInstance().toTimeModel(item.begin_time.toLong() * 1000)
        if (timeModel != null) {
            holder.setText(R.id.item_home_event_date, timeModel.showTime)
            holder.setTextColor(
                R.id.item_home_event_date,
                ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish == 0) {
                        // Only unfinished, non-recurring items with a future time use the theme
                        // color. Other unfinished items use the warm color.
                        if (timeModel.isFuture && item.is_recurrence == 0) {
                            R.color.colorTheme
                        } else {
                            R.color.text_color_warm
                        }
                    } else {
                        R.color.text_color_40
                    }
                )
            )
        } else {
            // Clears any text a recycled view kept from an earlier item.
            holder.setText(R.id.item_home_event_date, "")
        }
    }
}
