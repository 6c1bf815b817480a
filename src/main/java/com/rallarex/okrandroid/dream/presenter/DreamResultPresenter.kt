/*
 * Serves the dream result screen. It fetches dream images through systemApi, reads the DreamTb
 * rows whose ids the view passes in, and deletes a dream. Each call runs as an Observable handed
 * to switchToMainThread, and results reach mView in its callback.
 */
package com.rallarex.okrandroid.dream.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.dream.contract.DreamResultContract
import com.rallarex.okrandroid.params.MindParams
import io.reactivex.Observable

class DreamResultPresenter : RxPresenter<DreamResultContract.IView>(), DreamResultContract.IPresenter {
    override fun getDreamImage() {
        // The progress shown here is hidden only after a successful response.
        mView?.showLoadingProgress()
        val mindParams = MindParams()
        mindParams.uuids = ""
        val observable = systemApi?.getDreamImage(mindParams)
        if (observable != null){
            switchToMainThread(parseResponseBean(observable)){
                mView?.getDreamImageSuccess(it)
                mView?.hideLoadingProgress()
            }
        }
    }

    override fun selectChooseDreamList(uuidList:List<String>){
        val dbObservable = Observable.just("").map {
            // Looks up the rows for the given uuidList; the lambda ignores the item emitted by
            // just.
            DbSelectTool.selectDreamListByID(uuidList)
        }
        switchToMainThread(dbObservable){
            mView?.selectChooseDreamListSuccess(it)
        }
    }

    fun removeDream(data:DreamTb){
        val dbObservable = Observable.just(data).map {
            DbDeleteTool.deleteDream(it)
        }
        switchToMainThread(dbObservable){
        }
    }
}
