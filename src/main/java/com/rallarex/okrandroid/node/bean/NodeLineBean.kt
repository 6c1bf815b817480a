/*
 * A plain tree node holding an Int type and a mutable selection flag.
 */
package com.rallarex.okrandroid.node.bean

import com.chad.library.adapter.base.entity.node.BaseNode

data class NodeLineBean(
    val type: Int,
    override var childNode: MutableList<BaseNode>? = null,
    var isSelect: Boolean = false
) : BaseNode()
