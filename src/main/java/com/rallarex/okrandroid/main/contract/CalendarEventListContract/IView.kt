package com.rallarex.okrandroid.main.contract.CalendarEventListContract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import mvp.BaseView

/**
 * Each year loader has its own success callback, and every list may be null.
 * deleteCalendarEventSuccess receives a position, matching the position argument of
 * deleteCalendarEventByUuid.
 */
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
    fun refreshTaskListSuccess(list: List<CalendarEventBean>?)

    /**
     * 返回往后一年所有数据
     */
    fun initNextYearDataSuccess(homeTaskBean: List<CalendarEventBean>?)

    /**
     * 返回以前一年所有数据
     */
    fun initLastYearDataSuccess(homeTaskBean: List<CalendarEventBean>?)

    /**
     * 返回往前一年所有数据
     */
    fun initFirstYearDataSuccess(homeTaskBean: List<CalendarEventBean>?)

    /**
     * 删除日历数据
     */
    fun deleteCalendarEventSuccess(position: Int)

    /**
     * Redeclared as abstract, so each implementer must supply it.
     */
    override fun finishActivity()
}
