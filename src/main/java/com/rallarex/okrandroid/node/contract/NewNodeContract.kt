/*
 * Declares the MVP contract for creating or editing a node: the presenter adds, loads or updates a
 * node, and the view receives each outcome through its own callback.
 */
package com.rallarex.okrandroid.node.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.NodeDetailBean
import com.rallarex.okrandroid.db.tb.NodeTb
import mvpview.BaseView

interface NewNodeContract {

    interface IView : BaseView {
        fun getContext(): Context?
        override fun finishActivity()
        /**
         * Receives the parent node's detail, kept apart from selectNodeSuccess so the view can
         * tell which lookup finished.
         */
        fun selectPNodeSuccess(nodeBean: NodeDetailBean?)
        fun selectNodeSuccess(nodeBean: NodeDetailBean?)
        fun addNodeSuccess()
        fun updateNodeSuccess()
        fun showLoadingProgress()
        fun hideLoadingProgress()
    }

    interface IPresenter {
        fun addNode(title: String, imgName: String, pNodeUuid: String)
        fun selectNodeByPId(nodeUuid: String)
        fun selectNodeById(nodeUuid: String)
        fun updateNode(nodeTb: NodeTb)
    }
}
