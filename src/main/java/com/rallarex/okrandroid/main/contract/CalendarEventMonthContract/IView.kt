package com.rallarex.okrandroid.main.contract.CalendarEventMonthContract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import mvp.BaseView

/**
 * initMonthDataSuccess hands back the first and last date millis together with a list that may be
 * null.
 */
interface IView : BaseView {

    fun getContext(): Context

    fun showLoadingProgress()

    fun hideLoadingProgress()

    /**
     * 刷新所有数据
     */
    fun refreshData()

    /**
     * 返回一段时间内数据
     */
    fun initMonthDataSuccess(
        firstDateMillis: Long,
        lastDateMillis: Long,
        list: List<CalendarEventBean>?
    )

    /**
     * 删除日历数据
     */
    fun deleteCalendarEventSuccess()

    override fun finishActivity()
}
