/*
 * Presenter for a month calendar view that wraps database edits to tasks and calendar events,
 * system calendar calls and month queries in single-item Observables. The work runs inside map,
 * and the stream goes to switchToMainThread with a callback that reports to the view. Every write
 * path ends with refreshData except deleting a stored event, which reports
 * deleteCalendarEventSuccess. The month query passes its list to initMonthDataSuccess. mView is
 * read through safe calls, so a missing view just skips the callback.
 */
package com.rallarex.okrandroid.main.presenter

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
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
import io.reactivex.Observable

class TargetCalendarEventMonthPresenter : RxPresenter<CalendarEventMonthContract.IView>(),
    CalendarEventMonthContract.IPresenter {

    override fun setFinishTask(todoTb: TaskBean) {
        val observable = Observable.just(todoTb).map {
            DbUpdateTool.updateTodoStatusToFinish(
                todoTb.todo_uuid,
                todoTb.is_recurrence,
                todoTb.score,
                todoTb.kr_uuid
            )
        }
        switchToMainThread(observable, {
            mView?.refreshData()
        })
    }

    override fun setUnFinishTask(todoTb: TaskBean) {
        val observable = Observable.just(todoTb).map {
            DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid, todoTb.is_recurrence)
        }
        switchToMainThread(observable, {
            mView?.refreshData()
        })
    }

    override fun deleteTaskByUUID(todoUuid: String, krUuid: String) {
        val observable = Observable.just("").map {
            DbDeleteTool.deleteTodoById(todoUuid, krUuid)

        }
        switchToMainThread(observable, {
            mView?.refreshData()
        })
    }

    override fun deleteCalendarEventByUuid(uuid: String?) {

        // A null uuid returns at once, so nothing runs and the view never gets
        // deleteCalendarEventSuccess.
        if (uuid == null) {
            return
        }

        val observable = Observable.just(uuid).map {
            DbDeleteTool.deleteCalendarEventById(it)

        }
        switchToMainThread(observable, {
            mView?.deleteCalendarEventSuccess()

        })
    }

    override fun deleteSystemCalendarEventByUuid(activiy: Activity, uuid: String) {
        val observable = Observable.just("a").map {
            // uuid must parse as a Long; a non-numeric value throws NumberFormatException inside
            // map and ends the stream with an error.
            CalendarManager.requestCalendarPermission(activiy, uuid.toLong())
        }
        switchToMainThread(observable, {
            mView?.refreshData()
        })
    }

    override fun updateCalendarEvent(bean: CalendarEventBean) {

        // Fields are copied on the calling thread before the stream is built; a null event_uuid
        // becomes an empty string and the other fields pass through unchanged.
        val calendarEventTb = CalendarEventTb()
        bean.apply {
            calendarEventTb.event_uuid = event_uuid ?: ""
            calendarEventTb.kr_uuid = kr_uuid
            calendarEventTb.title = title
            calendarEventTb.begin_time = begin_time
            calendarEventTb.end_time = end_time
            calendarEventTb.recurrence_rule = recurrence_rule
            calendarEventTb.remark = remark
            calendarEventTb.create_time = create_time
            calendarEventTb.update_time = update_time
        }

        val observable = Observable.just("a").map {
            DbUpdateTool.updateCalendarEvent(calendarEventTb)
        }
        switchToMainThread(observable, {
            mView?.refreshData()
        })
    }

    override fun updateSystemCalendarEvent(bean: CalendarEventBean) {
        val observable = Observable.just("a").map {
            CalendarManager.updateEvent(bean)
        }
        switchToMainThread(observable, {
            mView?.refreshData()
        })
    }


    override fun changeTodoStatus(todoTb: TaskBean) {
        // Only is_finish equal to 0 is marked finished; any other value, such as 1, is marked
        // unfinished.
        if (todoTb.is_finish == 0) {
            setFinishTask(todoTb)
        } else {
            setUnFinishTask(todoTb)
        }
    }

    override fun initMonthData(
        monthStartMillis: Long,
        monthEndMillis: Long,
        filterBean: FilterBean?
    ) {
        // Integer division truncates the bounds to whole seconds for the query, e.g. 1500 ms
        // becomes 1 s, while the view still receives the original millisecond values.
        val monthStartSecondTimeStamp = monthStartMillis / 1000
        val monthEndSecondTimeStamp = monthEndMillis / 1000
        val observable = Observable.just("a").map {
            val taskList = DbSelectTool.selectCalendarEventListByCalendarMonthView(
                monthStartSecondTimeStamp.toString(),
                monthEndSecondTimeStamp.toString(),
                filterBean
            )
            // The query result is handed to the completion callback, which tells the view
            // with the query's own bounds.
            taskList
        }
        switchToMainThread(observable, {
            mView?.initMonthDataSuccess(monthStartMillis, monthEndMillis, it)
        })

    }

    /**
     * isVisible is captured at call time, so later visibility changes are not seen; each call adds
     * another observer tied to owner, and only the refreshAll message triggers refreshData.
     */
    fun requestLiveRefresh(owner: LifecycleOwner, isVisible: Boolean) {
        LiveEventBus
            .get("live_event_bus_key_refresh", String::class.java)
            .observe(owner) {
                if ("refreshAll" == it) {
                    if (isVisible) {
                        mView?.refreshData()
                    }

                }
            }
    }

}
