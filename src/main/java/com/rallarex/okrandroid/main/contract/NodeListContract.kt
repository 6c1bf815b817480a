/*
 * Defines the view and presenter contract for a node list screen. The presenter queries nodes,
 * deletes nodes and deletes targets. The view receives the query results as nullable lists, gets a
 * notice after a node is deleted, shows and hides loading progress, and supplies a Context.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.node.bean.NodeBean
import mvpview.BaseView

interface NodeListContract {

    interface IPresenter {
        fun selectNodeListByNodeUuid(nodeUuid: String)

        fun selectNodeListAll()

        fun deleteNode(nodeBean: NodeBean)

        fun deleteTarget(targetUuid: String, isDeleteAll: Boolean)

        fun selectNodeAllData()
    }

    /**
     * BaseView
     */
    interface IView : BaseView {

        override fun finishActivity()

        fun selectNodeListByNodeUuidSuccess(nodeList: MutableList<NodeTb>?)

        fun selectNodeListAllSuccess(nodeList: MutableList<NodeTb>?)

        fun deleteNodeSuccess()

        /**
         * Unlike the two query callbacks, this one receives BaseNode items, which is the node type
         * of the adapter library, rather than NodeTb rows.
         */
        fun selectNodeAllDataSuccess(nodeList: List<BaseNode>?)

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun getContext(): Context

    }
}
