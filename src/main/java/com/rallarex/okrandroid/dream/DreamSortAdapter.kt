/*
 * Adapter for the sortable dream list, where rows 0 and 5 carry section headers and every row is
 * tinted with the text color of the DreamDetailBean card whose dreamType matches the item's type.
 * The first header counts the must-do items, capped at five; row 5 opens the second section.
 * Borders, the arrow icon and all texts take that one color, while the texts show the title, the
 * card name and the score.
 */
package com.rallarex.okrandroid.dream

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.function.strokeWithColorRes
import com.rallarex.okrmanagement.R

class DreamSortAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_dream_sort) :
    BaseQuickAdapter<DreamTb, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: DreamTb) {
        if (helper.layoutPosition == 0) {
            helper.itemView.findViewById<Group>(id.group_tint)
                .visibility = View.VISIBLE
            // The header count is min(size, 5): 3 items show "3个必做", 8 items show "5个必做".
            if (data.size >= 5) {
                helper.itemView.findViewById<TextView>(id.tv_dream_group_title)
                    .text = "5个必做"
            } else {
                helper.itemView.findViewById<TextView>(id.tv_dream_group_title)
                    .text = "${data.size}个必做"
            }
        } else if (helper.layoutPosition == 5) {
            // Only lists of six or more items reach row 5, so the second header appears only then.
            helper.itemView.findViewById<Group>(id.group_tint)
                .visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(id.tv_dream_group_title)
                .text = "尽可能不做"
        } else {
            // Views are recycled, so other rows must hide the header group explicitly or a reused
            // header row would keep showing it.
            helper.itemView.findViewById<Group>(id.group_tint)
                .visibility = View.GONE
        }
        // first throws NoSuchElementException when no card has this type, so every stored type
        // needs a matching card.
        val dreamCard = DreamDetailBean.cards.first { it.dreamType == item.type }
        val textMainColor = dreamCard.textMainColor
        helper.getView<TextView>(R.id.tv_dream_name).text = item.title
        helper.getView<View>(R.id.ll_eight_concerns)
            .strokeWithColorRes(getDp(0.5f), textMainColor)
        helper.getView<View>(R.id.ll_dream_value)
            .strokeWithColorRes(getDp(0.5f), textMainColor)
        helper.getView<View>(R.id.cl_dream_sort_item)
            .strokeWithColorRes(getDp(0.5f), textMainColor)
        helper.getView<ImageView>(R.id.iv_dream_to_target)
            .imageTintList = getColorStateList(textMainColor)
        helper.getView<TextView>(R.id.tv_eight_concerns_text).apply {
            setTextColor(MyApplication.context.getColor(textMainColor))
        }
        helper.getView<TextView>(R.id.tv_dream_value_text).apply {
            setTextColor(MyApplication.context.getColor(textMainColor))
        }
        helper.getView<TextView>(R.id.tv_eight_concerns).apply {
            setTextColor(MyApplication.context.getColor(textMainColor))
            text = DreamDetailBean.cards.first { it.dreamType == item.type }.name
        }
        helper.getView<TextView>(R.id.tv_dream_value).apply {
            setTextColor(MyApplication.context.getColor(textMainColor))
            text = item.score.toString()
        }
    }
}
