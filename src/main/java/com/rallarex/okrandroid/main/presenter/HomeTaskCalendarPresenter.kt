/*
 * Connects the task calendar view to the local database: it toggles and deletes tasks, then asks
 * the view to refresh, and loads the tasks in a date range as calendar schemes. Each database call
 * runs inside an RxJava map and reaches the view through switchToMainThread. Range loading groups
 * tasks into a map of Calendar objects, one per distinct key, each carrying one scheme per task.
 */
package com.rallarex.okrandroid.main.presenter

import android.graphics.Color
import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.HomeTaskCalendarContract
import io.reactivex.Observable
import java.util.HashMap

class HomeTaskCalendarPresenter : RxPresenter<HomeTaskCalendarContract.IView>(),
    HomeTaskCalendarContract.IPresenter{

    override fun changeTodoStatus(todoTb: TaskBean) {
        // An is_finish of 0 means open, so the call marks the task finished; any other value
        // reopens it.
        if(todoTb.is_finish == 0){
            setFinishTask(todoTb)
        }else{
            setUnFinishTask(todoTb)
        }
    }

    override fun setFinishTask(todoTb: TaskBean) {
        // Finishing also passes score and kr_uuid to the update, while reopening passes only the
        // uuid and the recurrence flag.
        val m = Observable.just(todoTb).map { DbUpdateTool.updateTodoStatusToFinish(todoTb.todo_uuid, todoTb.is_recurrence, todoTb.score, todoTb.kr_uuid) }
        switchToMainThread(m, {
            mView?.refreshTaskList()
        })
    }

    override fun setUnFinishTask(todoTb: TaskBean) {
        val m = Observable.just(todoTb).map { DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid, todoTb.is_recurrence) }
        switchToMainThread(m, {
            mView?.refreshTaskList()
        })
    }

    override fun deleteTaskByUUID(todoUuid: String, krUuid: String) {
        // The empty string only starts the chain; the delete runs in map when the chain is
        // subscribed.
        val m = Observable.just("").map {
            DbDeleteTool.deleteTodoById(todoUuid, krUuid)
        }
        switchToMainThread(m, {
            mView?.refreshTaskList()
        })
    }

    override fun selectTasksByDateRange(startDateTime: String, endDateTime: String, selectFilter: FilterBean?, selectTaskType: Int, labelIdList: List<String>?) {
        val m = Observable.just("").map { DbSelectTool.selectTaskListByCalendarRange(startDateTime, endDateTime, selectFilter, selectTaskType, labelIdList) }.map {
            val map = HashMap<String, Calendar>()
            it.forEach {
                // Tasks with an empty taskShowTime get no scheme; other values are seconds scaled
                // to milliseconds, so "1000" becomes 1000000.
                if(it.taskShowTime != ""){
                    addScheme(map, it, it.taskShowTime.toLong() * 1000)
                }
            }
            map
        }
        switchToMainThread(m, {
            mView?.bindToCalendar(it)
        })
    }

    private fun addScheme(map: HashMap<String, Calendar>, taskBean: TaskBean, beginTime: Long = taskBean.begin_time.toLong() * 1000) {
        var calendar = Calendar()
        calendar.timeInMillis = beginTime
        // Tasks whose time gives the same toString key reuse the stored Calendar, so several tasks
        // add their schemes to one Calendar.
        if(map[calendar.toString()] == null){
            map[calendar.toString()] = calendar
        }else{
            calendar = map[calendar.toString()]!!
        }
        val localCalendar = java.util.Calendar.getInstance()
        localCalendar.timeInMillis = beginTime
        val year = localCalendar.get(java.util.Calendar.YEAR)
        val month = localCalendar.get(java.util.Calendar.MONTH) + 1
        val scheme = Calendar.Scheme(0, Color.RED, taskBean.title)
        // The task is attached to the scheme so the view can get it back from the calendar entry.
        scheme.obj = taskBean
        calendar.addScheme(scheme)
    }


}
