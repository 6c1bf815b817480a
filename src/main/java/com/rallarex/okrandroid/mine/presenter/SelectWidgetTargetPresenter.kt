/*
 * Reads target rows from the local database through DbSelectTool and passes the list to the view's
 * bindTargetList.
 */
package com.rallarex.okrandroid.mine.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.mine.contract.SelectWidgetTargetContact
import io.reactivex.Observable

class SelectWidgetTargetPresenter : RxPresenter<SelectWidgetTargetContact.IView>(),
    SelectWidgetTargetContact.IPresenter {
    override fun getTargetList() {

        // The empty seed puts the query inside map, so it runs when switchToMainThread subscribes,
        // not when getTargetList is called.
        var observer = Observable.just("")
            .map {
                DbSelectTool.selectTargetTbByStarting()
            }
        switchToMainThread(observer,{
            mView?.bindTargetList(it)
        })
    }
}
