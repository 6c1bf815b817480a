/*
 * Declares the search screen's contract: getSearchData's query defaults to null when omitted, and
 * the view receives a nullable SearchBean and toggles loading progress.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.SearchBean
import mvpview.BaseView

interface SearchContract {

    interface IPresenter {
        fun getSearchData(searchContent: String? = null)
    }

    /**
     * BaseView
     */
    interface IView : BaseView {

        override fun finishActivity()

        fun getSearchDataSuccess(searchBean: SearchBean?)

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun getContext(): Context

    }
}
