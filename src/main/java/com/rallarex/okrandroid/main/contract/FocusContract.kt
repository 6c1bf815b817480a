/*
 * Here selectFocus feeds selectFocusSuccess, whose list may be null, while deleteFocus has no
 * callback of its own in this contract.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.focus.bean.FocusListBean
import mvpview.BaseView

interface FocusContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun selectFocusSuccess(list: List<FocusListBean>?)

        override fun finishActivity()
    }

    interface IPresenter {

        /**
         * 查询专注计时
         */
        fun selectFocus()

        /**
         * 删除专注记时
         */
        fun deleteFocus(focusUuid: String)
    }
}
