/*
 * Saves an edited KRTb. updateKR writes the row through DbUpdateTool inside an Observable passed
 * to switchToMainThread, and its onNext callback asks the view to finish its activity once the
 * update has emitted.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.NewKRContract.IPresenter
import io.reactivex.Observable
import com.rallarex.okrandroid.kr.contract.NewKRView

class NewKRPresenter : RxPresenter<NewKRView>(), IPresenter {

    override fun updateKR(krTb: KRTb) {

        switchToMainThread(
            Observable.just(krTb).map {
                DbUpdateTool.updateKR(krTb)
            },
            onNext = {
                mView?.finishActivity()
            })
    }

}
