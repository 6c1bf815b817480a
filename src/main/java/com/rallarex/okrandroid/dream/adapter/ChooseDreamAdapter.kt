/*
 * Binds a DreamTb into the sort item layout, styled with the color of the dream card that matches
 * its type. The tint group and value block are hidden, and the target icon is made invisible. A
 * check mark is shown only when the item is checked. The name, type and score are still set, and
 * the outlines and tints all use that card's color.
 */
package com.rallarex.okrandroid.dream.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrandroid.tool.function.strokeWithColorRes
import com.rallarex.okrmanagement.R

class ChooseDreamAdapter(layoutResId: Int = R.layout.item_dream_sort) :
    BaseQuickAdapter<DreamTb, BaseViewHolder>(layoutResId) {


    override fun convert(holder: BaseViewHolder, item: DreamTb) {
        // The tint group is hidden here, on every bind.
        holder.itemView.findViewById<Group>(com.rallarex.okrandroid.R.id.group_tint).visibility = View.GONE
        // INVISIBLE keeps the icon's space in the layout, while GONE would remove it.
        holder.itemView.findViewById<ImageView>(com.rallarex.okrandroid.R.id.iv_dream_to_target)
            .visibility = View.INVISIBLE
        holder.itemView.findViewById<LinearLayout>(com.rallarex.okrandroid.R.id.ll_dream_value).visibility = View.GONE
        // Set on every bind, so a recycled holder shows the current item's checked state.
        holder.itemView.findViewById<ImageView>(com.rallarex.okrandroid.R.id.iv_dream_check)
            .visibility = if (item.isCheck) View.VISIBLE else View.GONE

        // first throws NoSuchElementException if no card has this item's type, so every type must
        // have a card.
        DreamDetailBean.cards.first { it.dreamType == item.type }.run {
            // A color resource id, passed to strokeWithColorRes and resolved with getColor.
            val textMainColor = textMainColor
            val vBg = holder.getView<ConstraintLayout>(R.id.cl_dream_sort_item)
            holder.getView<TextView>(R.id.tv_dream_name).text = item.title
            // Adds a 0.5 dp outline in the card color around the type label.
            holder.getView<LinearLayout>(R.id.ll_eight_concerns).strokeWithColorRes(0.5f.dp,
                textMainColor)
            holder.getView<LinearLayout>(R.id.ll_dream_value)
                .strokeWithColorRes(0.5f.dp, textMainColor)
            vBg.strokeWithColorRes(0.5f.dp, textMainColor)
            holder.getView<ImageView>(R.id.iv_dream_to_target).imageTintList =
                textMainColor.getColorStateList()
            holder.getView<TextView>(R.id.tv_eight_concerns_text)
                .setTextColor(MyApplication.context.getColor(textMainColor))
            holder.getView<TextView>(R.id.tv_dream_value_text)
                .setTextColor(MyApplication.context.getColor(textMainColor))
            val tvType = holder.getView<TextView>(R.id.tv_eight_concerns)
            tvType.setTextColor(MyApplication.context.getColor(textMainColor))
            // Looks up the same card again to show its name as the type label.
            DreamDetailBean.cards.first { it.dreamType == item.type }.run {
                tvType.text = name
            }
            holder.getView<TextView>(R.id.tv_dream_value).apply {
                setTextColor(MyApplication.context.getColor(textMainColor))
                // Shown as a plain number.
                text = "${item.score}"
            }
        }
    }
}
