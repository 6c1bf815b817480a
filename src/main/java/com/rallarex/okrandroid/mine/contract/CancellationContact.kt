/*
 * Links the cancellation view and presenter: the presenter submits a timestamp and check value,
 * and the view hears only of success.
 */
package com.rallarex.okrandroid.mine.contract

import android.content.Context
import mvpview.BaseView

interface CancellationContact {
    interface IView : BaseView {
        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun destoryUserInfoSuccess()

        fun getContext(): Context
    }

    interface IPresenter {
        fun destoryUserInfo(timestamp:String,check:String)
    }
}
