/*
 * Drives the Gantt side menu as a two-level node list. Top-level and child rows each map by view
 * type to a registered provider, and an id lookup gives other views a top-level row's position.
 */
package com.rallarex.okrandroid.gantt

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.bean.GanttChartBean

/**
 * 左侧菜单适配器
 */
class GanttMenuAdapter(getChildList: (List<BaseNode>,BaseExpandNode) -> Unit) : BaseNodeAdapter() {
    init {
        addNodeProvider(GanttItemProvider(getChildList))
        addNodeProvider(GanttItemChildProvider())
    }

    /**
     * Types 1 and 2 must equal the providers' itemViewType values; any other node gets -1, for
     * which no provider is registered.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val obj = data[position]
        return when (obj) {
            is GanttChartBean.GanttMenuItem -> {
                1
            }
            is GanttChartBean.GanttMenuChildItem -> {
                2
            }
            else -> -1
        }
    }

    /**
     * 根据ID获取位置
     */
    fun getObvPositionById(id: String): Int {
        // Scans the flattened data list, so the index counts any expanded child rows; the first
        // matching top-level item wins.
        data.forEachIndexed { index, node ->
            if (node is GanttChartBean.GanttMenuItem && node.id == id) {
                return index
            }
        }
        return -1
    }
}
