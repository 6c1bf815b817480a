/*
 * Drives the dream-choosing screen by wrapping each database or systemApi call in an Observable
 * and passing it to switchToMainThread, whose callback hands the result to mView. The shared
 * currentTurn field caches the turn number, with 0 meaning it has not been read yet, and the
 * select methods load it on demand. The score helpers stamp a DreamTb with currentTurn before
 * updateDream writes it.
 */
package com.rallarex.okrandroid.dream.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.dream.contract.DreamChooseContact
import com.rallarex.okrandroid.params.MindParams
import io.reactivex.Observable

class DreamChoosePresenter :RxPresenter<DreamChooseContact.IView>(),DreamChooseContact.IPresenter{
    var currentTurn = 0
    //重置一拍的值
    override fun resetDreamValue(){
        // Cleared before the reset so that the selectDreamDataByTurn call in the callback reloads
        // the turn from the database.
        currentTurn = 0
        val dbObservable = Observable.just("").map {
            DbUpdateTool.updateDreamReset()
        }
        switchToMainThread(dbObservable){
            //重置完成后，重新查询数据
            selectDreamDataByTurn()
        }
    }
    override fun updateDream(dream: DreamTb) {
        val dbObservable = Observable.just("").map {
            val turn = dream.turn
            DbUpdateTool.updateDreamScore(dream.uuid,dream.turn,dream.score)
        }
        switchToMainThread(dbObservable){

        }
    }

    override  fun selectDreamDataByTurn(){
        val dbObservable = Observable.just("").map {
            // The turn is read only once, and later calls reuse the cached value until
            // resetDreamValue clears it.
            if (currentTurn == 0){
                currentTurn = DbSelectTool.selectCurrentTurn()
            }
            DbSelectTool.selectDreamDataByTurn(currentTurn)
        }
        switchToMainThread(dbObservable){
            mView?.bindDreamDataByTurn(it)
        }
    }

    override fun selectDreamSortList(){
        val dbObservable = Observable.just("").map {
            DbSelectTool.selectDreamSortResult()
        }
        switchToMainThread(dbObservable){
            mView?.bindDreamSortList(it)
        }
    }

    /**
     * The progress shown here is hidden only in the success callback, and with a null systemApi no
     * request is sent.
     */
    override fun getDreamImage(uuids:String){
        mView?.showLoadingProgress()
        val mindParams = MindParams()
        mindParams.uuids = uuids
        val observable = systemApi?.getDreamImage(mindParams)
        if (observable != null){
            switchToMainThread(parseResponseBean(observable)){
                mView?.getDreamImageSuccess(it)
                mView?.hideLoadingProgress()
            }
        }
    }

    override fun selectTurnIsFinish(){
        val dbObservable = Observable.just("").map {
            // The turn is loaded here as well, so the selectDreamDataByTurn call in the else
            // branch finds it already set.
            if (currentTurn == 0){
                currentTurn = DbSelectTool.selectCurrentTurn()
            }
            DbSelectTool.selectTurnIsFinish()
        }
        switchToMainThread(dbObservable){
            // A null result stops here without touching the view; true shows the finished state,
            // and false loads the current turn's dreams.
            if (it == null) return@switchToMainThread
            if (it){
                mView?.showDreamTurnFinish()
            }else{
                selectDreamDataByTurn()
            }
        }
    }

    fun updateDreamToNext(dream: DreamTb){
        dream.turn = currentTurn
        updateDream(dream)
    }

    /**
     * For example, score 3 becomes 4 and turn becomes currentTurn before the row is written.
     */
    fun updateDreamAddScore(dream: DreamTb){
        val score = dream.score + 1
        val turn = currentTurn
        dream.score = score
        dream.turn = turn
        updateDream(dream)
    }

    fun updateDreamGiveUp(dream: DreamTb){
        val turn = currentTurn
        // Writes a score of -1 together with the current turn.
        dream.score = -1
        dream.turn = turn
        updateDream(dream)
    }

    fun removeDream(data:DreamTb){
        val dbObservable = Observable.just(data).map {
            DbDeleteTool.deleteDream(it)
        }
        switchToMainThread(dbObservable){
        }
    }
}
