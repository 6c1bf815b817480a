/*
 * Node adapter for a selection tree. NodeBean maps to type 1, drawn by SelectNodeProvider.
 * NodeLineBean maps to type 3 when its type is 1 and to type 2 otherwise; both use LineProvider
 * with different layouts. The listed view ids are registered so that taps on them reach the
 * adapter's child click listener.
 */
package com.rallarex.okrandroid.node.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeLineBean
import com.rallarex.okrmanagement.R

class SelectNodeAdapter : BaseNodeAdapter() {

    init {
        addNodeProvider(SelectNodeProvider(1, R.layout.item_provider_node_selecte, null))
        addNodeProvider(LineProvider(2, R.layout.item_provider_node_line))
        addNodeProvider(LineProvider(3, R.layout.item_provider_node_no))
        addChildClickViewIds(
            R.id.item_child_node_title, R.id.item_child_node_arrow,
            R.id.item_child_node_shared, R.id.item_child_node_add,
            R.id.item_child_node_edit, R.id.item_child_node_delete,
            R.id.item_child_node_no_node
        )
    }

    override fun getItemType(
        data: List<BaseNode>,
        position: Int
    ): Int {
        val node = data[position]
        if (node is NodeBean) {
            return 1
        } else if (node is NodeLineBean) {
            val type = node.type
            if (type == 1) {
                return 3
            }
            return 2
        }
        // Any other node gets -1, which matches none of the providers registered here.
        return -1
    }


}
