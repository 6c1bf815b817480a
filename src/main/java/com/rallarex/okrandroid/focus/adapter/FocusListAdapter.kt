/*
 * Binds each focus row with its title, date range and a percent from its scores, and, when the
 * row's isExpand flag is set, fills a nested list of its targets. The nested adapter is created
 * once per row view and reused on later binds. Each bind hands it the current focus and target
 * list, so a tap on a target row reports the focus that owns it. Target taps reach the outer
 * adapter's callback, which the owner sets through setTargetClickCallBack before taps can be
 * delivered.
 */
package com.rallarex.okrandroid.focus.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.focus.bean.FocusTargetBean
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

/**
 * 聚焦列表：聚焦的标题、日期和加权进度，展开后列出其目标及权重。
 * The fragment handles item_target_group (edit) and item_target_kr_progress_group (expand); a tap
 * on a target row goes to the target callback.
 */
class FocusListAdapter : BaseQuickAdapter<FocusListBean, BaseViewHolder>(R.layout.item_focus_list) {

    /**
     * Receives both the owning focus and the tapped target; stays null until
     * setTargetClickCallBack is called, and taps are then ignored.
     */
    private var targetClickCallBack: ((focus: FocusListBean, target: FocusTargetBean) -> Unit)? = null

    fun setTargetClickCallBack(callBack: (focus: FocusListBean, target: FocusTargetBean) -> Unit) {
        targetClickCallBack = callBack
    }

    override fun convert(holder: BaseViewHolder, item: FocusListBean) {
        holder.setText(R.id.item_target_title, item.title)
        holder.setText(R.id.item_target_date, "${item.begin_date} - ${item.end_date}")
        // Integer division truncates, so currentScore 7 of totalScore 9 gives 700 / 9 = 77%. A
        // total of zero or less shows 0 and avoids dividing by zero.
        val percent = if (item.totalScore > 0) item.currentScore * 100 / item.totalScore else 0
        holder.getView<ProgressBar>(R.id.item_target_progress_bar).progress = percent
        holder.setText(R.id.item_target_progress_ratio, "$percent%")

        holder.setText(R.id.item_target_kr_num, "${item.targetList?.size ?: 0}个目标")
        // The arrow turned 90 degrees marks an expanded row.
        holder.getView<ImageView>(R.id.item_target_kr_arrow).rotation = if (item.isExpand) 90f else 0f
        val targetRecycler = holder.getView<RecyclerView>(R.id.item_target_kr_recycler)
        targetRecycler.visibility = if (item.isExpand) View.VISIBLE else View.GONE
        if (item.isExpand) {
            // The row's RecyclerView keeps its adapter when the row is recycled, so the layout
            // manager and adapter are set only the first time this view is expanded.
            val targetAdapter = targetRecycler.adapter as? FocusTargetAdapter ?: FocusTargetAdapter().also {
                targetRecycler.layoutManager = LinearLayoutManager(context)
                targetRecycler.adapter = it
            }
            // Set on every bind because a reused row view may now show a different focus than the
            // one the nested adapter last held.
            targetAdapter.focus = item
            targetAdapter.setList(item.targetList)
        }
    }

    /** Target rows of one focus, each with its progress and focus weight. */
    private inner class FocusTargetAdapter : BaseQuickAdapter<FocusTargetBean, BaseViewHolder>(R.layout.item_focus_target) {
        /**
         * Owning focus of the rows shown; while it is null a tap is ignored.
         */
        var focus: FocusListBean? = null

        init {
            setOnItemClickListener { _, _, position ->
                val focus = focus ?: return@setOnItemClickListener
                // Declared inner so it can reach the outer adapter's targetClickCallBack.
                targetClickCallBack?.invoke(focus, data[position])
            }
        }

        override fun convert(holder: BaseViewHolder, item: FocusTargetBean) {
            // parseColor can give null; the swatch and progress tint are then left untouched.
            val color = parseColor(item.color)
            color?.let { holder.getView<View>(R.id.item_target_color).backgroundTintList = ColorStateList.valueOf(it) }
            holder.setText(R.id.item_target_title, item.title)
            holder.setText(R.id.item_target_kr_number, "权重 ${item.weight}")
            // Same percent rule as the focus row: truncated, and 0 when totalScore is not
            // positive.
            val percent = if (item.totalScore > 0) item.currentScore * 100 / item.totalScore else 0
            val progressBar = holder.getView<ProgressBar>(R.id.item_target_progress_bar)
            progressBar.progress = percent
            color?.let { progressBar.progressTintList = ColorStateList.valueOf(it) }
            holder.setText(R.id.item_target_progress_ratio, "$percent%")
        }
    }
}
