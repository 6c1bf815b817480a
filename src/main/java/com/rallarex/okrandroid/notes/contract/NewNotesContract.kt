/*
 * Pairs a view and presenter: the presenter fetches a detail by uuid and hands it back through the
 * view's callbacks.
 */
package com.rallarex.okrandroid.notes.contract

import android.content.Context
import com.google.gson.JsonObject
import mvpview.BaseView

interface NewNotesContract {

    interface IView: BaseView {
        fun getContext(): Context

        // finish activity
        override fun finishActivity()

        // open progress
        fun showLoadingProgress()

        // close progress
        fun hideLoadingProgress()

        /**
         * Called by the presenter only when the parsed result is non-null.
         */
        fun getMindNotesDetailByUuidSuccess(dataJson: JsonObject)

    }

    interface IPresenter {
        fun getMindNotesDetailByUuid(mindUuid: String)
    }
}
