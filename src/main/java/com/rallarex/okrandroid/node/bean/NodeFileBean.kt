/*
 * Parcelable tree node that wraps one HomeDataBean, with its depth level defaulting to 1 and its
 * adapter children held in childNode.
 */
package com.rallarex.okrandroid.node.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.main.bean.HomeDataBean
import kotlinx.android.parcel.Parcelize

/**
 * Only the constructor properties are parceled, so the inherited newestFileTime resets to empty
 * when this node is unparceled.
 */
@Parcelize
data class NodeFileBean(
    var fileDataBea: HomeDataBean,
    var levelLineList: MutableList<HomeDataBean>? = mutableListOf(),
    override var childNode: @kotlinx.android.parcel.RawValue MutableList<BaseNode>? = null,
    var level: Int = 1, //第几层
) : BaseNodeExpandNode(), Parcelable
