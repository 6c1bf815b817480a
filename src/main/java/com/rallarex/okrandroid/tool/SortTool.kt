/*
 * Sorts target lists in place, ascending by begin_date, then end_date, then create_time. The
 * started and not-started lists use the same three-key order.
 */
package com.rallarex.okrandroid.tool

import com.rallarex.okrandroid.db.tb.TargetListBean

/**
 * description: 	对目标进行排序
 */
object SortTool {


    /**
     * 对已经开始的目标排序
     */
    fun sortStartTarget(start: MutableList<TargetListBean>) {
        // Each key is used only when every earlier key is equal. A stable sort keeps targets that
        // match on all three keys in their input order.
        start.sortWith(Comparator<TargetListBean> { bean, bean1 ->
            if (bean.begin_date != bean1.begin_date) {
                return@Comparator bean.begin_date.compareTo(bean1.begin_date)
            } else if (bean.end_date != bean1.end_date) {
                return@Comparator bean.end_date.compareTo(bean1.end_date)
            } else return@Comparator bean.create_time.compareTo(bean1.create_time)

        })
    }

    /**
     * 对未开始的目标排序
     */
    fun sortUnStartTarget(list: MutableList<TargetListBean>) {
        // This order is identical to sortStartTarget's, so both groups order the same way.
        list.sortWith(Comparator<TargetListBean> { bean, bean1 ->
            if (bean.begin_date != bean1.begin_date) {
                return@Comparator bean.begin_date.compareTo(bean1.begin_date)
            } else if (bean.end_date != bean1.end_date) {
                return@Comparator bean.end_date.compareTo(bean1.end_date)
            } else return@Comparator bean.create_time.compareTo(bean1.create_time)

        })
    }

}
