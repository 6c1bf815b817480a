/*
 * Parcelable tree node for a hierarchical list: it links to its parent by p_node_uuid and records
 * its depth in level and its per-level line markers in levelLineList. Its typed children go in
 * childNodeList and the adapter's children go in childNode.
 */
package com.rallarex.okrandroid.node.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so the inherited newestFileTime comes back
 * empty after unparceling; childNode, marked RawValue, is written through Parcel.writeValue.
 */
@Parcelize
data class NodeBean(
    val node_uuid: String,
    var title: String,
    var image_url: String,
    val p_node_uuid: String,
    val is_share: Int,
    val permissions: Int,
    val user_type: Int,
    val can_quit_share: Int,

    var level: Int, //第几层
    //是否需要展现横线 最后一个 多一个横线长度
    var levelLineList: MutableList<Int>? = mutableListOf(),
    var childNodeList: MutableList<NodeBean>? = null,
    override var childNode: @kotlinx.android.parcel.RawValue MutableList<BaseNode>? = null,
    var isSelect: Boolean = false,// 判断是否选中
    var targetCount: Int,
    var isLastOne: Boolean = false,

    var num:Int = 0//开放给分享添加数量

    ) : BaseNodeExpandNode(), Parcelable
