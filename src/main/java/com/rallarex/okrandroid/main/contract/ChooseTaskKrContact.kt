/*
 * Declares the presenter and view interfaces for a screen that loads targets, the KR list of a
 * target by its uuid, and a dream image. Presenter calls return nothing, and the view declares the
 * matching callbacks, such as bindTargetList for getTargetList and bindKrList for getKrList.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import mvpview.BaseView

object ChooseTaskKrContact {

    interface IPresenter {

        /**
         * 获取目标列表
         */
        fun getTargetList(targetTb: TargetTb?, krUuid: String)

        /**
         * 获取梦想图项目
         */
        fun getDreamImage(uuids: String)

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
         * 成功获取目标列表
         */
        fun bindTargetList(targetList: MutableList<TargetTb>)

        /**
         * 成功获取KR列表
         */
        fun bindKrList(krTbMutableList: MutableList<KRTb>)

        /**
         * 获取梦想图列表
         */
        fun getDreamImageSuccess(dreamImageModel: DreamImageModel?)

        /**
         * Receives a nullable TargetTb, so implementers must handle null.
         */
        fun getTargetUuidSuccess(targetTb: TargetTb?)

        override fun finishActivity()
    }

}
