/*
 * Binds each FilterBean into an item_filter_target row, showing its title and marking selected
 * items.
 */
package com.rallarex.okrandroid.myview.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrmanagement.R

class FilterAdapter : BaseQuickAdapter<FilterBean,BaseViewHolder>(R.layout.item_filter_target){
    override fun convert(holder: BaseViewHolder, item: FilterBean) {
        holder.getView<TextView>(R.id.item_filter_title).text=item.title
        // The title's selected flag and the check mark both follow item.isSelected; setGone
        // removes the mark for unselected rows.
        holder.getView<TextView>(R.id.item_filter_title).isSelected=item.isSelected
        holder.setGone(R.id.item_filter_checked,!item.isSelected)
    }
}
