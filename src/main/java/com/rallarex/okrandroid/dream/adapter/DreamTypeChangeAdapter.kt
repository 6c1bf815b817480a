/*
 * Shows a list of dream cards, one row per card, each with only the card's name.
 */
package com.rallarex.okrandroid.dream.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrmanagement.R

class DreamTypeChangeAdapter :
        BaseQuickAdapter<DreamDetailBean.DreamCard, BaseViewHolder>(R.layout.item_dream_type_change) {


    override fun convert(holder: BaseViewHolder, item: DreamDetailBean.DreamCard) {
        holder.itemView.findViewById<TextView>(com.rallarex.okrandroid.R.id.item_dream_type_name).text = item.name
    }

}
