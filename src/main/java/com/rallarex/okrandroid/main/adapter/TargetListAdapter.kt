/*
 * Binds each target card and, when the card is expanded, a nested list of its KRs inside it.
 * convert draws the card from a TargetListBean. It then either hides the nested RecyclerView, or
 * reuses or creates a TargetKrAdapter on it and gives that adapter the target and its krList. The
 * KR adapter is an inner class, so its tap handler reads the outer adapter's two callbacks at tap
 * time. That means callers may set them with setKrClickCallBack and setAddScoreCallBack either
 * before or after binding.
 */
package com.rallarex.okrandroid.main.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

/**
 * 目标列表：目标的颜色、标题、日期、标注、共享、节点和进度，展开后列出其KR。
 * The fragment handles item_target_group (open the target) and item_target_kr_progress_group
 * (expand); a KR row reports a tap or its punch button through the two callbacks.
 */
class TargetListAdapter : BaseQuickAdapter<TargetListBean, BaseViewHolder>(R.layout.item_target_list) {

    /**
     * Both callbacks stay null until they are set, and a KR tap with no callback set does nothing.
     */
    private var krClickCallBack: ((target: TargetListBean, kr: KRTb) -> Unit)? = null
    private var addScoreCallBack: ((target: TargetListBean, kr: KRTb) -> Unit)? = null

    fun setKrClickCallBack(callBack: (target: TargetListBean, kr: KRTb) -> Unit) {
        krClickCallBack = callBack
    }

    fun setAddScoreCallBack(callBack: (target: TargetListBean, kr: KRTb) -> Unit) {
        addScoreCallBack = callBack
    }

    override fun convert(holder: BaseViewHolder, item: TargetListBean) {
        // parseColor may return null, and in that case the color bar and progress tint are left
        // unchanged.
        val color = parseColor(item.color)
        color?.let { holder.getView<View>(R.id.item_target_color).backgroundTintList = ColorStateList.valueOf(it) }
        holder.setText(R.id.item_target_title, item.title)
        holder.setText(R.id.item_target_date, "${item.begin_date} - ${item.end_date}")
        // The mark and share icons show only for the value 1; any other value hides them.
        holder.setGone(R.id.item_target_icon_mark, item.is_mark != 1)
        holder.setGone(R.id.item_target_shared, item.is_share != 1)
        holder.setGone(R.id.item_target_node_title, item.node_title.isNullOrEmpty())
        holder.setText(R.id.item_target_node_title, item.node_title)

        // This is an integer percent of the target score. For example, 3 out of 8 gives 300 / 8 =
        // 37. A total of 0 or less shows 0.
        val percent = if (item.totalScore > 0) item.currentScore * 100 / item.totalScore else 0
        val progressBar = holder.getView<ProgressBar>(R.id.item_target_progress_bar)
        progressBar.progress = percent
        color?.let { progressBar.progressTintList = ColorStateList.valueOf(it) }
        holder.setText(R.id.item_target_progress_ratio, "$percent%")

        holder.setText(R.id.item_target_kr_num, "${item.krCount}个KR")
        // The arrow turns 90 degrees when the card is expanded. The nested list is bound only
        // then, so collapsed cards skip the KR work.
        holder.getView<ImageView>(R.id.item_target_kr_arrow).rotation = if (item.isExpand) 90f else 0f
        val krRecycler = holder.getView<RecyclerView>(R.id.item_target_kr_recycler)
        krRecycler.visibility = if (item.isExpand) View.VISIBLE else View.GONE
        if (item.isExpand) {
            // Recycled cards keep their nested adapter, so the adapter and its layout manager are
            // made once per view and then reused.
            val krAdapter = krRecycler.adapter as? TargetKrAdapter ?: TargetKrAdapter().also {
                krRecycler.layoutManager = LinearLayoutManager(context)
                krRecycler.adapter = it
            }
            // The target is set on every bind because a reused adapter may last have shown another
            // card's target; the KR rows take their color and edit rights from it.
            krAdapter.target = item
            krAdapter.setList(item.krList)
        }
    }

    /** KR rows of one target; the punch button shows only where the target may be edited. */
    private inner class TargetKrAdapter : BaseQuickAdapter<KRTb, BaseViewHolder>(R.layout.item_target_kr) {
        /**
         * Null until the outer convert sets it; taps are ignored while it is null.
         */
        var target: TargetListBean? = null

        init {
            addChildClickViewIds(R.id.item_target_kr_group, R.id.item_target_kr_add)
            setOnItemChildClickListener { _, view, position ->
                val target = target ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.item_target_kr_group -> krClickCallBack?.invoke(target, data[position])
                    R.id.item_target_kr_add -> addScoreCallBack?.invoke(target, data[position])
                }
            }
        }

        override fun convert(holder: BaseViewHolder, item: KRTb) {
            val target = target
            val color = target?.let { parseColor(it.color) }
            // Numbering follows the row's position, so the first row shows KR1.
            holder.setText(R.id.item_target_kr_number, "KR${holder.layoutPosition + 1}")
            holder.setText(R.id.item_target_kr_title, item.title)
            // Progress is the current score clamped to the range 0 to span, taken as a share of
            // span. For example, start 0, end 10 and current 4 give 40. A span of 0 or less shows
            // 0.
            val span = item.end_score - item.start_score
            val score = Math.min(Math.max(item.curr_score, 0), Math.max(span, 0))
            val progressBar = holder.getView<ProgressBar>(R.id.item_target_kr_progress_bar)
            progressBar.progress = if (span > 0) score * 100 / span else 0
            color?.let {
                progressBar.progressTintList = ColorStateList.valueOf(it)
                holder.setTextColor(R.id.item_target_kr_number, it)
            }
            // The punch button shows when user_type is 1 or permissions is 1 or 3. With no target
            // set, it is hidden.
            val editable = target != null &&
                (target.user_type == 1 || target.permissions == 1 || target.permissions == 3)
            holder.setGone(R.id.item_target_kr_add, !editable)
        }
    }
}
