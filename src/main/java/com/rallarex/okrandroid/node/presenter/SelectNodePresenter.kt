/*
 * Loads every node that is not shared from the database inside an Rx chain and passes the list to
 * the view. If the chain fails, the error code and message are logged instead.
 */
package com.rallarex.okrandroid.node.presenter

import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.node.contract.SelectNodeContract
import app.util.LogUtils
import io.reactivex.Observable

class SelectNodePresenter : RxPresenter<SelectNodeContract.IView>(), SelectNodeContract.IPresenter {


    override fun selectNodeListAll() {
        val observable = Observable.just("id")
                .map {
                    // RxJava 2 map cannot emit null, so a Null instance is emitted when the query
                    // returns nothing.
                    DbSelectTool.selectNodeListAllByNoShared() ?: Null()
                }
        switchToMainThread(observable, {
            mView?.selectNodeListAll(it as List<NodeTb>)
        },{
            integer, s ->
            LogUtils.logDebug("" + integer)
            LogUtils.logDebug(s)
        })
    }
}
