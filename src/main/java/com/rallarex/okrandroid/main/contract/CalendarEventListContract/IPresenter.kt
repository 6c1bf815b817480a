package com.rallarex.okrandroid.main.contract.CalendarEventListContract

import androidx.fragment.app.Fragment
import com.rallarex.okrandroid.main.bean.FilterBean

/**
 * The three year loaders differ by direction, and only initFirstYearData needs a Fragment.
 * filterBean defaults to null in every loader.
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
