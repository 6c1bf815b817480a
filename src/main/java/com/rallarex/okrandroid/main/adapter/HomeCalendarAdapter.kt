/*
 * Shows one calendar cell per HomeCalendarBean with week name, day and score. Today's score gets
 * white text on the today background, and other days get theme-colored text on the day background.
 */
package com.rallarex.okrandroid.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.HomeCalendarBean
import com.rallarex.okrmanagement.R
import app.util.NumberFormatter

class HomeCalendarAdapter : BaseQuickAdapter<HomeCalendarBean, BaseViewHolder>(R.layout.item_home_calendar) {
    override fun convert(holder: BaseViewHolder, item: HomeCalendarBean) {
        holder.setText(R.id.item_calendar_week, item.weekName)
            .setText(R.id.item_calendar_value, getScoreStr(item.weekValue))
            .setText(R.id.item_calendar_day, item.weekDay)

        // isToday is compared with true, so a null value counts as not today.
        if (item.isToday == true) {
            holder.setTextColorRes(R.id.item_calendar_value, R.color.colorWhite)
                .setBackgroundResource(R.id.item_calendar_value, R.drawable.selector_calendar_today_bg)
        } else {
            holder.setTextColorRes(R.id.item_calendar_value, R.color.colorTheme)
                .setBackgroundResource(R.id.item_calendar_value, R.drawable.selector_calendar_day_bg)
        }
    }

    /**
     * Scores above 10000 are divided by 10000 and get a w suffix, scores above 1000 are divided by
     * 1000 and get a k suffix, and smaller ones are shown whole. Every result is prefixed with +.
     * Exactly 10000 falls in the k branch, and exactly 1000 shows as +1000.
     */
    private fun getScoreStr(score: Int): String {
        return if (score > 10000) {
            "+${NumberFormatter.divide(score, 10000.0, 1)}w"
        } else if (score > 1000) {
            "+${NumberFormatter.divide(score, 1000.0, 1)}k"
        } else {
            "+$score"
        }
    }
}
