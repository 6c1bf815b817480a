/*
 * Shows tasks year by year in a RecyclerView: the current year loads first, each pull-to-refresh
 * adds the year before the earliest one loaded, and each load-more adds the year after the latest
 * one. beforeYear and afterYear hold the loaded range, and the presenter's success callbacks
 * either replace the list, prepend to it or append to it. todayPostion follows the row for today's
 * date as rows are prepended, so scrollToToday can bring it to the top. Resuming or toggling
 * visibility reloads the whole loaded range, but only after the first load has finished.
 */
package com.rallarex.okrandroid.main.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.util.AppUtils
import app.util.LogUtils
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.main.adapter.CalendarTaskListAdapter
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.TaskListContract
import com.rallarex.okrandroid.main.presenter.TaskListPresenter
import com.rallarex.okrandroid.tool.ScrollLinearLayoutManager
import com.rallarex.okrandroid.tool.convert
import com.rallarex.okrandroid.tool.function.toDateString
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.fragment_task_list.*
import java.util.Calendar

class TaskListFragment : RxBaseFragment<TaskListPresenter>(), TaskListContract.IView, OnLoadMoreListener {
    private val taskAdapter = CalendarTaskListAdapter()
    /**
     * Index of the row with multiType 1 whose taskShowTime is today's date; -1 means it has not
     * been found.
     */
    private var todayPostion = -1

    override fun initView(view: View?) {
        fragment_task_list_recycler.layoutManager = LinearLayoutManager(context)
        fragment_task_list_recycler.adapter = taskAdapter
        taskAdapter.loadMoreModule.isAutoLoadMore = false
        taskAdapter.loadMoreModule.isAutoLoadMore = false
        // Load-more calls onLoadMore, which asks for the next year.
        taskAdapter.loadMoreModule.setOnLoadMoreListener(this)

        // Pull-to-refresh does not reload the list; it prepends the year before the earliest one
        // loaded.
        refreshLayout.setOnRefreshListener {
            initLastDaydata()
        }

        taskAdapter.setOnItemClickListener { _, _, i ->
            val taskBean = taskAdapter.data[i] as TaskBean
            // Only rows with multiType 0 react to a tap.
            if (taskBean.multiType != 0) {
                return@setOnItemClickListener
            }
            if (taskBean.user_type == 2) {

            } else {
                if (!AppUtils.isFastClick()) {
                    return@setOnItemClickListener
                }
                // The bean carries its KR and target fields flat, so the edit screen's records are
                // rebuilt from them, with null replaced by an empty string.
                val task = taskBean.convert(TodoTb::class.java)
                val kr = KRTb(
                        kr_uuid = taskBean.kr_uuid, target_uuid = taskBean.kr_target_uuid
                        ?: "", title = taskBean.kr_title ?: "")
                val target = TargetTb(target_uuid = taskBean.kr_target_uuid ?: "",
                        title = taskBean.kr_target_title ?: "",
                        "",
                        begin_date = taskBean.kr_target_begin_date ?: "",
                        end_date = taskBean.kr_target_end_date ?: "", color = taskBean.kr_target_color ?: "")

                NewTaskActivity.startUpdateTaskActivity(activity, kr, task, target)
            }
        }

        taskAdapter.addChildClickViewIds(R.id.item_task_status)
        taskAdapter.setOnItemChildClickListener { _, _, i ->
            if (!AppUtils.isFastClick()) {
                return@setOnItemChildClickListener
            }
            val taskBean = taskAdapter.data[i] as TaskBean
            if (taskBean.user_type == 2) {

            } else {
                // A recurring task is shown as finished for 500 ms, then set back to unfinished
                // with repeatCount raised by one before the presenter is told. Any other task goes
                // straight to the presenter.
                if (taskBean.is_recurrence == 1) {
                    taskBean.is_finish = 1
                    taskAdapter.notifyItemChanged(i)
                    home_task_list_group.postDelayed({
                        taskBean.is_finish = 0
                        taskBean.repeatCount += 1
                        taskAdapter.notifyItemChanged(i)
                        mPresenter.changeTodoStatus(taskBean)
                    }, 500)
                } else {
                    mPresenter.changeTodoStatus(taskBean)
                }
            }
        }

        mPresenter.requestLiveRefresh(this, true)
    }

    /**
     * Earliest and latest loaded years. Both start at the current year, so in 2024 two refreshes
     * and one load-more leave the range at 2022..2025.
     */
    private var beforeYear: Int = 0
    private var afterYear: Int = 0

    fun initFristDaydata() {
        LogUtils.logDebug("ssssss")
        val calendar = Calendar.getInstance()
        beforeYear = calendar[Calendar.YEAR]
        afterYear = calendar[Calendar.YEAR]
        val year = afterYear
        // Cleared so that a fresh first load finds today again.
        todayPostion = -1
        mPresenter?.initFirstYearData(year, selectFilter, selectTaskType, selectFilterLabels)
    }

    fun initLastDaydata() {
        // Decremented before the request, so the year asked for is always one below the earliest
        // already loaded.
        beforeYear--
        val beforYear = beforeYear
        mPresenter?.initLastYearData(beforYear, selectFilter, selectTaskType, selectFilterLabels)
    }

    fun initNextDaydata() {
        afterYear++
        val year = afterYear
        mPresenter?.initNextYearData(year, selectFilter, selectTaskType, selectFilterLabels)
    }

    override fun onLoadMore() {
        initNextDaydata()
    }

    override fun initNextYearDataSuccess(list: List<TaskBean>?) {
        if (list != null) {
            taskAdapter.addData(list)
        }
        // Completed even when the list is null, so the load-more view does not stay stuck loading.
        taskAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun initLastYearDataSuccess(list: List<TaskBean>?) {
        // Stops the refresh spinner whether or not data arrived.
        refreshLayout.isRefreshing = false
        if (list != null) {
            taskAdapter.addData(0, list)
            // Prepending shifts every existing row down: if today's row is at 5 and 40 rows are
            // inserted, it moves to 45.
            if (todayPostion >= 0) {
                todayPostion += list.size
            }
        }
    }

    override fun initFirstYearDataSuccess(list: List<TaskBean>?) {
        // Set before the list is shown; until then refreshTaskList does nothing, so resume and
        // visibility changes cannot start a refresh before the first load.
        isInitFirstData = true
        taskAdapter.setList(list)
        if (list != null) {
            val kotlin = Calendar.getInstance()
            val today = kotlin.toDateString("yyyy-MM-dd")
            for (i in list.indices) {
                if (list[i].multiType == 1 && list[i].taskShowTime == today) {
                    todayPostion = i
                    // Only the first load jumps to today. A refresh updates the index but leaves
                    // the scroll position alone.
                    fragment_task_list_recycler.scrollToPosition(todayPostion)
                    break
                }
            }
        }
    }

    override fun initParams() {
        initFristDaydata()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_task_list
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Replaces the whole list. If today is not found, todayPostion keeps its previous value.
     */
    override fun refreshTaskListSuccess(list: List<TaskBean>?) {
        taskAdapter.setList(list)
        if (list != null) {
            val kotlin = Calendar.getInstance()
            val today = kotlin.toDateString("yyyy-MM-dd")
            for (i in list.indices) {
                if (list[i].multiType == 1 && list[i].taskShowTime == today) {
                    todayPostion = i
                    break
                }
            }
        }
    }

    fun scrollToToday() {
        // Does nothing until today's row has been located.
        if (todayPostion < 0) {
            return
        }
        // This scroller snaps the target row to the top of the list instead of just scrolling it
        // into view.
        val topSmoothScroller = LinearTopSmoothScroller(context)
        topSmoothScroller.targetPosition = todayPostion
        val scrollLinearLayoutManager = fragment_task_list_recycler.layoutManager
        scrollLinearLayoutManager?.startSmoothScroll(topSmoothScroller)
    }

    override fun refreshTaskList() {
        if (!isInitFirstData) {
            return
        }
        // Reloads every year from beforeYear to afterYear, so rows from earlier refreshes and
        // load-mores are kept.
        mPresenter?.initRefreshData(beforeYear, afterYear, selectFilter, selectTaskType, selectFilterLabels)
    }

    /**
     * Runs on both hiding and showing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshTaskList()
    }

    override fun onResume() {
        super.onResume()
        refreshTaskList()
    }

    class LinearTopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // Caps the distance used to time the scroll at 1000 px, so a 5000 px jump takes as
            // long as a 1000 px one.
            val dtNew = if (dx > 1000) 1000 else dx
            val ms = super.calculateTimeForScrolling(dtNew)
            LogUtils.logDebug("-----------====$ms")
            return ms
        }


    }

    //筛选
    var selectFilter: FilterBean? = null
    /**
     * Together with selectFilter and selectTaskType, these are passed unchanged to every presenter
     * request.
     */
    var selectFilterLabels: MutableList<String>? = null
    var isInitFirstData = false
    var selectTaskType = -1
    val scrollLinearLayoutManager = ScrollLinearLayoutManager(context)

}
