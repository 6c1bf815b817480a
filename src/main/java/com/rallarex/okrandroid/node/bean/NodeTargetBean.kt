/*
 * Wraps one TargetTb record as an expandable, parcelable tree node with its depth, level line
 * list, a count and an optional list of NodeKrBean entries beneath it.
 */
package com.rallarex.okrandroid.node.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.db.tb.TargetTb
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NodeTargetBean(
    var level: Int,
    var target: TargetTb,
    var levelLineList: List<Int>? = ArrayList(),
    var krList: MutableList<NodeKrBean>? = null,
    override var childNode: @kotlinx.android.parcel.RawValue MutableList<BaseNode>? = null,
    var isLastOne: Boolean = false,
    var num: Int=0
) : BaseNodeExpandNode(), Parcelable
