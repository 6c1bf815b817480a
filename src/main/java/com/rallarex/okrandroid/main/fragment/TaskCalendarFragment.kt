/*
 * Hosts a task screen that switches between a month calendar child fragment and a task list child
 * fragment, both under one title bar. Filter choices (project filter, task type, labels) are held
 * here, copied into the list fragment, and followed by a refresh of whichever child is visible.
 * The title text also stores the month being viewed: it is parsed back with the pattern "yyyy年MM月"
 * whenever the month picker opens. `selectTasks` asks the presenter for a three-month window, and
 * the result comes back through `bindToCalendar` to the month fragment. `initView` calls
 * `initPopupView` first, so the filter popup exists before the title bar's left button can open
 * it.
 */
package com.rallarex.okrandroid.main.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.haibin.calendarview.CalendarView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.main.adapter.ChooseFilterAdapter
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.HomeTaskCalendarContract
import com.rallarex.okrandroid.main.dialog.SelectYearAndMonthDialog
import com.rallarex.okrandroid.main.presenter.HomeTaskCalendarPresenter
import com.rallarex.okrandroid.myview.FilterPopupWindow
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.tool.getColorStateList
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import app.util.AppUtils
import app.util.DateUtils
import app.util.LogUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.Calendar
import java.util.HashMap

class TaskCalendarFragment : RxBaseFragment<HomeTaskCalendarPresenter>(), HomeTaskCalendarContract.IView {

    /**
     * Filter drawer built in `initPopupView`; it stays null if no activity is attached then, and
     * the left button then does nothing.
     */
    private var mFilterPopup: BasePopupView? = null
    private var screeningPopupWindow: FilterPopupWindow? = null
    /**
     * The month child is created here and is the first one shown; the list child is only added to
     * the container on the first switch to list view.
     */
    val taskMonthFragment = TaskMonthFragment()
    private val taskListFragment = TaskListFragment()
    /**
     * Starts true, which the toggle in `initView` relies on: the branch that restores the saved
     * month title only runs after the other branch has saved it.
     */
    var isMonthView = true
    private val chooseFilterAdapter = ChooseFilterAdapter()
    /**
     * -1 means no task type was chosen; the filter popup's null status is mapped to the same
     * value.
     */
    var selectTaskType = -1
    var selectFilterLabels: MutableList<String>? = null
    var selectFilter: FilterBean? = null

    private fun initPopupView() {
        chooseFilterAdapter.addChildClickViewIds(com.rallarex.okrmanagement.R.id.item_choose_filter_close)
        chooseFilterAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = chooseFilterAdapter.data[position]
            // A chip of type 1 clears every chip and the whole project filter; any other chip is
            // removed alone, and the filter becomes whatever the adapter reports after the
            // removal.
            selectFilter = if (bean.type == 1) {
                chooseFilterAdapter.setList(null)
                null
            } else {
                //调用adapter的remove方法移除数据，adapter会自动调用notifyItemRemoved(position)，从而出现删除的动画。
                chooseFilterAdapter.remove(bean)
                chooseFilterAdapter.getFilterData()
            }
            if (bean.type == 3) {
                requireView().findViewById<CalendarView>(R.id.calendar_view).h()
            }
            // Only the project filter is pushed to the list fragment here; task type and labels
            // keep their earlier values.
            taskListFragment.selectFilter = selectFilter
            // `when` runs only the first matching branch; if neither child is visible the new
            // state is stored but nothing is refreshed.
            when {
                taskListFragment.isVisible -> taskListFragment.refreshTaskList()
                taskMonthFragment.isVisible -> taskMonthFragment.refreshTaskList()
            }
        }
        activity?.let {
            screeningPopupWindow = FilterPopupWindow(it)
            // Null entries are dropped from the labels, while a null list stays null; all three
            // values are copied to the list fragment before the visible child refreshes.
            screeningPopupWindow?.sureCallBack = { filterProject, filterStatus, filterLabels ->
                selectFilterLabels = filterLabels?.filterNotNull()?.toMutableList()
                selectFilter = filterProject
                chooseFilterAdapter.setNewList(selectFilter)
                selectTaskType = filterStatus ?: -1
                taskListFragment.selectFilter = selectFilter
                taskListFragment.selectTaskType = selectTaskType
                taskListFragment.selectFilterLabels = selectFilterLabels
                when {
                    taskListFragment.isVisible -> {
                        taskListFragment.refreshTaskList()
                    }
                    taskMonthFragment.isVisible -> {
                        taskMonthFragment.refreshTaskList()
                    }
                }
            }
            // Touching outside does not close the drawer, so it closes only from inside the popup;
            // the dismiss callback is empty.
            mFilterPopup = XPopup.Builder(context)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView) {}
                })
                .popupPosition(PopupPosition.Left)
                .dismissOnTouchOutside(false)
                .asCustom(screeningPopupWindow)
        }
    }

    override fun initParams() {
        switchFragment(taskMonthFragment)
        val mCalendar = Calendar.getInstance()
        // `Calendar.MONTH` is zero-based, so May gives 4 + 1 = "5月", matching the pattern parsed
        // back at the title click.
        setTitle("${mCalendar.get(Calendar.YEAR)}年${mCalendar.get(Calendar.MONTH) + 1}月")
        selectTasks()
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun initView(view: View?) {
        initPopupView()
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .findViewById<TextView>(R.id.title_content_tv)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,com.rallarex.okrmanagement.R.drawable.ic_down,0)
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .findViewById<TextView>(R.id.title_content_tv)
            .setCompoundDrawableTintList(getColorStateList(com.rallarex.okrmanagement.R.color.text_color))
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .findViewById<TextView>(R.id.title_content_tv)
            .setOnClickListener {
                activity?.let {
                    // Parsing only works while the title holds a month string, which is why the
                    // title is disabled in list view, where it shows a label instead.
                    val timeStamp = DateUtils.parseMillisWithPattern(requireView().findViewById<HomeTitleLayout>(R.id.home_title).getTitle(),"yyyy年MM月")
                    val dialog = SelectYearAndMonthDialog(it,timeStamp)
                    // The chosen month becomes the new title, then the month fragment scrolls to
                    // it, again converting the zero-based month to 1–12.
                    dialog.callBack = {strDate ->
                        requireView().findViewById<HomeTitleLayout>(R.id.home_title).setTitle(strDate)
                        val mCalendar = Calendar.getInstance()
                        mCalendar.timeInMillis = DateUtils.parseMillisWithPattern(strDate,"yyyy年MM月")
                        taskMonthFragment.scrollToCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1)
                    }
                    dialog.show()
                }
            }
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .onLeftClickCallBack {
                // The popup receives the current filter and a copy of the labels, so it opens
                // showing the active selection.
                screeningPopupWindow?.refreshData(selectFilter, selectFilterLabels?.toMutableList<String?>())
                mFilterPopup?.show()
            }
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .onLeft2ClickCallBack {
                // "Today" scrolls the month view to today's day of month, or the list view to
                // today.
                if (isMonthView) {
                    taskMonthFragment.scrollToCalendar(day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                } else
                    taskListFragment.scrollToToday()
            }
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .onRight1ClickCallBack {
                activity?.apply {
                    if (AppUtils.isFastClick()) {
                        NewTaskActivity.startNewTaskActivityByHome(this)
                        this@TaskCalendarFragment.isMonthView
                    }
                }
            }
        requireView().findViewById<HomeTitleLayout>(R.id.home_title)
            .onRight2ClickCallBack {
                // Toggle: entering list view saves the month title in the title bar's tag,
                // replaces it, disables it and removes its arrow; leaving restores all four.
                if (isMonthView) {
                    isMonthView = false
                    switchFragment(taskListFragment)
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title).setRight2Src(
                        com.rallarex.okrmanagement.R.drawable.ic_calendar_list)
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title).tag = requireView().findViewById<HomeTitleLayout>(R.id.home_title).getTitle()
                    setTitle(getString(com.rallarex.okrmanagement.R.string.list_view))
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title)
                        .findViewById<TextView>(R.id.title_content_tv).isEnabled = false
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title)
                        .findViewById<TextView>(R.id.title_content_tv)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                } else {
                    isMonthView = true
                    switchFragment(taskMonthFragment)
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title).setRight2Src(
                        com.rallarex.okrmanagement.R.drawable.ic_calendar)
                    // The cast needs the tag set at the list-view switch, which always comes first
                    // because `isMonthView` starts true.
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title).setTitle(
                        requireView().findViewById<HomeTitleLayout>(R.id.home_title).tag as String)
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title)
                        .findViewById<TextView>(R.id.title_content_tv).isEnabled = true
                    requireView().findViewById<HomeTitleLayout>(R.id.home_title)
                        .findViewById<TextView>(R.id.title_content_tv)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,com.rallarex.okrmanagement.R.drawable.ic_down,0)
                }
            }
    }

    /**
     * Each hide, show or add is committed in its own transaction; every other visible child is
     * hidden, so at most the target remains shown.
     */
    private fun switchFragment(fragment: androidx.fragment.app.Fragment) {
        for (childFragment in childFragmentManager.fragments) {
            if (childFragment != fragment && !childFragment.isHidden) {
                childFragmentManager.beginTransaction().hide(childFragment).commit()
            }
        }
        // A fragment already added is only shown again, keeping its state; otherwise it is added
        // into the `cl_contain` container.
        if (fragment.isAdded)
            childFragmentManager.beginTransaction().show(fragment).commit()
        else
            childFragmentManager.beginTransaction()
                .add(com.rallarex.okrmanagement.R.id.cl_contain, fragment)
                .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutId(): Int = com.rallarex.okrmanagement.R.layout.fragment_home_task_calendar

    /**
     * The presenter's per-date markers are forwarded unchanged to the month child.
     */
    override fun bindToCalendar(dotMap: HashMap<String, com.haibin.calendarview.Calendar>?) {
        taskMonthFragment.bindToCalendar(dotMap)
    }

    fun setTitle(title: String) {
        // `requireView` throws if the fragment has no view yet, so this is only valid after the
        // view exists.
        requireView().findViewById<HomeTitleLayout>(R.id.home_title).setTitle(title)
    }

    /**
     * `diff` shifts the window back by that many months. Mid-May with diff 0: start = April 1
     * 00:00, end = July 1 00:00, covering April–June. With diff 1: March 1 to June 1. Setting the
     * day to 1 after the month shift means a short target month is never a problem.
     */
    fun selectTasks(diff:Int = 0) {
        val mCalendarStart = Calendar.getInstance().apply {
            add(Calendar.MONTH, -diff - 1)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val mCalendarEnd = Calendar.getInstance().apply {
            add(Calendar.MONTH, 2 - diff)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        LogUtils.logDebug("开始时间："+mCalendarStart.get(Calendar.YEAR)+"-"+(mCalendarStart.get(Calendar.MONTH) + 1)+"-"+mCalendarStart.get(Calendar.DAY_OF_MONTH))
        LogUtils.logDebug("结束时间："+mCalendarEnd.get(Calendar.YEAR)+"-"+(mCalendarEnd.get(Calendar.MONTH) + 1)+"-"+mCalendarEnd.get(Calendar.DAY_OF_MONTH))
        // Bounds are sent as epoch seconds in string form, together with the current filter, type
        // and labels.
        mPresenter.selectTasksByDateRange(
            (mCalendarStart.timeInMillis / 1000).toString(),
            (mCalendarEnd.timeInMillis / 1000).toString(),
            selectFilter,
            selectTaskType,
            selectFilterLabels
        )
    }

    override fun refreshTaskList() {

    }
}
