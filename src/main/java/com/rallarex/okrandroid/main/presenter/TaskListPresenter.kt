/*
 * Turns stored tasks into a date-grouped list for a yearly view and toggles whether tasks are
 * finished. Each init method converts a year, or a span of years, into an epoch-second range. It
 * queries the database inside an Rx map, groups the rows through getTaskData into header, task and
 * placeholder items, and passes the list to its own view callback. Completion changes update the
 * database and then ask the view to reload.
 */
package com.rallarex.okrandroid.main.presenter

import androidx.lifecycle.LifecycleOwner
import app.util.DateUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.TaskListContract
import com.rallarex.okrandroid.tool.function.toDateString
import io.reactivex.Observable
import java.util.Calendar
import java.util.TreeMap

class TaskListPresenter : RxPresenter<TaskListContract.IView>(),TaskListContract.IPresenter{

    /**
     * Any is_finish value other than 0 counts as finished, so the toggle goes to unfinished.
     */
    override fun changeTodoStatus(todoTb: TaskBean) {
        // 判断是要更新为完成还是取消完成
        if(todoTb.is_finish==0){
            setFinishTask(todoTb)
        }else{
            setUnFinishTask(todoTb)
        }
    }

    /**
     * Builds rows for each date key in ascending string order: a header (multiType 1), then that
     * day's tasks, or one multiType 2 placeholder if the day has none. Example, assuming
     * yyyy-MM-dd keys: tasks on 2024-03-02 and 2024-03-01, with today 2024-05-10 and year 2024,
     * give header, task, header, task, header, placeholder. A null eventList returns an empty
     * list.
     */
    fun getTaskData(year:Int,eventList: List<TaskBean>?):List<TaskBean>{
        val taskList = ArrayList<TaskBean>()
        eventList?.let {
            val map = TreeMap<String, MutableList<TaskBean>>(
                Comparator<String> { lhs, rhs -> lhs.compareTo(rhs) }
            )
            val calendar = Calendar.getInstance()
            // A year of -1, as passed by initRefreshData, forces today's group in; otherwise today
            // is added only when year is the current year.
            if (calendar[Calendar.YEAR] == year || -1 == year) {
                val nowTimeStr = calendar.toDateString(
                    "yyyy-MM-dd"
                )
                // The empty list gives today a header and a placeholder; tasks whose key equals
                // this string join it instead.
                map[nowTimeStr] = ArrayList()
            }
            for (taskBean in it) {
                val taskTime =
                    DateUtils.getInstance().secondsToDateString(taskBean.taskShowTime)
                var taskTimeList: MutableList<TaskBean>?
                if (map[taskTime] == null) {
                    taskTimeList = ArrayList()
                } else {
                    taskTimeList = map[taskTime]
                }
                taskTimeList!!.add(taskBean)
                map[taskTime] = taskTimeList
            }
            for ((taskTime, value) in map) {
                // Header rows reuse TaskBean with blank fields; only taskShowTime, which holds the
                // date key, and multiType are set.
                val timeHeaderTaskBean = TaskBean("","",0,"",0,"","","",0,"","","","","","","","","")
                timeHeaderTaskBean.taskShowTime= taskTime
                timeHeaderTaskBean.multiType=1
                taskList.add(timeHeaderTaskBean)
                if (value.size == 0) {
                    val awardBean = TaskBean("","",0,"",0,"","","",0,"","","","","","","","","")
                    awardBean.multiType=2
                    taskList.add(awardBean)
                } else {
                    //开始排序
                    value.sortWith(Comparator { bean1, bean2 ->
                        val taskShowTime1 = bean1.taskShowTime
                        val taskShowTime2 = bean2.taskShowTime
                        return@Comparator taskShowTime1.compareTo(taskShowTime2)
                    })
                    taskList.addAll(value)
                }
            }
        }
        return taskList
    }

    override fun initFirstYearData(year: Int, filterBean: FilterBean?, taskType: Int?, labelIdList:List<String>?) {

        // 执行年份范围的任务数据查询
        val calendar = Calendar.getInstance()
        // Month 0 is January, and milliseconds are cleared. Year 2024 yields 2024-01-01 00:00 and,
        // after adding a year, 2025-01-01 00:00 local time, both divided down to epoch seconds.
        calendar.set(year, 0, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val beginYearTime = calendar.timeInMillis / 1000
        calendar.add(Calendar.YEAR, 1)
        val endYearTime = calendar.timeInMillis / 1000
        // The "a" item is ignored; it only supplies one emission so the query and grouping run
        // inside map.
        val observable:Observable<List<TaskBean>> =  Observable.just("a").map {
            val selectedTaskList = DbSelectTool.selectTaskListByCalendarRange(beginYearTime.toString(),endYearTime.toString(),filterBean,taskType,labelIdList)
            val targetTasks = getTaskData(year,selectedTaskList)
            targetTasks
        }
        switchToMainThread(observable, {
            mView?.initFirstYearDataSuccess(it)
        })



    }

    /**
     * Uses the same range query and grouping as initFirstYearData; only the success callback
     * differs.
     */
    override fun initLastYearData(year: Int, filterBean: FilterBean?, taskType: Int?, labelIdList:List<String>?) {
        val calendar = Calendar.getInstance()
        calendar.set(year, 0, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val beginYearTime = calendar.timeInMillis / 1000
        calendar.add(Calendar.YEAR, 1)
        val endYearTime = calendar.timeInMillis / 1000
        val observable:Observable<List<TaskBean>> =  Observable.just("a").map {
            val selectedTaskList = DbSelectTool.selectTaskListByCalendarRange(beginYearTime.toString(),endYearTime.toString(),filterBean,taskType,labelIdList)
            val targetTasks = getTaskData(year,selectedTaskList)
            targetTasks
        }
        switchToMainThread(observable, {
            mView?.initLastYearDataSuccess(it)
        })
    }

    /**
     * Identical to initLastYearData except for the success callback.
     */
    override fun initNextYearData(year: Int, filterBean: FilterBean?, taskType: Int?, labelIdList:List<String>?) {
        val calendar = Calendar.getInstance()
        calendar.set(year, 0, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val beginYearTime = calendar.timeInMillis / 1000
        calendar.add(Calendar.YEAR, 1)
        val endYearTime = calendar.timeInMillis / 1000
        val observable:Observable<List<TaskBean>> =  Observable.just("a").map {
            val selectedTaskList = DbSelectTool.selectTaskListByCalendarRange(beginYearTime.toString(),endYearTime.toString(),filterBean,taskType,labelIdList)
            val targetTasks = getTaskData(year,selectedTaskList)
            targetTasks
        }
        switchToMainThread(observable, {
            mView?.initNextYearDataSuccess(it)
        })
    }

    override fun initRefreshData(startYear: Int, endYear: Int, filterBean: FilterBean?, taskType: Int?, labelIdList:List<String>?) {
        // 查询从起始年份年初到结束年份年末的任务数据
        val calendar = Calendar.getInstance()
        calendar.set(startYear, 0, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val beginYearTime = calendar.timeInMillis / 1000
        // Jumping to endYear's 1 January and adding a year makes the end bound the start of the
        // following year, e.g. 2023–2024 spans 2023-01-01 to 2025-01-01.
        calendar.set(endYear, 0, 1, 0, 0, 0)
        calendar.add(Calendar.YEAR, 1)
        val endYearTime = calendar.timeInMillis / 1000

        val observable:Observable<List<TaskBean>> =  Observable.just("a").map {
            val selectedTaskList = DbSelectTool.selectTaskListByCalendarRange(beginYearTime.toString(),endYearTime.toString(),filterBean,taskType,labelIdList)
            // Passing -1 makes getTaskData always include today's group.
            val targetTasks = getTaskData(-1,selectedTaskList)
            targetTasks
        }
        switchToMainThread(observable, {
            mView?.refreshTaskListSuccess(it)
        })
    }


    fun requestLiveRefresh(owner: LifecycleOwner, isVisible: Boolean) {
        LiveEventBus.get("live_event_bus_key_refresh",String::class.java).observe(owner){
            // isVisible is captured at registration and never re-read; event strings other than
            // "refreshAll" are ignored.
            if("refreshAll" == it && isVisible){
                mView?.refreshTaskList()
            }
        }
    }


    override fun setFinishTask(todoTb: TaskBean) {
        // Finishing also sends score and kr_uuid; the view then reloads the whole list.
        val observable:Observable<Unit> = Observable.just(todoTb).map { DbUpdateTool.updateTodoStatusToFinish(todoTb.todo_uuid,todoTb.is_recurrence,todoTb.score,todoTb.kr_uuid) }
        switchToMainThread(observable, {
            mView?.refreshTaskList()
        })
    }

    override fun setUnFinishTask(todoTb: TaskBean) {
        // Unfinishing passes only the uuid and the recurrence flag.
        val observable:Observable<Unit> = Observable.just(todoTb).map { DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid,todoTb.is_recurrence) }
        switchToMainThread(observable, {
            mView?.refreshTaskList()
        })
    }
}
