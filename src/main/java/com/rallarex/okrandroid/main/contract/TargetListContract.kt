/*
 * Declares the target list contract. The presenter queries targets by node, by home mark, or all
 * of them, and it updates, copies or deletes them. The view receives the query results and success
 * notices.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.main.bean.HomeTargetBean
import mvpview.BaseView

interface TargetListContract {

    interface IPresenter {
        fun selectTargetListByNodeUuid(nodeUuid: String)

        fun selectHomeMarkTargetList()

        fun updateKr(krUuid: String, score: Int)

        /**
         * isMark is an Int rather than a Boolean, and nothing here limits the values it may take.
         * Unlike updateKr and copyTarget, this method and deleteTarget have no success callback in
         * IView.
         */
        fun updateTargetMarkStatus(targetUuid: String, isMark: Int)

        fun copyTarget(targetUuid: String)

        fun deleteTarget(targetUuid: String, isDeleteAll: Boolean)

        fun selectAllTarget()
    }

    /**
     * BaseView
     */
    interface IView : BaseView {

        override fun finishActivity()

        fun selectTargetListByNodeUuidSuccess(targetList: List<TargetListBean>?)

        fun selectHomeMarkTargetListSuccess(targetList: List<TargetListBean>?)

        fun updateKrSuccess()

        fun copyTargetSuccess()

        /**
         * selectAllTarget answers with one HomeTargetBean instead of a list.
         */
        fun selectAllTargetSuccess(homeTargetBean: HomeTargetBean?)

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun getContext(): Context

    }
}
