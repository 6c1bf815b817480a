/*
 * Shows a vertical list of calendar rows from the presenter and opens a detail dialog for any
 * tapped day. initParams wires the adapter and click handling, then asks the presenter for data.
 * getCalendarDataSuccess fills the list and jumps to the row computed for today. The today button
 * scrolls back to that same row.
 */
package com.rallarex.okrandroid.main.activity

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.main.adapter.TargetCalendarAdapter
import com.rallarex.okrandroid.main.bean.CalendarBean
import com.rallarex.okrandroid.main.contract.TargetCalendarContract
import com.rallarex.okrandroid.main.dialog.CalendarDetailDialog
import com.rallarex.okrandroid.main.presenter.TargetCalendarPresenter

class TargetCalendarActivity : RxBaseActivity<TargetCalendarPresenter>(),TargetCalendarContract.IView {
    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_target_calendar
    }
    /**
     * 当前日期
     */
    private var currentDayPosition = 0
    private val calendarAdapter = TargetCalendarAdapter()
    var calendarDetailDialog:CalendarDetailDialog?=null

    override fun initParams() {
        setTitle("目标日历")
        // The RecyclerView is looked up again on every use instead of being cached in a field.
        findViewById<RecyclerView>(R.id.target_calendar_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.target_calendar_recycler).adapter = calendarAdapter
        var calendar = Calendar()
        calendarAdapter.setChooseCalendar(calendar)
        calendar.timeInMillis = System.currentTimeMillis()
        // Row index for the current month counted from 2022: for year 2024 and month 3 it gives
        // 2*12 + 3 - 12 + 1 = 16.
        currentDayPosition = (calendar.year - 2022) * 12 + calendar.month - 12 + 1

        // Local captured by the listener; -1 means nothing has been tapped yet, so the first tap
        // only records its position.
        var lastposition = -1
        calendarAdapter.setOnCalendarClickListener(object :
            TargetCalendarAdapter.OnCalendarClickListener {
            override fun onDayClick(calendar: Calendar, position: Int) {
                if(lastposition==-1){
                    lastposition = position
                }
                // On a tap at a new position, the previously tapped row is redrawn before the new
                // position is stored.
                if(lastposition!=position){
                    calendarAdapter.notifyItemChanged(lastposition)
                    lastposition = position
                }
                calendarChoose = calendar
                // One dialog is created lazily and reused for every later tap.
                if(calendarDetailDialog==null){
                    calendarDetailDialog = CalendarDetailDialog(this@TargetCalendarActivity)
                }
                // The dismiss listener is replaced on each tap, so it always resets the row of the
                // most recent tap.
                calendarDetailDialog?.setOnDismissListener {
                    calendarAdapter.data[position].isLoadDiarySQL = false
                    calendarAdapter.notifyItemChanged(position)
                }
                calendarDetailDialog?.show()
                calendarDetailDialog?.setDayDate(calendar)
            }
        })
        mPresenter?.getCalendarData()
        findViewById<ImageView>(R.id.target_calendar_today).setOnClickListener {
            findViewById<RecyclerView>(R.id.target_calendar_recycler).scrollToPosition(currentDayPosition)
        }
    }


    /**
     * Scrolling only after setList ensures the target row exists; scrolling in initParams would
     * run against an empty adapter.
     */
    override fun getCalendarDataSuccess(list: MutableList<CalendarBean>) {
        calendarAdapter.setList(list)
        findViewById<RecyclerView>(R.id.target_calendar_recycler).scrollToPosition(currentDayPosition)
    }


    /**
     * Holds the day from the latest tap; it stays null until the first tap.
     */
    var calendarChoose: Calendar? =null

}
