/*
 * Pairs a node-detail view with a presenter that deletes a node or withdraws it from sharing, each
 * reporting back through its matching success callback.
 */
package com.rallarex.okrandroid.node.contract

import android.content.Context
import com.rallarex.okrandroid.node.bean.NodeBean
import mvpview.BaseView

interface NodeDetailContract {

    interface IView : BaseView {
        fun getContext(): Context?
        override fun finishActivity()

        fun deleteNodeSuccess()
        fun quitShareSuccess()

        /**
         * Used around the network call in cancelShareNode.
         */
        fun showLoadingProgress()
        fun hideLoadingProgress()
    }

    interface IPresenter {
        fun deleteNode(nodeBean: NodeBean)
        fun cancelShareNode(nodeBean: NodeBean)
    }
}
