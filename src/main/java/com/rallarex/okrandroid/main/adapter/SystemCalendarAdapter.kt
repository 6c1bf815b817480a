/*
 * Binds each calendar model to a list row that shows its title and a check icon. The icon is
 * selected only when isShow equals 1, and it is tinted with the model's color string.
 */
package com.rallarex.okrandroid.main.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.notes.bean.CalendarModel
import com.rallarex.okrmanagement.R

class SystemCalendarAdapter : BaseQuickAdapter<CalendarModel, BaseViewHolder>(R.layout.item_system_calendar) {

    override fun convert(holder: BaseViewHolder, item: CalendarModel) {
        holder.itemView.findViewById<TextView>(R.id.item_calendar_name).text = item.title
        holder.itemView.findViewById<ImageView>(R.id.item_calendar_check).isSelected = item.isShow == 1
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, so
        // every bound model needs a valid color.
        holder.itemView.findViewById<ImageView>(R.id.item_calendar_check).imageTintList = ColorStateList.valueOf(Color.parseColor(item.color))
    }
}
