/*
 * Loads and updates home-screen tasks and calendar events for a view by running each database call
 * inside an Observable chain and passing the result to the view through switchToMainThread's
 * onNext callback. Calendar markers come from walking every day that a task or event covers into
 * one shared map keyed by the day's Calendar string, so overlapping items give one marker per day.
 * The combined day list merges tasks and events, splits them into unfinished and finished groups
 * sorted by start second, and separates the two groups with an empty item. Completion toggles,
 * deletions and the refresh-bus listener all end in a view callback, and each callback is skipped
 * when mView is null.
 */
package com.rallarex.okrandroid.main.presenter

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.haibin.calendarview.Calendar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.HomeTaskContract
import io.reactivex.Observable
import app.util.DateUtils

class HomeTaskPresenter : RxPresenter<HomeTaskContract.IView>(), HomeTaskContract.IPresenter {

    /**
     * 改变代办状态
     */
    override fun changeTodoStatus(todoTb: TaskBean?) {
        // A null task is ignored. is_finish 0 marks the task finished, and any other value, not
        // only 1, marks it unfinished.
        todoTb?.let {
            if (it.is_finish == 0) {
                setFinishTask(todoTb)
            } else {
                setUnFinishTask(todoTb)
            }
        }
    }

    private fun getTaskSchemeDate(
        taskBean: TaskBean,
        schemeMap: HashMap<String, Calendar>
    ) {
        // A task without a start time adds no marker. begin_time and end_time hold seconds, which
        // is why they are multiplied by 1000 before becoming millisecond Calendars.
        if (TextUtils.isEmpty(taskBean.begin_time)) return
        // Only a recurring task that has an end time spans several days; every other task marks
        // just its start day.
        if (taskBean.is_recurrence == 1 && !TextUtils.isEmpty(taskBean.end_time)) {
            //标记任务起止时间内的每一天
            val beginCalendar = Calendar()
            beginCalendar.timeInMillis = taskBean.begin_time.toLong() * 1000
            val endCalendar = Calendar()
            endCalendar.timeInMillis = taskBean.end_time.toLong() * 1000

            // The walk starts at local midnight of the start day so the loop steps over whole
            // days. For example, a start of day 1 at 15:00 and an end of day 3 at 10:00 give
            // midnights of days 1, 2 and 3, all at or before the end, so three days are marked.
            val calendar = java.util.Calendar.getInstance()
            calendar.timeInMillis = beginCalendar.timeInMillis
            calendar[java.util.Calendar.HOUR_OF_DAY] = 0
            calendar[java.util.Calendar.MINUTE] = 0
            calendar[java.util.Calendar.SECOND] = 0
            calendar[java.util.Calendar.MILLISECOND] = 0
            while (calendar.timeInMillis <= endCalendar.timeInMillis) {
                val calendar1 = Calendar()
                calendar1.timeInMillis = calendar.timeInMillis
                calendar1.scheme = "have"
                // An entry with the same key from another task or event overwrites this one, so
                // the map keeps one entry per day string.
                schemeMap[calendar1.toString()] = calendar1
                calendar.add(java.util.Calendar.DATE, 1)
            }
        } else {
            val calendar = Calendar()
            calendar.timeInMillis = taskBean.begin_time.toLong() * 1000
            calendar.scheme = "have"
            schemeMap[calendar.toString()] = calendar
        }
    }

    private fun getCalendarSchemeDate(
        calendarEventBean: CalendarEventBean,
        schemeMap: HashMap<String, Calendar>
    ) {
        val beginCalendar = Calendar()
        // All-day events store dates that DateUtils parses to millis, while timed events store
        // seconds that are multiplied up.
        beginCalendar.timeInMillis =
            if (calendarEventBean.is_all_day == 1) DateUtils.getInstance()
                .parseDayToMillis(calendarEventBean.begin_date) else calendarEventBean.begin_time.toLong() * 1000
        val endCalendar = Calendar()
        endCalendar.timeInMillis =
            if (calendarEventBean.is_all_day == 1) DateUtils.getInstance()
                .parseDayToMillis(calendarEventBean.end_date) else calendarEventBean.end_time.toLong() * 1000

        // This is the same midnight-to-end day walk as for recurring tasks, applied to every
        // event, so an event within a single day still yields one marker.
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = beginCalendar.timeInMillis
        calendar[java.util.Calendar.HOUR_OF_DAY] = 0
        calendar[java.util.Calendar.MINUTE] = 0
        calendar[java.util.Calendar.SECOND] = 0
        calendar[java.util.Calendar.MILLISECOND] = 0
        while (calendar.timeInMillis <= endCalendar.timeInMillis) {
            val calendar1 = Calendar()
            calendar1.timeInMillis = calendar.timeInMillis
            calendar1.scheme = "have"
            schemeMap[calendar1.toString()] = calendar1
            calendar.add(java.util.Calendar.DATE, 1)
        }
    }

    override fun getSchemeData(today: Long) {
        val schemeMap: HashMap<String, Calendar> = HashMap<String, Calendar>()
        // 范围：上个月第一天到三个月之后
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = today
        calendar[java.util.Calendar.HOUR_OF_DAY] = 0
        calendar[java.util.Calendar.MINUTE] = 0
        calendar[java.util.Calendar.SECOND] = 0
        calendar[java.util.Calendar.MILLISECOND] = 0
        // For example, a today of 15 May gives a beginTime of 1 April 00:00, and adding three
        // months gives an endTime of 1 July 00:00. Both queries receive these bounds as strings of
        // seconds.
        calendar[java.util.Calendar.DAY_OF_MONTH] = 1
        calendar.add(java.util.Calendar.MONTH, -1)
        val beginTime = calendar.timeInMillis
        calendar.add(java.util.Calendar.MONTH, 3)
        val endTime = calendar.timeInMillis

        // schemeMap is filled as a side effect of the two map steps, tasks first. The lists they
        // emit are not used, and onNext sends the filled map.
        val observable = Observable.just("")
            .map {
                DbSelectTool.selectTaskListByPlannedRange(
                    (beginTime / 1000).toString(),
                    (endTime / 1000).toString()
                ).also {
                    for (taskBean in it) {
                        getTaskSchemeDate(taskBean, schemeMap)
                    }
                }
            }
            .map {
                DbSelectTool.selectCalendarEventListByPlannedRange(
                    (beginTime / 1000).toString(),
                    (endTime / 1000).toString()
                ).also {
                    for (calendarEventBean in it) {
                        getCalendarSchemeDate(calendarEventBean, schemeMap)
                    }
                }
            }

        switchToMainThread(
            observable,
            onNext = {
                mView?.getSchemeDataSuccess(schemeMap)
            })
    }

    override fun deleteCalendarEventByUuid(eventUuid: String?, position: Int) {
        // A null uuid does nothing. position is only passed back so the view can remove that row.
        eventUuid?.let {

            val observable = Observable.just(it)
                .map { DbDeleteTool.deleteCalendarEventById(eventUuid) }

            switchToMainThread(observable,
                onNext = {
                    mView?.deleteCalendarEventSuccess(position)
                })
        }
    }

    /**
     * All filtering happens in the query from the filter, type and day, and null arguments are
     * passed through as they are.
     */
    override fun getTaskDataByType(filterBean: FilterBean?, taskType: Int?, dayMillis: Long?) {
        val taskList = Observable.just("a")
            .map { DbSelectTool.selectTaskListByHome(filterBean, taskType, dayMillis) }
        switchToMainThread(
            taskList,
            onNext = {
                mView?.getTaskDataByTypeSuccess(it)
            })
    }

    /**
     * One row of the home list, holding either a task or an event. An instance with both fields
     * null is the divider placed before finished tasks. beginTime is in seconds, and its default
     * of Long.MAX_VALUE makes items without a start time sort last.
     */
    data class TaskAndCalendarBean(
        var taskBean: TaskBean? = null,
        val calendarEventBean: CalendarEventBean? = null,
        var beginTime: Long = Long.MAX_VALUE
    )

    override fun getTaskAndCalendarData(beginTime: Long, endTime: Long, type: Int) {
        val homeDataBeanList = ArrayList<TaskAndCalendarBean>()
        val observable = Observable.just("")
            .map {
                // type 2 skips tasks and type 1 skips events; any other value loads both. Tasks
                // are appended to homeDataBeanList, which the next step reads instead of its own
                // input.
                if (type != 2) {
                    val map = DbSelectTool.selectTaskListByPlannedRange(
                        (beginTime / 1000).toString(),
                        (endTime / 1000).toString()
                    ).map {
                        TaskAndCalendarBean(
                            taskBean = it,
                            beginTime = if (TextUtils.isEmpty(it.begin_time)) {
                                Long.MAX_VALUE
                            } else {
                                it.begin_time.toLong()
                            }
                        )
                    }.also {
                        homeDataBeanList += it
                    }
                    map
                } else {
                    emptyList()
                }
            }.map {
                if (type != 1) {
                    // Events use the one-day query, while tasks use the planned-range query with
                    // the same bounds.
                    DbSelectTool.selectCalendarEventListByPlannedOneDay(
                        (beginTime / 1000).toString(),
                        (endTime / 1000).toString()
                    ).map {
                        TaskAndCalendarBean(calendarEventBean = it, beginTime = if (TextUtils.isEmpty(it.begin_time)) {
                            Long.MAX_VALUE
                        } else {
                            it.begin_time.toLong()
                        })
                    }.forEach {
                        homeDataBeanList += it
                    }
                }
                // The unfinished group holds tasks with is_finish 0 plus every event. A task whose
                // is_finish is neither 0 nor 1 falls into neither group and is dropped. sortedWith
                // is stable, so items with equal start times keep their load order, tasks before
                // events.
                val unfinishedList = ArrayList<TaskAndCalendarBean>().also {
                    for (taskBean in homeDataBeanList) {
                        if (taskBean.taskBean?.is_finish == 0) {
                            it += taskBean
                        } else if (taskBean.calendarEventBean != null) {
                            it += taskBean
                        }
                    }
                }.sortedWith{ o1, o2 ->
                    o1.beginTime.compareTo(o2.beginTime)
                }
                val finishedList = ArrayList<TaskAndCalendarBean>().also {
                    for (temp in homeDataBeanList) {
                        if (temp.taskBean != null && temp.taskBean!!.is_finish == 1) {
                            it += temp
                        }
                    }
                }.sortedWith{ o1, o2 ->
                    o1.beginTime.compareTo(o2.beginTime)
                }
                // The list is rebuilt in place because onNext reads homeDataBeanList itself, not
                // the emitted value. For example, open tasks at 9:00 and 8:00, an event at 10:00
                // and one finished task give 8:00, 9:00, 10:00, the divider, then the finished
                // task.
                homeDataBeanList.clear()
                homeDataBeanList.addAll(unfinishedList)
                // The divider is added only when at least one task is finished.
                if (finishedList.isNotEmpty()) {
                    homeDataBeanList += TaskAndCalendarBean()
                    homeDataBeanList += finishedList
                }
                homeDataBeanList
            }
        switchToMainThread(observable,
            onNext = {
                mView?.getTaskAndCalendarData(homeDataBeanList)
            }
        )
    }

    /**
     * The score and kr_uuid are sent along with the uuid and recurrence flag. Afterward the view
     * reloads its whole list rather than updating one row.
     */
    override fun setFinishTask(todoTb: TaskBean) {
        //把这个代办变为完成
        val observable = Observable.just(todoTb)
            .map {
                DbUpdateTool.updateTodoStatusToFinish(
                    todoTb.todo_uuid,
                    todoTb.is_recurrence,
                    todoTb.score,
                    todoTb.kr_uuid
                )
            }
        switchToMainThread(observable,
            onNext = {
                mView?.refreshTaskList()
            }
        )
    }

    /**
     * Reverting a task needs only its uuid and recurrence flag; no score is passed.
     */
    override fun setUnFinishTask(todoTb: TaskBean) {
        //把这个代办变为未完成
        val observable = Observable.just(todoTb)
            .map {
                DbUpdateTool.updateTodoStatusToUnFinish(
                    todoTb.todo_uuid,
                    todoTb.is_recurrence
                )
            }
        switchToMainThread(observable,
            onNext = {
                mView?.refreshTaskList()
            }
        )
    }

    /**
     * isVisible is captured when the observer is registered, so later changes in visibility do not
     * reach it. Only the message refreshAll triggers a reload.
     */
    fun requestLiveRefresh(owner: LifecycleOwner, isVisible :Boolean){
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java).observe(
            owner
        ) {
            if ("refreshAll" == it && isVisible) {
                mView?.refreshTaskList()
            }
        }
    }

    fun getTaskDataByDate(dayMillis: Long){
        // The range runs from the start of the local day of dayMillis to the same time one day
        // later, and both ends are converted to seconds for the query.
        val calendarStart = java.util.Calendar.getInstance()
        calendarStart.timeInMillis = dayMillis
        calendarStart[java.util.Calendar.HOUR_OF_DAY] = 0
        calendarStart[java.util.Calendar.MINUTE] = 0
        calendarStart[java.util.Calendar.SECOND] = 0
        val calendarEnd = java.util.Calendar.getInstance()
        calendarEnd.timeInMillis = dayMillis
        calendarEnd[java.util.Calendar.HOUR_OF_DAY] = 0
        calendarEnd[java.util.Calendar.MINUTE] = 0
        calendarEnd[java.util.Calendar.SECOND] = 0
        calendarEnd.add(java.util.Calendar.DATE, 1)
        val observable = Observable.just(dayMillis)
            .map {
                DbSelectTool.selectTaskByTimeRange1(
                    (calendarStart.timeInMillis / 1000).toString(),
                    (calendarEnd.timeInMillis / 1000).toString()
                )
            }
        switchToMainThread(observable,
            onNext = {
            }
        )
    }
}
