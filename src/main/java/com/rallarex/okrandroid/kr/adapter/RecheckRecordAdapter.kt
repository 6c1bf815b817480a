/*
 * Binds score records from the review screen. Each row shows belong_time, multiplied by 1000 into
 * milliseconds and formatted as yyyy.MM.dd HH:mm, and a star rating from stars. The divider line
 * is hidden on the first row only.
 */
package com.rallarex.okrandroid.kr.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrmanagement.R
import per.wsj.library.AndRatingBar
import app.util.DateUtils

/**
 * 复盘-kr评分记录
 *
 */
class RecheckRecordAdapter(@LayoutRes layoutId: Int = R.layout.item_recheck_record) :
    BaseQuickAdapter<ReplayTb, BaseViewHolder>(layoutId) {



    override fun convert(holder: BaseViewHolder, item: ReplayTb) {
        holder.setText(
            R.id.tv_title,
            DateUtils.getInstance().formatMillis(item.belong_time.toLong()*1000,"yyyy.MM.dd HH:mm")
        )
        holder.setGone(R.id.view_line,holder.layoutPosition == 0)
        holder.getView<AndRatingBar>(R.id.rating_bar).rating = item.stars.toFloat()
    }
}
