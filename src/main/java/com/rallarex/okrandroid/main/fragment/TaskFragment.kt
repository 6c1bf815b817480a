/*
 * Shows the tasks and schedule events of one day under a calendar view, and opens the editor for
 * the item that is tapped. initView sets up the list, listens on LiveEventBus for a refresh
 * request and configures the calendar. Selecting a date, resuming, a change of hidden state or a
 * "refreshAll" event all go through refreshTaskList, which asks the presenter for the selected
 * day. The presenter answers through getTaskAndCalendarData, which keeps the full list and shows a
 * filtered copy. Month changes request scheme data, and getSchemeDataSuccess applies it to the
 * calendar.
 */
package com.rallarex.okrandroid.main.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.LogUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.main.adapter.TargetAndCalendarAdapter
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.HomeTaskBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.HomeTaskContract
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter
import com.rallarex.okrandroid.myview.FilterPopupWindow
import com.rallarex.okrandroid.tool.function.getAfter2YearDate
import com.rallarex.okrandroid.tool.function.getMonthLastDay
import com.rallarex.okrandroid.tool.function.getTodayDate
import com.rallarex.okrandroid.tool.function.getWeekOfYearByDate
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.fragment_task.*

class TaskFragment(selectType: Int = 0) : RxBaseFragment<HomeTaskPresenter>(), HomeTaskContract.IView {

    // Kept in the arguments, which a fragment that the system recreates (no-argument constructor) gets back.
    val selectType: Int get() = arguments?.getInt(KEY_SELECT_TYPE) ?: 0
    // Inside init the constructor parameter shadows the property, so the bundle stores the value
    // passed in, 0 by default.
    init { arguments = Bundle().apply { putInt(KEY_SELECT_TYPE, selectType) } }

    // Holds one of the TASK_TYPE_ constants below.
    var selectTaskType = TASK_TYPE_UNFINISHED
    var selectFilter: FilterBean? = null //当前选择的筛选项

    // Set when a recurring task is toggled, so the next refreshTaskList call only clears the flag
    // instead of reloading.
    var isRecurrenceFinish = false  //是否是周期任务点了完成
    private val taskAdapter = TargetAndCalendarAdapter()
    // Full list from the last presenter callback, so toggling the expand row can filter again
    // without a new request.
    private var homeDataBeanList: MutableList<HomeTaskPresenter.TaskAndCalendarBean>? = null
    private var screeningPopupWindow: FilterPopupWindow? = null  //筛选弹窗
    private var mFilterPopup: BasePopupView? = null
    // Starts as today and is then replaced by the last day of each week the calendar switches to.
    private var weekBarCalendar: Calendar? = null

    companion object {
        public const val TASK_TYPE_UNFINISHED = 1 //未完成
        public const val TASK_TYPE_REPEAT = 2    //重复
        public const val TASK_TYPE_PAST = 3    //逾期
        public const val TASK_TYPE_FINISHED = 4  //已完成
        private const val KEY_SELECT_TYPE = "key_select_type"
    }

    override fun setLayoutId(): Int = com.rallarex.okrmanagement.R.layout.fragment_task

    override fun initParams() {
        home_title.onLeftClickCallBack { finishActivity() }
        home_title.onLeft2ClickCallBack { calendar_view.r() }
    }

    override fun initView(view: View?) {
        initPopupView()
        //默认显示今日的未完成任务和日程
        selectTaskType = TASK_TYPE_UNFINISHED
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java).observe(this, Observer {
            //日程/任务  页面刷新
            if ("refreshAll" == it && isVisible) refreshTaskList()
        })
        initCalendarView()
    }

    /**
     * 初始化日历控件
     */
    private fun initCalendarView() {
        calendar_view.getWeekViewPager()
            .setBackgroundResource(com.rallarex.okrmanagement.R.drawable.shape_13r_bottom_white)
        calendar_view.getMonthViewPager()
            .setBackgroundResource(com.rallarex.okrmanagement.R.drawable.shape_13r_bottom_white)
        weekBarCalendar = Calendar()
        var instance = java.util.Calendar.getInstance()
        weekBarCalendar!!.year = instance[java.util.Calendar.YEAR]
        // java.util.Calendar months count from 0 and this Calendar's month from 1, so a MONTH of 2
        // is stored as month 3.
        weekBarCalendar!!.month = (instance[java.util.Calendar.MONTH] + 1)
        weekBarCalendar!!.day = instance[java.util.Calendar.DAY_OF_MONTH]

        calendar_view.selectedCalendar.year = weekBarCalendar!!.year
        calendar_view.selectedCalendar.month = weekBarCalendar!!.month
        calendar_view.selectedCalendar.day = weekBarCalendar!!.day

        calendar_view.v()

        // The date string is split on "-", with the year as the first part and the month as the
        // second; the visible range starts on day 1 of the current month.
        val todayYearArr: List<String> = getTodayDate().split("-")
        val startYear = todayYearArr[0].toInt()
        val startMonth = todayYearArr[1].toInt()
        val startDay = 1

        val endYearArr: List<String> = getAfter2YearDate().split("-")
        val endYear = endYearArr[0].toInt()
        val endMonth = endYearArr[1].toInt()
        // The range ends on the last day of the end month, taken from getMonthLastDay.
        val endDay = getMonthLastDay(endYear, endMonth).day
        calendar_view.t(startYear, startMonth, startDay, endYear, endMonth, endDay)

        //月视图/周视图切换监听
        calendar_view.setOnViewChangeListener { isMonthView ->
            val currentWeekCalendars = calendar_view.getCurrentWeekCalendars()
            // The last day of the current week picks the title, so a week that spans two months is
            // titled by the later one.
            val weekCalendar = currentWeekCalendars[currentWeekCalendars.size - 1]
            setCalendarWeekViewTitle(
                isMonthView,
                weekCalendar.year,
                weekCalendar.month,
                weekCalendar.day
            )
        }
        //月份改变监听
        calendar_view.setOnMonthChangeListener { year, month ->
            if (null == calendar_view) return@setOnMonthChangeListener
            // Goes on only when k() returns true, and that same value is passed as isMonthView, so
            // this path always sets the month title.
            if (!calendar_view.k()) return@setOnMonthChangeListener
            setCalendarWeekViewTitle(calendar_view.k(), year, month, calendar_view.curDay)
            // Day 15 gives a timestamp inside the reported month, and the presenter loads that
            // month's scheme data from it.
            val instance = java.util.Calendar.getInstance().apply {
                this[java.util.Calendar.YEAR] = year
                this[java.util.Calendar.MONTH] = month - 1 // the listener's month counts from 1
                this[java.util.Calendar.DAY_OF_MONTH] = 15
            }
            mPresenter.getSchemeData(instance.timeInMillis)
        }
        //周切换监听
        calendar_view.setOnWeekChangeListener { weekCalendars ->
            weekBarCalendar = weekCalendars[weekCalendars.size - 1]
            //年
            val year = weekBarCalendar?.year ?: 2022
            //月 从0开始
            val month = (weekBarCalendar?.month ?: 1) - 1
            //周
            val weekOfYearByDate =
                getWeekOfYearByDate(year, month, weekBarCalendar?.day ?: 1)
            // The week number comes from getWeekOfYearByDate with the zero-based month built
            // above, e.g. library month 3 is passed as 2.
            calendar_view.setWeekViewTitle(
                getString(
                    com.rallarex.okrmanagement.R.string.week_of_the_year,
                    weekBarCalendar?.year.toString(), weekOfYearByDate.toString()
                )
            )
        }
        calendar_view.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // Remembers the last selected timestamp, so selecting the same day twice can be told
            // apart from choosing a new day.
            var selectedCalendarTimeInMillis: Long? =
                calendar_view.selectedCalendar.timeInMillis

            override fun onCalendarOutOfRange(calendar: Calendar) {}
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                val calendarTimeInMillis = calendar_view.selectedCalendar.timeInMillis
                // Trace: selecting day A stores A; selecting A again matches, so h() runs and -1
                // is stored; a third selection of A no longer matches -1 and stores A again. Every
                // selection still reloads the list.
                selectedCalendarTimeInMillis = if (selectedCalendarTimeInMillis == null ||
                    calendarTimeInMillis != selectedCalendarTimeInMillis
                ) {
                    calendar_view.selectedCalendar.timeInMillis
                } else {
                    calendar_view.h()
                    -1
                }
                refreshTaskList()
            }

        })

        // Loads scheme data for the month of the current time once the listeners are in place.
        mPresenter.getSchemeData(java.util.Calendar.getInstance().timeInMillis)
    }

    // The month form reads e.g. "2023年5月"; the week form fills the week_of_the_year string with
    // the year and the week number, passing a zero-based month.
    private fun setCalendarWeekViewTitle(
        isMonthView: Boolean,
        year: Int,
        month: Int,
        curDay: Int
    ) {
        if (isMonthView) calendar_view.setWeekViewTitle("$year" + "年" + month + "月")
        else calendar_view.setWeekViewTitle(
            getString(
                com.rallarex.okrmanagement.R.string.week_of_the_year, year.toString(),
                getWeekOfYearByDate(
                    year, month - 1, curDay
                ).toString()
            )
        )
    }

    override fun getSchemeDataSuccess(schemeMap: java.util.HashMap<String, Calendar>) {
        // g() runs before the new map is set on the calendar.
        calendar_view.g()
        calendar_view.setSchemeDate(schemeMap)
    }

    /**
     * 初始化列表
     */
    private fun initPopupView() {
        taskf_recycler_task.layoutManager = LinearLayoutManager(activity)
        taskf_recycler_task.adapter = taskAdapter
        taskAdapter.setEmptyView(com.rallarex.okrmanagement.R.layout.empty_layout)
        // View types: 0 opens a task for editing, 1 opens a schedule event, 2 is the arrow row
        // that expands or collapses repeat tasks.
        taskAdapter.setOnItemClickListener { _, _, position ->
            when (taskAdapter.getItemViewType(position)) {
                0 -> {
                    val taskBean =
                        (taskAdapter.data[position] as HomeTaskPresenter.TaskAndCalendarBean).taskBean
                    taskBean?.run {
                        NewTaskActivity.startUpdateTaskActivity(requireActivity(), this)
                    }
                }
                1 -> {
                    //日程
                    NewScheduleActivity.start(
                        requireActivity(),
                        true,
                        (taskAdapter.data[position] as HomeTaskPresenter.TaskAndCalendarBean).calendarEventBean
                    )
                }
                2 -> {
                    //重复任务 箭头
                    taskAdapter.isExpand = taskAdapter.isExpand.not()
                    // While collapsed, an item is hidden only when it has a task, no calendar
                    // event and is_finish() other than 0. This filter must match the one in
                    // getTaskAndCalendarData, or a reload and a toggle would show different rows.
                    taskAdapter.setList(homeDataBeanList?.filter {
                        if (taskAdapter.isExpand) true else (it.taskBean?.is_finish() == 0) || !(it.calendarEventBean == null && it.taskBean != null)
                    }?.toMutableList())
                }
            }
        }
        taskAdapter.addChildClickViewIds(com.rallarex.okrmanagement.R.id.item_task_status)
        taskAdapter.setOnItemChildClickListener { _, _, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            val taskBean = (taskAdapter.data[position] as HomeTaskPresenter.TaskAndCalendarBean)
            // A recurring task is sent to the presenter, shown as finished for 500 ms, then set
            // back to unfinished locally with repeatCount raised by one, e.g. 2 becomes 3.
            if (taskBean.taskBean?.is_recurrence() == 1)  //现阶段 周期任务完成后 不再消失
            {
                // Set before the presenter call, so the reload that follows the status change
                // skips one fetch and the local change stays visible.
                isRecurrenceFinish = true
                mPresenter.changeTodoStatus(taskBean.taskBean)
                taskBean.taskBean?.set_finish(1)
                taskAdapter.notifyItemChanged(position)
                // The delayed block writes to the same bean and refreshes the position that was
                // captured at click time.
                taskf_recycler_task.postDelayed({
                    taskBean.taskBean?.set_finish(0)
                    taskBean.taskBean?.repeatCount = (taskBean.taskBean?.repeatCount ?: 0) + 1
                    taskAdapter.notifyItemChanged(position)
                }, 500)

            } else mPresenter.changeTodoStatus(taskBean.taskBean)
        }
    }

    // Reloads on both hide and show.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshTaskList()
    }

    override fun onResume() {
        super.onResume()
        refreshTaskList()
    }

    /**
     * 刷新任务列表
     */
    override fun refreshTaskList() {
        LogUtils.logDebug("refreshTaskList====$isRecurrenceFinish")
        // One pending reload is used up here instead of fetching.
        if (isRecurrenceFinish) isRecurrenceFinish = false
        else {
            // The day's bounds come from the selected date in the default time zone: 00:00:00.000
            // to 23:59:59.000, so the last second's milliseconds fall outside the range.
            val startTime =
                java.util.Calendar.getInstance().also {
                    it.timeInMillis =
                        calendar_view.selectedCalendar.timeInMillis
                    it[java.util.Calendar.HOUR_OF_DAY] = 0
                    it[java.util.Calendar.MINUTE] = 0
                    it[java.util.Calendar.SECOND] = 0;
                    it[java.util.Calendar.MILLISECOND] = 0;
                }.timeInMillis
            val endTime =
                java.util.Calendar.getInstance().also {
                    it.timeInMillis =
                        calendar_view.selectedCalendar.timeInMillis
                    it[java.util.Calendar.HOUR_OF_DAY] = 23
                    it[java.util.Calendar.MINUTE] = 59
                    it[java.util.Calendar.SECOND] = 59
                    it[java.util.Calendar.MILLISECOND] = 0
                }.timeInMillis
            // selectType is read from the arguments, so a recreated fragment sends the same type.
            mPresenter.getTaskAndCalendarData(startTime, endTime, selectType)
        }
    }

    override fun getTaskAndCalendarData(homeDataBeanList: MutableList<HomeTaskPresenter.TaskAndCalendarBean>) {
        LogUtils.logDebug("任务和日程：$homeDataBeanList")
        // Kept whole so the expand toggle can filter it again later.
        this.homeDataBeanList = homeDataBeanList
        taskAdapter.setList(homeDataBeanList.filter {
            if (taskAdapter.isExpand) true else (it.taskBean?.is_finish() == 0) || !(it.calendarEventBean == null && it.taskBean != null)
        }.toMutableList())
    }

    override fun getTaskDataByTypeSuccess(homeTaskBean: HomeTaskBean?) {}

    override fun getTaskDataByDateSuccess(homeTaskBean: MutableList<TaskBean>?) {}

    override fun deleteCalendarEventSuccess(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
