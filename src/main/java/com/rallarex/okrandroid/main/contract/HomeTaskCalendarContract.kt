/*
 * Declares the contract between the task calendar view and its presenter, which filters tasks by a
 * date range and changes or deletes them. The view receives tasks as a String-keyed map of the
 * calendar library's Calendar entries through bindToCalendar, and refreshTaskList refreshes all of
 * its data.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import mvpview.BaseView

object HomeTaskCalendarContract {

    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 刷新所有数据
         */
        fun refreshTaskList()

        /**
         * 绑定包含当前待办的日历
         */
        fun bindToCalendar(calendarMap: HashMap<String, Calendar>?)

        /**
         * Redeclared without a body, so each implementing view must supply its own finishActivity.
         */
        override fun finishActivity()
    }

    /**
     * Dates are passed as Strings, and the filter and label list may be null. A task's status can
     * change through changeTodoStatus or through the separate finish and unfinish setters.
     */
    interface IPresenter {
        /**
         * 更新待办是否完成
         */
        fun changeTodoStatus(todoTb: TaskBean)

        /**
         * 删除待办
         */
        fun deleteTaskByUUID(todoUuid: String, krUuid: String)

        /**
         * 根据日历筛选待办
         * @param startDateTime 开始时间
         * @param endDateTime 结束时间
         * @param selectFilter  筛选项
         * @param selectTaskType 选择待办显示类型
         * @param labelIdList 标签列表
         */
        fun selectTasksByDateRange(
            startDateTime: String,
            endDateTime: String,
            selectFilter: FilterBean?,
            selectTaskType: Int,
            labelIdList: List<String>?
        )

        /**
         * 设置完成状态
         */
        fun setFinishTask(todoTb: TaskBean)

        /**
         * @return void 没有返回值
         * @Description 设置未完成状态
         */
        fun setUnFinishTask(todoTb: TaskBean)
    }

}
