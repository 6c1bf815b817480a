/*
 * Loads and edits what a month calendar view shows, merging three sources into one list: local
 * calendar events, events from the system calendar and, if a preference allows, tasks converted to
 * events. Every action follows the same pattern. The database or calendar work runs inside an
 * Observable.map, and switchToMainThread's callback then notifies the view. After most writes the
 * view is told to reload through refreshData, while a local event delete has its own success
 * callback. requestLiveRefresh adds a bus listener so that a "refreshAll" message also triggers a
 * reload.
 */
package com.rallarex.okrandroid.main.presenter

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.util.AppPrefs
import calendar.CalendarManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.CalendarEventMonthContract
import com.rallarex.okrandroid.tool.BeanTool
import io.reactivex.Observable

class CalendarEventMonthPresenter : CalendarEventMonthContract.IPresenter, RxPresenter<CalendarEventMonthContract.IView>() {
    /**
     * An is_finish of 0 means open, so the task is marked finished; any other value counts as
     * finished and reopens it.
     */
    override fun changeTodoStatus(todoTb: TaskBean) {
        if (todoTb.is_finish == 0) {
            setFinishTask(todoTb)
        } else {
            setUnFinishTask(todoTb)
        }
    }

    override fun deleteCalendarEventByUuid(uuid: String?) {
        // A null uuid does nothing and the view gets no callback.
        uuid?.let {
            val observable = Observable.just(it).map {
                DbDeleteTool.deleteCalendarEventById(it)
            }
            switchToMainThread(observable) {
                this.mView?.deleteCalendarEventSuccess()
            }

        }
    }

    override fun deleteSystemCalendarEventByUuid(activiy: Activity, uuid: String) {
        val observable = Observable.just("a").map {
            // toLong throws NumberFormatException for a non-numeric uuid; thrown inside map, it
            // becomes an error in the stream, so refreshData is not called.
            CalendarManager.requestCalendarPermission(activiy, uuid.toLong())
        }
        switchToMainThread(observable) {
            this.mView?.refreshData()
        }
    }

    override fun deleteTaskByUUID(todoUuid: String, krUuid: String) {
        val observable = Observable.just("").map {
            DbDeleteTool.deleteTodoById(todoUuid, krUuid)
        }
        switchToMainThread(observable) {
            this.mView?.refreshData()
        }
    }

    override fun initMonthData(monthStartMillis: Long, monthEndMillis: Long, filterBean: FilterBean?) {
        // The local tables are queried in seconds but the system calendar in milliseconds, so both
        // units are kept; integer division truncates, e.g. 1700000000999 ms becomes 1700000000 s.
        val monthStartTimeSecond = monthStartMillis / 1000
        val monthEndTimeSecond = monthEndMillis / 1000
        val observable = Observable.just("a").map {
            val result = DbSelectTool.selectCalendarEventListByCalendarMonthView(monthStartTimeSecond.toString(), monthEndTimeSecond.toString(), filterBean)
            //查询日历
            val calendarCursor = CalendarManager.queryCalendarEvents(monthStartMillis, monthEndMillis)
            // The list order is local events first, then system calendar events, then any tasks.
            result.addAll(calendarCursor)
            //查询任务
            if (AppPrefs.isMonthViewShowTask()) {

                val taskList = DbSelectTool.selectTaskListByCalendarRange(monthStartTimeSecond.toString(), monthEndTimeSecond.toString(), filterBean)
                // Tasks are added only when the month-view preference is on, each converted to a
                // CalendarEventBean so the view handles one type.
                taskList.forEach {

                    result.add(BeanTool.taskBeanToCalendarEventBean(it))
                }
            }
            // The data is passed on from the mapping step and handed to the view in the
            // main-thread callback below.
            result
        }
        switchToMainThread(observable) {
            this.mView?.initMonthDataSuccess(monthStartMillis, monthEndMillis, it)
        }
    }

    fun requestLiveRefresh(owner: LifecycleOwner, isVisible: Boolean) {
        // isVisible is captured when the observer is registered, so every later event checks that
        // same value; only the exact message "refreshAll" triggers a reload.
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java).observe(owner) {
            if (it == "refreshAll") {
                if (isVisible) {
                    this.mView?.refreshData()
                }
            }
        }
    }

    override fun setFinishTask(todoTb: TaskBean) {
        val observable = Observable.just(todoTb).map {
            // Finishing passes the score and KR uuid as well, while reopening passes only the uuid
            // and recurrence flag.
            DbUpdateTool.updateTodoStatusToFinish(todoTb.todo_uuid, todoTb.is_recurrence, todoTb.score, todoTb.kr_uuid)
        }
        switchToMainThread(observable) {
            this.mView?.refreshData()
        }
    }

    override fun setUnFinishTask(todoTb: TaskBean) {
        val observable = Observable.just(todoTb).map {
            DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid, todoTb.is_recurrence)
        }
        switchToMainThread(observable) {
            this.mView?.refreshData()
        }
    }

    override fun updateCalendarEvent(bean: CalendarEventBean) {
        // The table row is built on the calling thread, and only the database update runs inside
        // map; a null event_uuid is stored as an empty string.
        val calendarEventTb = CalendarEventTb()
        calendarEventTb.event_uuid = bean.event_uuid ?: ""
        calendarEventTb.kr_uuid = bean.kr_uuid
        calendarEventTb.title = bean.title
        calendarEventTb.begin_time = bean.begin_time
        calendarEventTb.end_time = bean.end_time
        calendarEventTb.recurrence_rule = bean.recurrence_rule
        calendarEventTb.remark = bean.remark
        calendarEventTb.create_time = bean.create_time
        calendarEventTb.update_time = bean.update_time
        val observable = Observable.just("a").map {
            DbUpdateTool.updateCalendarEvent(calendarEventTb)
        }
        switchToMainThread(observable) {
            this.mView?.refreshData()
        }

    }

    override fun updateSystemCalendarEvent(bean: CalendarEventBean) {
        val observable = Observable.just("a").map {
            CalendarManager.updateEvent(bean)
        }
        switchToMainThread(observable) {
            this.mView?.refreshData()
        }
    }

}
