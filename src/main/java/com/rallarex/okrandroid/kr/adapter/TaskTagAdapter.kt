/*
 * Binds each label by setting its name as the text of the item's root view, which the
 * item_task_tag layout must make a TextView.
 */
package com.rallarex.okrandroid.kr.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrmanagement.R

class TaskTagAdapter : BaseQuickAdapter<LabelTb,BaseViewHolder>(R.layout.item_task_tag) {

    override fun convert(holder: BaseViewHolder, item: LabelTb) {
        (holder.itemView as TextView).text = item.name
    }
}
