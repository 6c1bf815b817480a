/*
 * Runs node create, lookup and update work against the local database inside RxJava chains, then
 * hands each outcome to the view through switchToMainThread. Each method wraps its database call
 * in map on a single-item Observable. The call therefore runs only when the chain is subscribed,
 * not when the method is invoked.
 */
package com.rallarex.okrandroid.node.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.node.contract.NewNodeContract
import io.reactivex.Observable

class NewNodePresenter : RxPresenter<NewNodeContract.IView>(), NewNodeContract.IPresenter {


    override fun addNode(title: String, imgName: String, pNodeUuid: String) {
        // The emitted string is ignored; it only makes map run once.
        val observable = Observable.just("id")
                .map {
                    // The new node gets a freshly generated UUID plus the given title, image name
                    // and parent uuid.
                    val nodeTb = NodeTb(app.util.UuidUtils.createUUID()
                            , title
                            , imgName
                            , pNodeUuid)
                    DbAddTool.addNode(nodeTb)
                }
        switchToMainThread(observable, {
            // The safe call skips the callback when no view is attached.
            mView?.addNodeSuccess()
        })
    }

    override fun selectNodeById(nodeUuid: String) {
        val observable = Observable.just("id")
                .map {
                    DbSelectTool.selectNodeDetailById(nodeUuid)
                }
        switchToMainThread(observable, {
            mView?.selectNodeSuccess(it)
        })
    }

    override fun selectNodeByPId(nodeUuid: String) {
        val observable = Observable.just("id")
                .map {
                    // This is the same lookup as selectNodeById; only the callback differs, so the
                    // view can route the result to the parent slot.
                    DbSelectTool.selectNodeDetailById(nodeUuid)
                }
        switchToMainThread(observable, {
            mView?.selectPNodeSuccess(it)
        })
    }

    override fun updateNode(nodeTb: NodeTb) {
        val observable = Observable.just("id")
                .map {
                    DbUpdateTool.updateNode(nodeTb)
                }
        switchToMainThread(observable, {
            mView?.updateNodeSuccess()
        })
    }
}
