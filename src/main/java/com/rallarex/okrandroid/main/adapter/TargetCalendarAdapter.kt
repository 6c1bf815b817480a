/*
 * Shows a scrolling list of month headers and month grids for a target's score history. The bean's
 * multiType decides each row's layout. When a month grid is first bound, the adapter reads that
 * month's scores on the io scheduler and builds one Calendar per day, with the score as its
 * scheme. It then stores the results in a map shared by all rows and marks the bean as loaded. Day
 * clicks go to the registered listener.
 */
package com.rallarex.okrandroid.main.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.bean.CalendarBean
import com.rallarex.okrmanagement.R

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import app.util.LogUtils

class TargetCalendarAdapter : BaseDelegateMultiAdapter<CalendarBean, BaseViewHolder>(null) {
    private var listener: OnCalendarClickListener? = null
    /**
     * Written by clicks and by setChooseCalendar, but never read here.
     */
    private var selectCalendar: Calendar? = null

    private val TYPE_MONTH = 1
    private val TYPE_DAY = 2

    /**
     * One map for every month row, keyed by Calendar.toString(). Entries from earlier months stay
     * in it, so each grid receives all the days loaded so far.
     */
    private var schemeMap: HashMap<String, Calendar> = hashMapOf()

    interface OnCalendarClickListener {
        fun onDayClick(calendar: Calendar, position: Int)
    }

    /**
     * Type 1 is the month header. Grid rows are registered as type 0, and convert treats any type
     * other than 1 as a grid.
     */
    init {
        setMultiTypeDelegate(TargetCalendarTypeDelegate())
        getMultiTypeDelegate()
?.addItemType(TYPE_MONTH,R.layout.item_target_calendar_month)
?.addItemType(0,R.layout.item_target_calendar_day)
    }

    /**
     * Builds a zero-padded "year-MM-dd" key. For example, month 3 and day 5 become "-03-05", and
     * month 12 and day 31 stay "-12-31". Score rows match only if their day uses this same format.
     */
    fun getDate(year: Int, month: Int, day: Int): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(year)
        stringBuilder.append("-")
        if (month < 10) {
            stringBuilder.append(0)
            stringBuilder.append(month)
        } else {
            stringBuilder.append(month)
        }
        stringBuilder.append("-")
        if (day < 10) {
            stringBuilder.append(0)
            stringBuilder.append(day)
        } else {
            stringBuilder.append(day)
        }
        return stringBuilder.toString()
    }

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: CalendarBean) {
        // 绑定视图
        val position = holder.layoutPosition
        val year = item.year
        val month = item.month
        val dayInMonth = item.dayInMonth
        if (holder.itemViewType == 1) {
            holder.setText(R.id.item_calendar_date_month,item.year.toString()+"年"+item.month+"月")
        } else {
            val calendarView = holder.getView<CalendarView>(R.id.item_calendar_date_day)
            calendarView.setWeekStart(1)
            calendarView.t(item.year,item.month,1,item.year,item.month,item.dayInMonth)
            calendarView.setOnCalendarSelectListener(object :CalendarView.OnCalendarSelectListener{
                override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                    // Only user clicks reach the listener and update selectCalendar. Selections
                    // made in code are ignored.
                    if (isClick) {
                        listener?.onDayClick(calendar, position)
                        selectCalendar = calendar
                    }
                }
                override fun onCalendarOutOfRange(calendar: Calendar) {
                }
            })

            // The flag makes the database query run only until one result arrives for this bean.
            // Later binds reuse the shared map.
            if (!item.isLoadDiarySQL) {
                val startDate = getDate(year, month, 1)
                val endDate = getDate(year, month, dayInMonth)

                // The emitted strings are ignored. The query always uses the month's full range,
                // runs on the io scheduler and delivers its result on the main thread.
                Observable.just(startDate, endDate).map {
                    LogUtils.logDebug("Observable====" + Thread.currentThread().name)

                    val scoreList = DbSelectTool.selectScoreByBetweenDate(
                        startDate,
                        endDate
                    )
                    scoreList
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // A null result leaves the flag false, so the next bind queries again.
                    if (it != null) {
                        // Days without a score get an empty scheme. For a day with several
                        // matching scores, the first one wins because of the break.
                        for (i in 1..dayInMonth) {
                            val historyCalendar = Calendar()
                            historyCalendar.setYear(year)
                            historyCalendar.setMonth(month)
                            historyCalendar.setDay(i)
                            historyCalendar.scheme = ""
                            val date = getDate(year, month, i)
                            for (scoreBean in it) {
                                if (date == scoreBean.day) {
                                    historyCalendar.scheme = scoreBean.score.toString()
                                    break
                                }
                            }
                            schemeMap[historyCalendar.toString()] = historyCalendar
                        }

                        // Set only after the map is filled, so a failed or pending query leaves
                        // the next bind free to retry.
                        item.isLoadDiarySQL = true

                        calendarView.getmDelegate().K0()
                        calendarView.setSchemeDate(schemeMap)
                        calendarView.h()
                    }
                }
            } else {
                calendarView.getmDelegate().K0()
                calendarView.setSchemeDate(schemeMap)
                calendarView.h()
            }

            calendarView.w()
        }
    }

    /**
     * Only stores the value. Nothing in this adapter applies it to a grid.
     */
    fun setChooseCalendar(calendar: Calendar?) {
        selectCalendar = calendar
    }

    fun setOnCalendarClickListener(listener: OnCalendarClickListener?) {
        this.listener = listener
    }
}
