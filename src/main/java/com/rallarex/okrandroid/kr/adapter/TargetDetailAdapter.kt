/*
 * Binds each key-result record into a row showing its score, target, task count, a 1-based index
 * and a circular progress view, all tinted with selectColor. Progress is the current score divided
 * by the score range, floored at zero. The percentage text is capped at 100, while the progress
 * view receives the uncapped value.
 */
package com.rallarex.okrandroid.kr.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.myview.CircularProgressView
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.function.strokeWithColorResTaskNum
import com.rallarex.okrmanagement.R

class TargetDetailAdapter(layoutResId: Int = R.layout.item_target_detail) :
    BaseQuickAdapter<KRTb, BaseViewHolder>(layoutResId) {
    /**
     * A color resource id used for every tinted view in the row; rows pick up a change only when
     * they are rebound.
     */
    internal var selectColor = R.color.text_blizzard_blue
    override fun convert(holder: BaseViewHolder, item: KRTb) {
        // curr_score is divided by the width of the score range; for example, start 20, end 30 and
        // current 5 give 0.5, so progress is 50.
        val tempScore = item.curr_score.toFloat() / (item.end_score - item.start_score)
        var progress = tempScore * 100
        if (progress < 0) {
            progress = 0f
        }

        // curr_score is counted from start_score, so the same example displays 25 against a total
        // of 30.
        holder.setText(R.id.tv_score, (item.curr_score + item.start_score).toString())
        holder.setText(R.id.tv_total_score, item.end_score.toString())
        holder.setText(R.id.tv_task_num,""+item.task_num)
        // The index comes from the holder's layout position, so it follows the row's place in the
        // list rather than any field of the record.
        holder.setText(R.id.tv_kr_number,(holder.layoutPosition+1).toString())
        holder.setText(R.id.tv_kr_name,item.title.trim().toString())
        // A progress of 130 shows as 100%, and 57.8 is truncated to 57%.
        holder.setText(R.id.tv_progress, "${if (progress >= 100) 100 else progress.toInt()}%")
        val circularProgressView = holder.getView<CircularProgressView>(R.id.kr_progress)
        circularProgressView.setProgress(progress)


        holder.setTextColor(R.id.tv_kr_number, MyApplication.context.getColor(selectColor))
        holder.setTextColor(R.id.tv_score, MyApplication.context.getColor(selectColor))
        holder.getView<ImageView>(R.id.iv_kr_number).imageTintList =getColorStateList(selectColor)
        holder.getView<ImageView>(R.id.iv_new_kr).imageTintList = getColorStateList(selectColor)
        circularProgressView.setProgColor(selectColor)
        holder.setTextColor(R.id.tv_progress, MyApplication.context.getColor(selectColor))

        // The divider is hidden only on the first row.
        holder.setGone(R.id.view_line, holder.layoutPosition == 0)
        holder.getView<View>(R.id.layer_take_bg).strokeWithColorResTaskNum(colorRes = selectColor)
        holder.setTextColorRes(R.id.tv_task_tile, selectColor)
        val tvTaskTile = holder.getView<TextView>(R.id.tv_task_tile)
        val mBg = tvTaskTile.getBackground() as GradientDrawable
        // The label fill uses the selected color at alpha 102, which is 40% of 255.
        mBg.setColor(getColorStateList(selectColor)?.withAlpha((255 * 0.4f).toInt()))
        tvTaskTile.setTextColor(MyApplication.context.getColor(selectColor))
        holder.setTextColorRes(R.id.tv_task_num, selectColor)
    }

}
