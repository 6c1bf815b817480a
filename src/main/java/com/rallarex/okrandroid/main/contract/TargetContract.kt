/*
 * Declares the target screen's contract: the presenter fetches a DreamImageModel for the string
 * passed as uuids, and the view receives it, possibly null, and toggles loading progress.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import mvpview.BaseView

interface TargetContract {

    interface IPresenter {
        fun getDreamImage(uuids: String)
    }

    /**
     * BaseView
     */
    interface IView : BaseView {

        override fun finishActivity()

        fun getDreamImageSuccess(dreamImageModel: DreamImageModel?)

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun getContext(): Context

    }
}
