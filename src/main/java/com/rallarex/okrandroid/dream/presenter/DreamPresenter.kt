/*
 * Backs the main dream screen with two reads: the famous-dream list from systemApi, parsed by
 * parseResponseBean, and the current turn's dream data from the database. Each result reaches
 * mView through a switchToMainThread callback.
 */
package com.rallarex.okrandroid.dream.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.dream.contract.DreamContact
import io.reactivex.Observable

class DreamPresenter : RxPresenter<DreamContact.IView>(), DreamContact.IPresenter {
    override fun getDreamFamous() {
        val observable = systemApi?.getDreamFamous()
        // With a null systemApi no request is made.
        observable?.let {
            switchToMainThread(parseResponseBean(it)){
                mView?.getDreamFamousSuccess(it)
            }
        }
    }

    override fun selectDreamDataByTurn(){
        val dbObservable = Observable.just("").map {
            DbSelectTool.selectDreamDataByTurn()
        }
        switchToMainThread(dbObservable){
            mView?.bindDreamDataByTurn(it)
        }
    }

}
