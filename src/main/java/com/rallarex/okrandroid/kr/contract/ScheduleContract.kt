/*
 * Contract for adding or updating a CalendarEventTb schedule entry and looking up a KR by uuid for
 * the view.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.KRTb
import mvpview.BaseView

interface ScheduleContract {
    interface IPresenter {
        fun addSchedule(calendarEventTb: CalendarEventTb)
        fun updateSchedule(calendarEventTb: CalendarEventTb)
        fun selectKrByUUID(krUuid: String)
    }
    interface IView : BaseView {
        fun getContext(): Context
        fun showLoadingProgress()
        fun hideLoadingProgress()
        override fun finishActivity()
        /**
         * krTb is nullable, so the view must cope with a KR that was not returned.
         */
        fun getKrSuccess(krTb: KRTb?)

    }
}
