/*
 * Shows the calendar events that fall within today, from local midnight to the next midnight, and
 * lets the user edit, delete or attach a key result to each one. The one-day bounds are computed
 * first in initParams, and refreshList passes them to the presenter, which reports back through
 * getCalendarEventListSuccess. The choose-task screen is opened with request code 444, and
 * onActivityResult answers it by asking the presenter to relink the event.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.adapter.HomeCalendarEventAdapter
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.contract.HomeCalendarEventContract
import com.rallarex.okrandroid.main.presenter.HomeCalendarEventPresenter
import com.rallarex.okrandroid.tool.function.toDateString
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_on_day_task_list.*
import java.util.Calendar

class HomeCalendarEventActivity : RxBaseActivity<HomeCalendarEventPresenter>(), HomeCalendarEventContract.IView {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    HomeCalendarEventActivity::class.java
                )
            )
        }
    }


    private val calendarAdapter = HomeCalendarEventAdapter(true)


    /**
     * Holds epoch seconds as a string; it stays empty until initParams runs, so refreshList must
     * not be called before then.
     */
    var startTime = ""
    var endTime = ""
    override fun setContentViewId(): Int = R.layout.activity_on_day_task_list

    override fun initParams() {
        title_layout.setTitle("今日任务")
        title_layout.onLeftClickCallBack {
            finish()
        }
        title_layout.onRight2ClickCallBack { NewScheduleActivity.start(this, null, null) }

        val calendar = Calendar.getInstance()
        calendar.toDateString("yyyy-MM-dd")
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // The timestamp is in seconds, not milliseconds, so a midnight of 1700000000000 ms becomes
        // "1700000000".
        startTime = (calendar.timeInMillis / 1000).toString()
        // Adding a calendar day instead of 86400 seconds keeps the end at the next local midnight,
        // so the window is 23 or 25 hours on clock-change days.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        endTime = (calendar.timeInMillis / 1000).toString()

        calendarAdapter.isEditable = true
        taskf_recycler_task.layoutManager = LinearLayoutManager(this)
        taskf_recycler_task.adapter = calendarAdapter
        calendarAdapter.addChildClickViewIds(
            R.id.item_home_data_group,
            R.id.item_home_add_kr,
            R.id.item_home_delete
        )
        calendarAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = calendarAdapter.data[position]
            when (view.id) {
                R.id.item_home_delete -> {
                    DeleteDialog(this, "日程").apply {
                        deleteCallBack = {
                            calendarAdapter.removeAt(position)
                            bean.event_uuid?.let { uuid -> mPresenter.deleteCalendarEventById(uuid) }
                            dismiss()
                        }
                        show()
                    }
                }
                R.id.item_home_add_kr -> {
                    // The code 444 must match the check in onActivityResult, or the chosen key
                    // result is ignored.
                    ChooseTaskKrActivity.start(this, bean.kr_uuid, bean.event_uuid, 444)
                }
                R.id.item_home_data_group -> {
                    NewScheduleActivity.start(this, true, bean)
                }
            }

        }



        // This runs last so the query uses the bounds set above.
        refreshList()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any reply that carries data is used.
        if (requestCode == 444 && data != null) {
            val krItem = data.getParcelableExtra<KRTb>("key_check_kr")
            val eventUuid = data.getStringExtra("key_todo_uuid")
            // The link is updated only when both the chosen key result and the event uuid came
            // back.
            if (krItem != null && eventUuid != null) {
                mPresenter.updateCalendarEventKrById(eventUuid, krItem.kr_uuid)
            }
        }
    }


    override fun getCalendarEventListSuccess(list: List<CalendarEventBean>?) {
        calendarAdapter.setList(list)
    }


    override fun refreshList() {
        mPresenter.getCalendarEventList(startTime, endTime)
    }


}
