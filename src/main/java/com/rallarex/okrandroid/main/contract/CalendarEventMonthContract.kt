/*
 * Drives the month calendar. The presenter loads events between two millisecond bounds with an
 * optional filter, and deletes or updates events either in the app or in the system calendar. It
 * also finishes, reopens, changes or deletes to-dos passed as TaskBean. The view gets the loaded
 * range with its list, a bare delete notice or a full refresh.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import mvpview.BaseView
import android.app.Activity
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean

interface CalendarEventMonthContract {
    /**
     * initMonthDataSuccess hands back the first and last millis along with the list, so the view
     * can tell which requested range a result covers. The list may be null.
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

    interface IPresenter {
        /**
         * 根据月份筛选数据
         */
        fun initMonthData(
            monthStartMillis: Long,
            monthEndMillis: Long,
            filterBean: FilterBean? = null
        )

        /**
         * 根据日历事件Uuid删除日历事件
         */
        fun deleteCalendarEventByUuid(uuid: String?)

        /**
         * 将日程系统信息删除
         */
        fun deleteSystemCalendarEventByUuid(activiy: Activity, uuid: String)

        /**
         * 更新AppUi数据
         */
        fun updateCalendarEvent(bean: CalendarEventBean)

        /**
         * 更新系统数据
         */
        fun updateSystemCalendarEvent(bean: CalendarEventBean)

        /**
         * 设置完成状态
         */
        fun setFinishTask(todoTb: TaskBean)

        /**
         * 设置未完成状态
         */
        fun setUnFinishTask(todoTb: TaskBean)

        /**
         * 更新待办状态
         */
        fun changeTodoStatus(todoTb: TaskBean)

        /**
         * 删除待办
         */
        fun deleteTaskByUUID(todoUuid: String, krUuid: String)
    }
}
