/*
 * Declares the calendar screen's contract: getCalendarData takes no arguments, and the view
 * receives a non-null mutable list of CalendarBean, plus loading toggles and a Context.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarBean
import mvpview.BaseView

interface TargetCalendarContract {

    interface IPresenter {
        fun getCalendarData()
    }

    /**
     * BaseView
     */
    interface IView : BaseView {

        override fun finishActivity()

        fun getCalendarDataSuccess(list: MutableList<CalendarBean>)

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun getContext(): Context

    }
}
