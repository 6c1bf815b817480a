package com.rallarex.okrandroid.main.contract.HomeTaskContract

import android.content.Context
import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.main.bean.HomeTaskBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter
import mvp.BaseView

/**
 * Imports HomeTaskPresenter.TaskAndCalendarBean, tying this view contract to that presenter class.
 * Its getTaskAndCalendarData shares a name with the presenter method that triggers it and receives
 * a non-null mutable list.
 */
interface IView : BaseView {

    fun getContext(): Context

    fun showLoadingProgress()

    fun hideLoadingProgress()

    /**
     * 返回有事件的日期
     */
    fun getTaskAndCalendarData(homeDataBeanList: MutableList<HomeTaskPresenter.TaskAndCalendarBean>)

    /**
     * 返回日历标记数据
     */
    fun getSchemeDataSuccess(schemeMap: HashMap<String, Calendar>)

    /**
     * 根据日期获取某一天的待办
     */
    fun getTaskDataByDateSuccess(homeTaskBean: List<TaskBean>?)

    /**
     * 根据筛选取待办数据
     */
    fun getTaskDataByTypeSuccess(homeTaskBean: HomeTaskBean?)

    /**
     * 刷新所有数据
     */
    fun refreshTaskList()

    /**
     * 删除日历数据
     */
    fun deleteCalendarEventSuccess(position: Int)

    /**
     * Redeclared as abstract, so each implementer must supply it.
     */
    override fun finishActivity()
}
