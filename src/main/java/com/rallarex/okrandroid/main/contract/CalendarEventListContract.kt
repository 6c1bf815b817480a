/*
 * Pages calendar events a year at a time. The presenter loads the next year, a past year or the
 * first year for a fragment, or refreshes a span from startYear to endYear, each with an optional
 * filter. The view gets each batch through its own success method, where a null list must be
 * handled. Deletion takes a nullable uuid plus a row position, and the view's delete callback
 * receives only a position.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import mvpview.BaseView
import androidx.fragment.app.Fragment
import com.rallarex.okrandroid.main.bean.FilterBean

interface CalendarEventListContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 刷新所有数据
         */
        fun refreshTaskList()

        /**
         * 快速返回到最近的一天
         */
        fun refreshTaskListSuccess(list: MutableList<CalendarEventBean>?)

        /**
         * 返回往后一年所有数据
         */
        fun initNextYearDataSuccess(homeTaskBean: MutableList<CalendarEventBean>?)

        /**
         * 返回以前一年所有数据
         */
        fun initLastYearDataSuccess(homeTaskBean: MutableList<CalendarEventBean>?)

        /**
         * 返回往前一年所有数据
         */
        fun initFirstYearDataSuccess(homeTaskBean: MutableList<CalendarEventBean>?)

        /**
         * 删除日历数据
         */
        fun deleteCalendarEventSuccess(position: Int)

        override fun finishActivity()
    }

    /**
     * Every filterBean defaults to null at the interface; implementations cannot add their own
     * default, so callers that omit it always pass null.
     */
    interface IPresenter {
        /**
         * 往后一年取本年所有任务
         */
        fun initNextYearData(year: Int, filterBean: FilterBean? = null)

        /**
         * 取以前一整年的任务
         */
        fun initLastYearData(year: Int, filterBean: FilterBean? = null)

        /**
         * 往以前一年取本年所有任务
         */
        fun initFirstYearData(
            fragment: Fragment,
            year: Int,
            filterBean: FilterBean? = null
        )

        /**
         * 刷新本年和相邻年的所有任务
         */
        fun initRefreshData(
            startYear: Int,
            endYear: Int,
            filterBean: FilterBean? = null
        )

        /**
         * 根据日历事件Uuid删除日历事件
         */
        fun deleteCalendarEventByUuid(uuid: String?, position: Int)

    }
}
