/*
 * Contract for a node picker: the presenter loads the node list and hands it to the view's
 * selectNodeListAll, whose parameter is nullable.
 */
package com.rallarex.okrandroid.node.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.NodeTb
import mvpview.BaseView

interface SelectNodeContract {

    interface IView : BaseView {
        fun getContext(): Context?
        override fun finishActivity()
        fun selectNodeListAll(nodeList: List<NodeTb>?)
        fun showLoadingProgress()
        fun hideLoadingProgress()
    }

    interface IPresenter {
        fun selectNodeListAll()
    }
}
