/*
 * Binds KRScoreBean records as a signed score with a 分 suffix, plus a type label and title chosen
 * by type.
 */
package com.rallarex.okrandroid.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.KRScoreBean
import com.rallarex.okrmanagement.R

class ScoreRecordAdapter : BaseQuickAdapter<KRScoreBean, BaseViewHolder>(R.layout.item_score_record) {
    override fun convert(holder: BaseViewHolder, item: KRScoreBean) {
        holder.setText(R.id.item_score_title, item.targetTitle)
        // A non-negative score gets a plus sign: 5 gives "+5分", 0 gives "+0分" and -3 gives "-3分".
        holder.setText(R.id.item_score_value, (if (item.score >= 0) "+" else "") + "${item.score}分")
        when (item.type) {
            1 -> {
                holder.setText(R.id.item_score_type, "完成任务")
                holder.setText(R.id.item_score_title, item.todoTitle)
            }

            2 -> {
                holder.setText(R.id.item_score_type, "手动打卡")
                holder.setText(R.id.item_score_title, item.krTitle)
            }

            else -> holder.setText(R.id.item_score_type, "")
        }
    }
}
