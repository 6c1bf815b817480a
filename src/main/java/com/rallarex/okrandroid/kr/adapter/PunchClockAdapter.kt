/*
 * Lists score log entries, each row showing its time and a signed score.
 */
package com.rallarex.okrandroid.kr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrmanagement.R
import app.util.DateUtils

/**
 * Describe:时间与得分
 */
class PunchClockAdapter(layoutResId:Int = R.layout.item_punch_clock) : BaseQuickAdapter<ScoreLogTb, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ScoreLogTb) {
        holder.setText(
            R.id.tv_score,
            DateUtils.getInstance().formatMillis(item.belong_time.toLong() * 1000, "yyyy.MM.dd HH:mm")
        )
        // Zero and positive scores get a plus sign: 5 shows "+5分", 0 shows "+0分" and -3 shows
        // "-3分".
        holder.setText(R.id.tv_name, if (item.score >= 0) "+${item.score}分" else "${item.score}分")

    }
}
