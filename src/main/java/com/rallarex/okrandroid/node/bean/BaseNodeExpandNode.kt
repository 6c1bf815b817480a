/*
 * Shared base for expandable tree nodes, adding a newestFileTime string that starts empty.
 */
package com.rallarex.okrandroid.node.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode

abstract class BaseNodeExpandNode : BaseExpandNode() {
    var newestFileTime: String = ""
}
