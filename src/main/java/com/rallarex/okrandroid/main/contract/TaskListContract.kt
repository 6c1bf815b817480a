/*
 * Declares the task list contract, which loads tasks by year. initRefreshData takes a start and an
 * end year. initNextYearData, initLastYearData and initFirstYearData each take one year and answer
 * through their own view callback. Every loader takes the same optional filter, task type and
 * label ids. The three status methods each act on a single TaskBean.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import mvpview.BaseView

interface TaskListContract {

    interface IPresenter {
        /**
         * filterBean defaults to null and taskType defaults to -1, but labelIdList has no default,
         * so every caller must pass it, even if only as null.
         */
        fun initRefreshData(
            startYear: Int,
            endYear: Int,
            filterBean: FilterBean? = null,
            taskType: Int? = -1,
            labelIdList: List<String>?
        )

        fun initNextYearData(
            year: Int,
            filterBean: FilterBean? = null,
            taskType: Int? = -1,
            labelIdList: List<String>?
        )

        fun initLastYearData(
            year: Int,
            filterBean: FilterBean? = null,
            taskType: Int? = -1,
            labelIdList: List<String>?
        )

        fun initFirstYearData(
            year: Int,
            filterBean: FilterBean? = null,
            taskType: Int? = -1,
            labelIdList: List<String>?
        )

        fun changeTodoStatus(todoTb: TaskBean)

        fun setFinishTask(todoTb: TaskBean)

        fun setUnFinishTask(todoTb: TaskBean)
    }

    /**
     * BaseView
     */
    interface IView : BaseView {

        override fun finishActivity()


        fun refreshTaskListSuccess(list: List<TaskBean>?)

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * This callback carries no data, unlike refreshTaskListSuccess, which receives the loaded
         * list.
         */
        fun refreshTaskList()

        fun initNextYearDataSuccess(homeTaskBean: List<TaskBean>?)

        fun initLastYearDataSuccess(homeTaskBean: List<TaskBean>?)

        fun initFirstYearDataSuccess(homeTaskBean: List<TaskBean>?)

        fun getContext(): Context

    }
}
