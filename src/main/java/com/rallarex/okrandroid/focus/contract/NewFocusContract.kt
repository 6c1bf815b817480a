/*
 * Declares the interfaces for the new-focus screen. The presenter takes add, update and
 * detail-lookup requests for a focus record and its child rows, and reports each outcome back
 * through the matching view callback, which also offers loading-dialog and finish hooks.
 */
package com.rallarex.okrandroid.focus.contract

import android.content.Context

import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.focus.bean.FocusListBean

import mvpview.BaseView

object NewFocusContract {

    interface IView : BaseView {

        /**
         * 获取上下文
         */
        fun getContext(): Context
        /**
         * 新建重点成功
         */
        fun addFocusSuccess()

        /**
         * 修改重点成功
         */
        fun updateFocusSuccess()

        /**
         * 查询重点详情成功
         */
        fun selectFocusDetailSuccess(focusDetail: FocusListBean?)

        /**
         * 显示加载框
         */
        fun showLoadingProgress()

        /**
         * 关闭加载框
         */
        fun hideLoadingProgress()

        /**
         * 关闭页面
         */
        override fun finishActivity()
    }

    interface IPresenter {

        /**
         * Saves a new focus together with its child list; the view learns of success through
         * addFocusSuccess.
         */
        fun addFocus(focusTb: FocusTb, childList: MutableList<FocusChildTb>)

        fun selectFocusDetailById(focusUuid: String)

        fun updateFocus(focusTb: FocusTb, childList: MutableList<FocusChildTb>)


    }
}
