package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.main.bean.HomeTaskBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter
import mvpview.BaseView
import com.rallarex.okrandroid.main.bean.FilterBean

interface HomeTaskContract {
    interface IView : BaseView {

        /**
         * These three have no override, unlike finishActivity, so they belong to this interface
         * alone and not to BaseView.
         */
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
        fun getTaskDataByDateSuccess(homeTaskBean: MutableList<TaskBean>?)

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

        override fun finishActivity()
    }

    /**
     * Callers that omit type get 0. Callers that omit taskType or dayMillis get -1 rather than
     * null, so an implementation may see either -1 or an explicit null for those two.
     */
    interface IPresenter {

        /**
         * 标记方框上的标签信息
         */
        fun getSchemeData(today: Long)

        /**
         * 获取时间段内包含待办的日历
         */
        fun getTaskAndCalendarData(
            beginTime: Long,
            endTime: Long,
            type: Int = 0
        )

        /**
         * 根据日期天数获取任务列表
         *
         * @param dayMillis 时间戳
         */
        fun getTaskDataByType(filterBean: FilterBean?, taskType: Int? = -1, dayMillis: Long? = -1)

        /**
         * 更新待办是否完成
         */
        fun changeTodoStatus(todoTb: TaskBean?)

        /**
         * 根据日历事件Uuid删除日历事件
         */
        fun deleteCalendarEventByUuid(eventUuid: String?, position: Int)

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
