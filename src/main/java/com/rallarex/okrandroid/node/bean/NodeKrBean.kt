/*
 * Wraps one KRTb record as an expandable tree node with its depth, optional parent TargetTb, count
 * values and per-level line list.
 */
package com.rallarex.okrandroid.node.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import kotlinx.android.parcel.Parcelize

/**
 * Parceling covers the constructor properties; childNode is written as a raw value.
 */
@Parcelize
data class NodeKrBean(
    var level: Int,
    var kr: KRTb,
    var num: Int = 1,
    var parent: TargetTb? = null,
    var levelLineList: List<Int>? = ArrayList(),
    override var childNode: @kotlinx.android.parcel.RawValue MutableList<BaseNode>? = null,
    var isLastOne: Boolean = false,
    var fileNum: Int = 0
) : BaseNodeExpandNode(), Parcelable
