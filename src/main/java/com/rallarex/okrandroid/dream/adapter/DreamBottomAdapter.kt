/*
 * Binds each not-chosen dream in the sort screen's bottom list. It sets the title and the type
 * name, and draws a 0.5 dp outline and text tint in the color of the card that matches the dream's
 * type. The add icon is tinted the same way; taps on rows are handled by the activity.
 */
package com.rallarex.okrandroid.dream.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrandroid.tool.function.strokeWithColorRes
import com.rallarex.okrmanagement.R

class DreamBottomAdapter : BaseQuickAdapter<DreamTb, BaseViewHolder>(R.layout.item_dream_bottom) {


    override fun convert(holder: BaseViewHolder, item: DreamTb) {
        // first throws if no card matches item.type.
        DreamDetailBean.cards.first { it.dreamType == item.type }.run {
            val textMainColor = textMainColor
            val vBg = holder.getView<View>(R.id.item_dream_sort_bottom_item)
            holder.getView<TextView>(R.id.tv_dream_name).text = item.title
            holder.getView<LinearLayout>(R.id.ll_eight_concerns).strokeWithColorRes(0.5f.dp,
                textMainColor)
            vBg.strokeWithColorRes(0.5f.dp, textMainColor)
            // The add icon takes the card color.
            holder.getView<ImageView>(R.id.item_dream_add_to_target).imageTintList =
                textMainColor.getColorStateList()
            holder.getView<TextView>(R.id.tv_eight_concerns_text)
                .setTextColor(MyApplication.context.getColor(textMainColor))
            val tvType = holder.getView<TextView>(R.id.tv_eight_concerns)
            tvType.setTextColor(MyApplication.context.getColor(textMainColor))
            // Repeats the same lookup to set the type name.
            DreamDetailBean.cards.first { it.dreamType == item.type }.run {
                tvType.text = name
            }
        }
    }
}
