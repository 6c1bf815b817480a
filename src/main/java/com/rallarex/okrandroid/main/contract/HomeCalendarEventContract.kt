/*
 * Backs the home calendar list. The presenter loads events between a start and an end time given
 * as strings, deletes one by uuid or links it to a kr. The view gets a possibly null list or a
 * call to refresh; neither the delete nor the link has a dedicated success callback.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import mvpview.BaseView

interface HomeCalendarEventContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 获取数据成功
         */
        fun getCalendarEventListSuccess(list: List<CalendarEventBean>?)

        override fun finishActivity()

        /**
         * 刷新列表
         */
        fun refreshList()
    }

    interface IPresenter {

        /**
         * 获取日历事件列表
         * @param startTime 开始时间
         * @param endTime 结束时间
         */
        fun getCalendarEventList(
            startTime: String,
            endTime: String
        )

        /**
         * 根据日历事件Uuid删除日历事件
         */
        fun deleteCalendarEventById(eventUuid: String)

        /**
         * 将日历事件与kr关联
         */
        fun updateCalendarEventKrById(eventUuid: String, krUuid: String)

    }
}
