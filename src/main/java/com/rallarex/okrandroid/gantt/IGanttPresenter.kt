/*
 * Entry point for loading Gantt data. Every argument defaults to null, so callers may omit the
 * filters, the limit and the callback.
 */
package com.rallarex.okrandroid.gantt

import com.rallarex.okrandroid.bean.GanttChartBean

interface IGanttPresenter{
    fun getGanttData(
        status: Int? = null,
        nodeId:String? = null, // 节点id
        maxCount: Int? = null,  //单次最大数量
        function: ((ArrayList<GanttChartBean.GanttMenuItem>?, String?, String?) -> Unit)? = null // 结束回调
    )
}
