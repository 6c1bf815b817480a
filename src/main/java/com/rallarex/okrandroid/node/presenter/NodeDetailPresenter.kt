/*
 * Deletes a node and its whole subtree locally, or withdraws a shared node on the server and then
 * removes its subtree from the local shared records. Both paths flatten the node tree into a uuid
 * list with getChildNodeUuid before the database call. Both report success to the view through
 * switchToMainThread.
 */
package com.rallarex.okrandroid.node.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.contract.NodeDetailContract
import com.rallarex.okrandroid.tool.ToastManager
import io.reactivex.Observable

class NodeDetailPresenter : RxPresenter<NodeDetailContract.IView>(), NodeDetailContract.IPresenter {

    override fun deleteNode(nodeBean: NodeBean) {
        val observable = Observable.just("id")
                .map {
                    // The list starts with the node itself, then its descendants depth-first; a
                    // root with children A (which has child A1) and B yields [root, A, A1, B].
                    val nodeIdList = mutableListOf<String>()
                    nodeIdList.add(nodeBean.node_uuid)
                    nodeBean.childNodeList?.let {
                        getChildNodeUuid(nodeIdList, it)
                    }
                    DbDeleteTool.deleteNodeById(nodeBean.node_uuid, nodeIdList)
                }
        switchToMainThread(observable, {
            mView?.deleteNodeSuccess()
        })
    }

    override fun cancelShareNode(nodeBean: NodeBean) {
        val paramsBean = PhoneParams()
        paramsBean.node_uuid = nodeBean.node_uuid
        mView?.showLoadingProgress()
        // If systemApi is null, every later step is skipped by the safe calls.
        val observable = systemApi?.cancelNode(paramsBean)

        val respObservable = observable?.let { parseResponseBean(it) }
        // Local deletion sits in map, so it runs only if the server call yields a parsed response.
        val mainObservable = respObservable?.map {
            val nodeIdList = mutableListOf<String>()
            nodeIdList.add(nodeBean.node_uuid)
            nodeBean.childNodeList?.let {
                getChildNodeUuid(nodeIdList, it)
            }
            DbDeleteTool.deleteShareNodeById(nodeIdList)
        }
        mainObservable?.let {
            switchToMainThread(it, {
                mView?.hideLoadingProgress()
                mView?.quitShareSuccess()
            }, { integer, s ->
                mView?.hideLoadingProgress()
                // The error callback hides the progress and shows the message; the empty-string
                // prefix turns a possibly null message into text.
                ToastManager.shortShow("" + s)
            })
        }
    }

    // Recursively collects the uuids of all descendant nodes into idList
    fun getChildNodeUuid(idList: MutableList<String>, nodeList: List<NodeBean>) {
        for (nodeBean in nodeList) {
            // Each uuid is added before its children are visited, giving pre-order; a null
            // childNodeList ends that branch.
            idList.add(nodeBean.node_uuid)
            nodeBean.childNodeList?.let {
                getChildNodeUuid(idList, it)
            }
        }
    }
}
