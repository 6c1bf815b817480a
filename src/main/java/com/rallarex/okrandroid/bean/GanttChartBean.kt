/*
 * Defines the nodes of a two-level expandable list: GanttMenuItem is an expandable parent whose
 * childNode holds its rows, and GanttMenuChildItem is a leaf whose childNode defaults to null.
 */
package com.rallarex.okrandroid.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class GanttChartBean {
    data class GanttMenuItem(
        val id: String,
        val name: String?,
        val progress: Float?,
        val startDate: String?,
        val endDate: String?,
        val color: String?,
        val progressColor: String?,
        val mainColor: String?,
        override val childNode: MutableList<BaseNode>,
    ) : BaseExpandNode()

    /**
     * Unlike the parent, id here may be null while title may not.
     */
    data class GanttMenuChildItem(
        val title: String,
        val id: String?,
        val name: String?,
        val progress: Float?,
        val color: String?,
        override val childNode: MutableList<BaseNode>? = null,
    ) : BaseNode()
}
