/*
 * Binds each KR row of the review screen. convert computes a completion percentage from curr_score
 * over the span end_score minus start_score, then fills the row number, title, finished,
 * unfinished and punch counts, the score view and the contribution text. Every accent colour comes
 * from selectColor, which callers set before binding; rows already drawn keep their old colour
 * until they are rebound. The score view has two looks, and each branch resets what the other one
 * sets, because holders are recycled.
 */
package com.rallarex.okrandroid.kr.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.myview.CircularProgressView
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.function.strokeWithColorRes
import com.rallarex.okrmanagement.R

/**
 * 复盘-kr列表
 *
 */
class RecheckKrListAdapter(@LayoutRes layoutId: Int = R.layout.item_recheck_kr) :
    BaseQuickAdapter<KRTb, BaseViewHolder>(layoutId) {
    /**
     * This is a colour resource id, not a colour value. It tints the number, its icon, the
     * progress ring and the score view.
     */
    @ColorRes
    var selectColor: Int = R.color.text_blizzard_blue


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: KRTb) {
        // layoutPosition starts at 0, so the shown number starts at 1.
        val position = holder.layoutPosition
        // Example: start_score 0, end_score 10 and curr_score 4 give 4 / 10 * 100 = 40.
        val progress =
            item.curr_score.toFloat() / (item.end_score - item.start_score) * 100

        holder.setText(
            R.id.tv_kr_number,
            (position + 1).toString()
        )
        holder.setText(
            R.id.tv_kr_name,
            item.title
        )
        holder.setTextColor(
            R.id.tv_kr_number,
            MyApplication.context.getColor(selectColor)
        )
        holder.getView<ImageView>(R.id.iv_kr_number)
            .imageTintList = MyApplication.context.getColorStateList(selectColor)

        // 设置进度条
        holder.setText(
            R.id.tv_progress,
            "${if (progress >= 100) 100 else progress.toInt()}%"
        )
        // The label above caps at 100 and truncates, so 123.7 shows 100% and 45.9 shows 45%. The
        // ring is given the uncapped float.
        val progressView = holder.getView<CircularProgressView>(R.id.kr_progress)
        progressView.progress = progress
        progressView.setProgColor(getColorStateList(selectColor))
        // 完成数
        holder.setText(
            R.id.tv_finished_count,
            item.finishCount.toString()
        )
        // 未完成数
        holder.setText(
            R.id.tv_unfinished_count,
            item.unfinishCount.toString()
        )
        // 打卡记录数
        holder.setText(
            R.id.tv_punch_clock_count,
            item.handcount.toString()
        )
        // 目标分数
        val scoreView = holder.getView<TextView>(R.id.tv_score)
        // A grade of 0 and a null grade both count as unscored and show the filled 评分 button.
        if (item.grade == 0 || item.grade == null) {
            // 未评分: a holder that showed a scored row gets the layout's background, text and
            // colour back.
            scoreView.setBackgroundResource(R.drawable.shape_4r_punch_bg)
            scoreView.backgroundTintList = getColorStateList(selectColor)
            scoreView.setTextColor(Color.WHITE)
            scoreView.text = "评分"
        } else {
            // For a scored row the tint is cleared, so the outline from strokeWithColorRes shows.
            // The text takes the accent colour and shows the score label followed by the grade.
            scoreView.backgroundTintList = null
            scoreView.setTextColor(MyApplication.context.getColor(selectColor))
            scoreView.strokeWithColorRes(colorRes = selectColor)
            scoreView.text = "${MyApplication.context.getString(R.string.score)}${item.grade}"
        }

        // progressForTarget is passed to the contribution_progress format string as a string.
        holder.setText(
            R.id.tv_progress_text, MyApplication.context.getString(
                R.string.contribution_progress,
                item.progressForTarget.toString()
            )
        )
    }
}
