/*
 * Builds the ordered list of every month the calendar offers across the loop's year range, each
 * with its year, month and day count, and hands it to the view in one call.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.main.bean.CalendarBean
import com.rallarex.okrandroid.main.contract.TargetCalendarContract
import java.util.Calendar

class TargetCalendarPresenter : RxPresenter<TargetCalendarContract.IView>(),
    TargetCalendarContract.IPresenter {
    override fun getCalendarData() {

        val calendarDataList = ArrayList<CalendarBean>()

        for (year in 2022..2079) {
            // The first year contributes only months 11 and 12, so the list holds 2 + 57 × 12 =
            // 686 entries.
            val listFinal = if (year == 2022) {
                (11..12)
            } else {
                (1..12)
            }

            for (monthVal in listFinal) {
                val calendar: Calendar = Calendar.getInstance()
                // 先置为1号，避免当前日期超出目标月天数时月份溢出
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.YEAR, year) //带入需要计算的年
                calendar.set(Calendar.MONTH, monthVal - 1) //带入需要计算的月
                // getActualMaximum depends on the year, so the day moves to the month's last day,
                // e.g. 29 for month 2 of 2024 but 28 for 2023.
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                )
                val dayNumber: Int = calendar.get(Calendar.DAY_OF_MONTH)
                val calendarBean = CalendarBean(
                    0,
                    year, //年
                    monthVal, //月
                    dayNumber
                )
                calendarDataList.add(calendarBean)
            }
        }

        // The view gets the list on the caller's thread; a null view drops it.
        mView?.apply {
            getCalendarDataSuccess(calendarDataList)
        }


    }
}
