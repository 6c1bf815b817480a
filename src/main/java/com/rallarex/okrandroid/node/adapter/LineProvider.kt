/*
 * Binds line rows; only a type-1 line row has content, a check mark shown when it is selected and
 * hidden otherwise.
 */
package com.rallarex.okrandroid.node.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.node.bean.NodeLineBean
import com.rallarex.okrmanagement.R

class LineProvider(override val itemViewType: Int, override val layoutId: Int) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is NodeLineBean && item.type == 1) {
            // setGone hides the check when isSelect is false.
            helper.setGone(R.id.item_child_node_no_node_check, !item.isSelect)
        }
    }
}
