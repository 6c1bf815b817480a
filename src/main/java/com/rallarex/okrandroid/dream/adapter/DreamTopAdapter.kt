/*
 * Draws one top slot. A filled slot shows the dream's title over a background tinted with its card
 * color at 0.2 alpha; an empty slot shows blank text and an untinted, opaque background. Both
 * branches set text, tint and alpha, so a recycled holder never keeps another slot's look.
 */
package com.rallarex.okrandroid.dream.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.dream.bean.DreamTopBean
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

class DreamTopAdapter :
    BaseQuickAdapter<DreamTopBean, BaseViewHolder>(R.layout.item_dream_top) {

    override fun convert(holder: BaseViewHolder, item: DreamTopBean) {
        // dreamTb is set or cleared by the sort screen's refreshTop before it calls
        // notifyDataSetChanged.
        if (item.dreamTb != null) {
            DreamDetailBean.cards.first { it.dreamType == item.dreamTb!!.type }.run {
                val textMainColor = textMainColor
                holder.itemView.findViewById<TextView>(com.rallarex.okrandroid.R.id.item_dream_top_name).text = item.dreamTb!!.title
                holder.getView<ImageView>(R.id.item_dream_top_bg).imageTintList =
                    textMainColor.getColorStateList()
                // The background is faded so the title stays readable over the tint.
                holder.getView<ImageView>(R.id.item_dream_top_bg).alpha = 0.2f
            }
        } else {
            holder.itemView.findViewById<TextView>(com.rallarex.okrandroid.R.id.item_dream_top_name).text = ""
            // Clearing the tint and restoring alpha 1 undoes a previous filled bind.
            holder.getView<ImageView>(R.id.item_dream_top_bg).imageTintList = null
            holder.getView<ImageView>(R.id.item_dream_top_bg).alpha = 1f
        }
    }
}
