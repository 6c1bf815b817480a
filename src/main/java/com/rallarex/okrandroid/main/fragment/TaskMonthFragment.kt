/*
 * Shows one month of tasks on a calendar and lives inside a TaskCalendarFragment. initView stores
 * the shown year and month and wires two listeners: a date click that opens OnDayTaskListActivity
 * with that day's tasks, and a month change that reloads tasks. selectTaskByMonth turns the shown
 * month into an offset in months from today and hands it, with a title, to the parent fragment.
 * onResume and refreshTaskList run it again, and the results come back through bindToCalendar.
 */
package com.rallarex.okrandroid.main.fragment

import android.content.DialogInterface
import android.graphics.RectF
import android.view.View
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.b
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.main.activity.OnDayTaskListActivity
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.HomeTaskCalendarContract
import com.rallarex.okrandroid.main.presenter.HomeTaskCalendarPresenter
import com.rallarex.okrandroid.myview.calendarview.FullMonthView
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.fragment_task_month.*
import app.util.DateUtils

/**
 * 月事项日历
 */
class TaskMonthFragment : RxBaseFragment<HomeTaskCalendarPresenter>(),
    HomeTaskCalendarContract.IView {

    /**
     * The shown month, 1-based as the calendar view reports it. It stays null until initView sets
     * it, and selectTaskByMonth does nothing while either field is null.
     */
    var month: Int? = null

    var year: Int? = null

    override fun setLayoutId(): Int {
        return R.layout.fragment_task_month
    }

    override fun initParams() {

    }

    override fun initView(view: View?) {
        home_calendar_view.v()
        // These must be set here, or refreshTaskList has no month to load.
        year = home_calendar_view.curYear
        month = home_calendar_view.curMonth
        home_calendar_view.getmDelegate().setOnCalendarClickListener(object : b.a {
            override fun onClickNewCalendar(startTime: Long) {
                TODO("Not yet implemented")
            }

            override fun onClickCalendar(calendar: Calendar?) {
                TODO("Not yet implemented")
            }

            // 弹窗关闭后清除各月视图上的点击视图
            private fun refreshMonthViewsFromClick(
                caller: TaskMonthFragment,
                dialogInterface: DialogInterface
            ) {
                // Every pager child is cast to FullMonthView, and a child of any other type throws
                // ClassCastException.
                for (i in 0 until caller.home_calendar_view.monthViewPager.childCount) {
                    val childAt: FullMonthView =
                        caller.home_calendar_view.monthViewPager.getChildAt(i) as FullMonthView
                    childAt.removeClickView()
                }
            }

            private fun refreshMonthViewsFromCheck(
                caller: TaskMonthFragment,
                dialogInterface: DialogInterface
            ) {
                for (i in 0 until caller.home_calendar_view.monthViewPager.childCount) {
                    val childAt: FullMonthView =
                        caller.home_calendar_view.monthViewPager.getChildAt(i) as FullMonthView
                    childAt.removeClickView()
                }
            }

            override fun onClickScheme(scheme: Calendar.Scheme, clickRect: RectF?) {
                TODO("Not yet implemented")
            }

            override fun onClickTodoScheme(
                scheme: Calendar.Scheme?,
                clickRect: RectF?
            ) {
                TODO("Not yet implemented")
            }

            fun onClickOtherCalendar(calendar: Calendar?) {
                TODO("Not yet implemented")
            }

            override fun onCheckTodoScheme(scheme: Calendar.Scheme) {
                TODO("Not yet implemented")
            }
        })
        // This is null when the fragment has no context, and then the date pattern passed below is
        // null too.
        val weekStrings: Array<String>? = context?.resources?.getStringArray(R.array.week_string_array)
        home_calendar_view.getmDelegate().setOnDateClickListener { schemeList, dateLong ->
            //点击当日获取该日所有的事务
            val todoMap = java.util.ArrayList<TaskBean>()
            // Each scheme's obj must be a TaskBean, or the cast throws.
            schemeList.forEach {
                todoMap.add(it.obj as TaskBean)
            }
            // The pattern is "MM月dd日 " followed by the weekStrings entry indexed by the week value
            // of dateLong, so the weekday name goes into the pattern as literal text.
            val title =
                DateUtils.getInstance().formatDate(
                    dateLong,
                    weekStrings?.let {
                        "MM月dd日 ${it[Calendar().apply {
                            setTimeInMillis(dateLong)
                        }.week]}"
                    }
                )
            //跳转到每天所有的任务一览
            OnDayTaskListActivity.start(context, todoMap, title, dateLong)
        }
        // The fields are updated before loading, so a later refreshTaskList reloads this same
        // month.
        home_calendar_view.setOnMonthChangeListener { year, month ->
            this.year = year
            this.month = month
            selectTaskByMonth(year, month)
        }
    }

    /**
     * parentFragment is cast without a check, so this fragment must be hosted by a
     * TaskCalendarFragment.
     */
    private fun selectTaskByMonth(year: Int?, month: Int?) {
        if (year == null || month == null) return
        val fromCalendar = java.util.Calendar.getInstance()
        val toCalendar = java.util.Calendar.getInstance()
        // Starts as now, with the day set to 1 and month and year replaced. The calendar month is
        // 1-based and java.util.Calendar.MONTH is 0-based, hence month - 1.
        toCalendar.apply {
            set(java.util.Calendar.DAY_OF_MONTH, 1)
            set(java.util.Calendar.MONTH, month - 1)
            set(java.util.Calendar.YEAR, year)
        }
        // Setting day 1 first stops a lenient Calendar from rolling a day such as 31 into the next
        // month. The offset counts months from the shown month to now. For example, if now is
        // month 3 of year Y and the view shows month 1 of Y+1, the offset is (Y-(Y+1))*12+(2-0) =
        // -10.
        val offSet =
            (fromCalendar.get(java.util.Calendar.YEAR) - toCalendar.get(java.util.Calendar.YEAR)) * 12 +
                    (fromCalendar.get(java.util.Calendar.MONTH) - toCalendar.get(java.util.Calendar.MONTH))
        //更改标题和获取事务
        (parentFragment as TaskCalendarFragment).setTitle("${year}年${month}月")
        (parentFragment as TaskCalendarFragment).selectTasks(offSet)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the shown month every time the fragment resumes, for example after returning
        // from OnDayTaskListActivity.
        refreshTaskList()
    }

    /**
     * This is the contract's view callback, and the map, which may be null, goes to the calendar
     * view unchanged.
     */
    override fun bindToCalendar(hashMap: HashMap<String, Calendar>?) {
        home_calendar_view.g()
        home_calendar_view.f(hashMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * By default it goes to the view's current year and month, on day 15, without animation.
     */
    fun scrollToCalendar(
        year: Int = home_calendar_view.curYear,
        month: Int = home_calendar_view.curMonth,
        day: Int = 15,
        smooth: Boolean = false
    ) {
        home_calendar_view.p(year, month, day, smooth)
    }


    /**
     * Uses the stored year and month, so it does nothing before initView has set them.
     */
    override fun refreshTaskList() {
        selectTaskByMonth(year, month)
    }

}
