/*
 * Binds TargetListBean rows as a colored circle and a title. In dialog mode it also shows today's
 * score as a percentage of the total score.
 */
package com.rallarex.okrandroid.main.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.main.myview.CircleView
import com.rallarex.okrmanagement.R

class HomeTargetAdapter(val showType: Int? = SHOW_TYPE_HOME) :
    BaseQuickAdapter<TargetListBean, BaseViewHolder>(R.layout.item_home_target) {

    companion object {
        const val SHOW_TYPE_HOME = 0
        const val SHOW_TYPE_DIALOG = 1
    }

    /**
     * Scales to percent, keeps the first four characters and drops a trailing dot. For example,
     * 0.456f gives "45.6%" and 1f gives "100.%", which becomes "100%".
     */
    private fun getRatioStr(changeFloat: Float): String {
        return "${(changeFloat * 100).toString().take(4).removeSuffix(".")}%"
    }

    override fun convert(holder: BaseViewHolder, item: TargetListBean) {
        holder.getView<CircleView>(R.id.item_home_target_color).setCircleBg(Color.parseColor(item.color))
        holder.setText(R.id.item_home_target_title, item.title)
        // Only dialog mode makes the progress view visible. Home mode leaves the layout's own
        // visibility.
        if (showType == SHOW_TYPE_DIALOG) {
            holder.setGone(R.id.item_home_target_progress, false)
            val total = item.totalScore.toFloat()
            holder.setText(
                R.id.item_home_target_progress,
                getRatioStr(if (total == 0f) 0f else item.todayTotalScore.toFloat() / total)
            )
        }
    }
}
