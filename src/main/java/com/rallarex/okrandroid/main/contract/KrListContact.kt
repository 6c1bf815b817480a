/*
 * Declares the contract for a screen that loads the KR list of one target. getKrList takes the
 * target's uuid, and the view receives the mutable list through bindKrList.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.KRTb
import mvpview.BaseView

object KrListContact {

    interface IPresenter {

        /**
         * 获取KR列表
         */
        fun getKrList(targetUUID: String)
    }

    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 成功获取KR列表
         */
        fun bindKrList(krTbMutableList: MutableList<KRTb>)

        override fun finishActivity()
    }

}
