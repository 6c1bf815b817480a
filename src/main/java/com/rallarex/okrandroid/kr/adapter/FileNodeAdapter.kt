/*
 * Drives a multi-level file tree: getItemType maps each node class to a numeric view type, and
 * setList registers a provider that renders each of the types 1, 4, 5, 6, 7 and 8. The three node
 * providers share one exclusive swipe group. File nodes are split further by multiType into image
 * and plain layouts.
 */
package com.rallarex.okrandroid.kr.adapter

import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.node.adapter.NodeFileProvide
import com.rallarex.okrandroid.node.adapter.NodeKrProvider
import com.rallarex.okrandroid.node.adapter.NodeProvider
import com.rallarex.okrandroid.node.adapter.NodeTargetProvider
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeFileBean
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.node.bean.NodeLineBean
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import com.rallarex.okrmanagement.R
import app.util.LogUtils

/**
 * Describe:文件 多级列表
 */
class FileNodeAdapter : BaseNodeAdapter() {

    var notifyReloadDataCallback: (() -> Unit)? = null

    /**
     * The same group instance is passed to the NodeProvider, NodeTargetProvider and NodeKrProvider
     * below.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)

    //多级列表常用方法 设置多种布局，根据节点获取布局类型
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Runs for every position queried and logs each node it classifies.
        val node = data[position]
        LogUtils.logInfo("NodeKrProvider:$node")
        return when (node) {
            is NodeBean -> 1
            is NodeKrBean -> 5
            is NodeTargetBean -> 4
            is NodeLineBean -> if (node.type == 1) 3 else 2
            is NodeFileBean -> when (node.fileDataBea.multiType) {
                1 -> 6
                6 -> 8
                else -> 7
            }
            else -> -1
        }
    }

    //多级列表常用方法 设置不同layout资源文件
    override fun setList(list: Collection<BaseNode>?) {
        super.setList(list)
        addNodeProvider(
            NodeProvider(
                1,
                R.layout.item_provider_file_node,
                swipeConsumerExclusiveGroup,
                false
            )
        )
        addNodeProvider(
            NodeTargetProvider(
                4,
                R.layout.item_provider_file_target,
                swipeConsumerExclusiveGroup,
                false
            )
        )
        addNodeProvider(
            NodeKrProvider(
                5,
                R.layout.item_provider_file_kr,
                swipeConsumerExclusiveGroup,
                false
            )
        )
        addNodeProvider(NodeFileProvide(6, R.layout.item_home_data_img, context))
        addNodeProvider(NodeFileProvide(7, R.layout.item_home_data, context))
        addNodeProvider(NodeFileProvide(8, R.layout.item_home_data, context))
    }
}
