/*
 * Loads every dream from DbSelectTool.selectAllDreamList inside an Observable. Through the
 * switchToMainThread callback, it hands the list to mView for the sort screen, and nothing is sent
 * if mView is null.
 */
package com.rallarex.okrandroid.dream.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.dream.contract.DreamSortContract
import io.reactivex.Observable

class DreamSortPresenter : RxPresenter<DreamSortContract.IView>(), DreamSortContract.IPresenter {
    override fun selectAllDreamList() {
        val dbObservable = Observable.just("").map {
            DbSelectTool.selectAllDreamList()
        }
        switchToMainThread(dbObservable){
            mView?.selectAllDreamListSuccess(it)
        }
    }

}
