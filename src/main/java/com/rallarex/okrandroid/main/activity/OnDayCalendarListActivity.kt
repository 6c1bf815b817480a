/*
 * Shows the calendar events of one day in a list and lets the user open, delete, edit or tick them
 * off. start() packs the rows, title, day and KRTb into intent extras, and initParams reads them
 * back, wires the title bar and adapter listeners, and fills the adapter with the passed rows.
 * Each onResume asks the presenter to reload that day by searchDateLong. The presenter reports
 * deletions through deleteCalendarEventSuccess, which removes the row at the clicked position.
 */
package com.rallarex.okrandroid.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.calendar.EventDetailDialog
import app.util.AppUtils
import calendar.CalendarManager
import com.haibin.calendarview.Calendar
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.adapter.CalendarEventListAdapter
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.HomeTaskBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.HomeTaskContract
import com.rallarex.okrandroid.main.dialog.CalendarEventDetailDialog
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_on_day_task_list.*

class OnDayCalendarListActivity : RxBaseActivity<HomeTaskPresenter>(), HomeTaskContract.IView {


    // Click listeners index taskAdapter.data by adapter position, so removing a row shifts the
    // positions of all rows after it.
    private val taskAdapter: CalendarEventListAdapter =
        CalendarEventListAdapter()

    // One-shot flag: when it is true, refreshTaskList clears it and skips exactly one reload.
    private var isRecurrenceFinish = false
    private var krTb: KRTb? = null
    // After initParams it is never null, because getLongExtra falls back to 0 when the extra is
    // missing, and that 0 is then sent to the presenter.
    private var searchDateLong: Long? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_on_day_task_list
    }

    override fun initParams() {
        krTb = intent.getParcelableExtra("krTb")
        val dayTaskList = intent.getParcelableArrayListExtra<CalendarEventBean>("dayOfTask")
        val dateString = intent.getStringExtra("dateString")
        searchDateLong = intent.getLongExtra("searchDateLong",0)
        title_layout.setTitle(dateString)
        title_layout.goBackCallBack {
            finish()
        }

        // Opens a new schedule for the same krTb and then finishes, so this list is not left under
        // the new screen.
        title_layout.onRight2ClickCallBack {
            // The handler continues only when AppUtils.isFastClick() returns true; otherwise the
            // tap is dropped.
            if (!AppUtils.isFastClick()) return@onRight2ClickCallBack
            NewScheduleActivity.start(this, null, krTb)
            finish()
        }
        mPresenter.requestLiveRefresh(this, true)
        taskf_recycler_task.layoutManager = LinearLayoutManager(this)
        taskf_recycler_task.adapter = taskAdapter
        taskAdapter.setEmptyView(R.layout.empty_layout)
        // Only views registered here reach setOnItemChildClickListener below.
        taskAdapter.addChildClickViewIds(R.id.item_task_status, R.id.cl_all)
        taskAdapter.setOnItemClickListener { _, _, position ->
            if (!AppUtils.isFastClick()) return@setOnItemClickListener
            // Only rows with multiType 0 open a detail dialog; taps on any other row type are
            // ignored.
            if (taskAdapter.data[position].multiType != 0) {
                return@setOnItemClickListener
            }

            if (taskAdapter.data[position].isSystemCalendar) {
                // A system-calendar row with a null event_uuid does nothing when tapped.
                taskAdapter.data[position].event_uuid?.let {
                    showSystemCalendarDialog(
                        taskAdapter.data[position],
                        it
                    )
                }
            } else {
                CalendarEventDetailDialog(
                    this,
                    taskAdapter.data[position]
                ) { calendarEventBean, type, calendarEventDetailDialog ->
                    if (type == "delete") {
                        val title = getString(R.string.dialog_delete_title, "日程")
                        val text = getString(R.string.delete_tip)
                        val dialog = DeleteDialog(this, title, text)
                        // System events get a permission request with the uuid parsed as a Long,
                        // and the row is removed at once. Other events go through the presenter,
                        // which removes the row later via deleteCalendarEventSuccess(position).
                        // Both dialogs close either way.
                        dialog.deleteCallBack = {
                            if (calendarEventBean.isSystemCalendar) {
                                calendarEventBean.event_uuid?.let {
                                    CalendarManager.requestCalendarPermission(this, it.toLong())
                                    this.deleteCalendarEventSuccess(position)
                                }
                            } else {
                                mPresenter.deleteCalendarEventByUuid(
                                    calendarEventBean.event_uuid,
                                    position
                                )
                            }
                            dialog.dismiss()
                            calendarEventDetailDialog.dismiss()
                        }
                        dialog.show()
                    } else if (type == "edit") {
                        // Editing is handled inside the detail dialog, so this screen only closes
                        // itself.
                        finish()
                    }

                }.show()
            }
        }
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            // Rows without a taskBean pass through both branches unchanged.
            val taskBean = taskAdapter.data[position].taskBean
            if (view.id == R.id.item_task_status) {
                if (taskBean != null) {
                    // Tasks with user_type 2 cannot have their status toggled here.
                    if (taskBean.user_type != 2) {
                        taskBean.let {
                            if (it.is_recurrence() == 1) {
                                // Recurring task: show it as done briefly, then reset it and count the repetition
                                it.set_finish(1)
                                // Example: with repeatCount 3, the row shows as finished for 500
                                // ms. It then shows unfinished again with repeatCount 4, and that
                                // updated bean is sent to the presenter.
                                taskAdapter.notifyItemChanged(position)
                                home_task_list_group.postDelayed({
                                    it.set_finish(0)
                                    it.repeatCount = (it.repeatCount + 1)
                                    taskAdapter.notifyItemChanged(position)
                                    mPresenter.changeTodoStatus(it)
                                }, 500)
                            } else {
                                // The presenter receives the bean before its flag flips. 1 -
                                // is_finish() toggles 0 to 1 and 1 to 0 only for those two values.
                                mPresenter.changeTodoStatus(it)
                                it.set_finish(1 - it.is_finish())
                                taskAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }
            } else if (view.id == R.id.cl_all) {
                taskBean?.let {
                    // Opens the task editor for this bean and closes the list, so the list is
                    // rebuilt the next time it is opened.
                    NewTaskActivity.startUpdateTaskActivity(this, it)
                    finish()
                }
            }
        }
        // With no passed list, the adapter keeps the empty_layout view until the presenter
        // delivers data.
        if (dayTaskList != null) {
            taskAdapter.setList(dayTaskList)
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation, so the rows passed in the
        // intent are followed by a fresh load.
        refreshTaskList()
    }

    override fun refreshTaskList() {
        if (isRecurrenceFinish) {
            isRecurrenceFinish = false
            return
        }
        searchDateLong?.let {
            mPresenter.getTaskDataByDate(it)
        }
    }

    fun showSystemCalendarDialog(eventBean: CalendarEventBean, eventId: String) {
        // The emitted item is ignored. The lookup runs on the io scheduler, the result is handled
        // on the main thread, and errors go to an empty handler.
        Observable.just("")
            .map { CalendarManager.findEventById(eventId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.let {
                    // The begin and end times are treated as seconds and turned into millisecond
                    // strings, for example 1500 becomes "1500000".
                    it.startDate = (eventBean.begin_time.toLong() * 1000).toString()
                    it.endDate = (eventBean.end_time.toLong() * 1000).toString()
                    val dialog = EventDetailDialog(this, this)
                    dialog.bindEvent(it)
                    dialog.setOnDismissListener {

                    }
                }
            }, {})
    }

    override fun getTaskDataByDateSuccess(homeTaskBean: MutableList<TaskBean>?) {
        TODO("Not yet implemented")
    }

    override fun getTaskAndCalendarData(homeDataBeanList: MutableList<HomeTaskPresenter.TaskAndCalendarBean>) {

    }

    override fun getTaskDataByTypeSuccess(homeTaskBean: HomeTaskBean?) {
        TODO("Not yet implemented")
    }

    override fun getSchemeDataSuccess(schemeMap: HashMap<String, Calendar>) {
    }

    override fun deleteCalendarEventSuccess(position: Int) {
        // The position must still match the tapped row; a deletion that finishes after the list
        // changes removes whatever row now sits there.
        taskAdapter.removeAt(position)
    }

    companion object {
        /**
         * A null context makes this a no-op, and null data puts a null list extra, which leaves
         * the activity with only the empty view until reload.
         */
        fun start(
            context: Context?,
            data: List<CalendarEventBean>?,
            dateString: String,
            searchDateLong: Long,
            krTb: KRTb? = null
        ) {
            val intent = Intent(context, OnDayCalendarListActivity::class.java)
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only that type.
            intent.putParcelableArrayListExtra(
                "dayOfTask",
                data?.let { ArrayList(it) })
            intent.putExtra("dateString", dateString)
            intent.putExtra("searchDateLong", searchDateLong)
            intent.putExtra("krTb", krTb)
            context?.startActivity(intent)
        }
    }
}
