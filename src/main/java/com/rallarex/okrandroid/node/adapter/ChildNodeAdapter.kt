/*
 * Adapter for a node tree that maps each bean class to a view type and registers a provider layout
 * for it. The types are 1 for nodes, 2 and 3 for line rows, 4 for targets and 5 for KRs. The node,
 * target and KR providers share one SwipeConsumerExclusiveGroup instance. The listed child view
 * ids are what make child clicks reach any OnItemChildClickListener set on this adapter.
 */
package com.rallarex.okrandroid.node.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.node.bean.NodeLineBean
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import com.rallarex.okrmanagement.R
import app.util.LogUtils
import com.billy.android.swipe.SwipeConsumerExclusiveGroup

class ChildNodeAdapter : BaseNodeAdapter() {
    /**
     * A single group instance is handed to the three swipeable providers, so swipe handling is
     * grouped across their rows.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)

    init {
        addNodeProvider(
            NodeProvider(
                1,
                R.layout.item_provider_node,
                swipeConsumerExclusiveGroup
            )
        )
        addNodeProvider(LineProvider(2, R.layout.item_provider_node_line))
        addNodeProvider(LineProvider(3, R.layout.item_provider_node_no))
        addNodeProvider(
            NodeTargetProvider(
                4,
                R.layout.item_provider_node_target,
                swipeConsumerExclusiveGroup
            )
        )
        addNodeProvider(
            NodeKrProvider(
                5,
                R.layout.item_provider_node_kr,
                swipeConsumerExclusiveGroup
            )
        )

        // Only views with these ids report child clicks; an id left out here never reaches the
        // listener.
        addChildClickViewIds(
            R.id.item_child_node_title,
            R.id.item_child_node_icon,
            R.id.item_child_node_arrow,
            R.id.item_child_node_shared,
            R.id.item_child_node_add,
            R.id.item_child_node_edit,
            R.id.item_child_node_delete,
            R.id.item_node_target_group,
            R.id.item_child_target_shared,
            R.id.item_child_target_edit,
            R.id.item_child_target_delete,
            R.id.item_child_target_node_arrow,
            R.id.item_child_kr_delete,
            R.id.item_child_kr_edit,
            R.id.item_node_kr_group
        )
    }

    /**
     * Picks the provider by the class of the item; a NodeLineBean of type 1 uses the "no node"
     * layout (3), any other line type uses 2, and an unknown class gives -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val baseNode = data[position]
        LogUtils.logInfo("NodeKrProvider:$baseNode")
        if (baseNode is NodeBean) {
            return 1
        } else if (baseNode is NodeTargetBean) {
            return 4
        } else if (baseNode is NodeLineBean) {
            return if (baseNode.type == 1) {
                3
            } else {
                2
            }
        } else if (baseNode is NodeKrBean) {
            LogUtils.logInfo("NodeKrProvider NodeKrBean")
            return 5
        }
        return -1
    }

}
