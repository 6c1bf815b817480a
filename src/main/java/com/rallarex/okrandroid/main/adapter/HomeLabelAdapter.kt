/*
 * Renders each LabelTb as a single text view showing its name, with no other fields or listeners
 * bound.
 */
package com.rallarex.okrandroid.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrmanagement.R

class HomeLabelAdapter : BaseQuickAdapter<LabelTb, BaseViewHolder>(R.layout.item_home_label) {
    override fun convert(holder: BaseViewHolder, item: LabelTb) {
        holder.itemView.findViewById<TextView>(id.item_home_label_name).text = item.name
    }
}
