/*
 * Presenter for the dream lists. Each action wraps its input in an Observable, does the database
 * work inside map, then passes the reloaded list of one type through switchToMainThread to the
 * view; the view call is skipped while mView is null.
 */
package com.rallarex.okrandroid.dream

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import io.reactivex.Observable

class DreamPresenter : RxPresenter<DreamView>() {

    fun removeDream(dreamTb: DreamTb) {
        Observable.just(dreamTb).map {
            DbDeleteTool.deleteDream(it)
            return@map DbSelectTool.getDreamListByType(it.type)
        }.switchToMainThread({
            mView?.updateDreamList(it)
        })
    }

    fun addOrUpdateDream(dreamTb: DreamTb, status: String) {
        Observable.just(dreamTb).map {
            DbAddTool.addDream(it, status)
            return@map DbSelectTool.getDreamListByType(it.type)
        }.switchToMainThread({
            mView?.updateDreamList(it)
        })
    }

    /**
     * The item is saved through the "update" path, but the list reloaded is for oldType, so the
     * view gets the list the item has moved out of.
     */
    fun moveDream(dreamTb: DreamTb, oldType: Int) {
        Observable.just(dreamTb).map {
            DbAddTool.addDream(it, "update")
            return@map DbSelectTool.getDreamListByType(oldType)
        }.switchToMainThread({
            mView?.updateDreamList(it)
        })
    }

    fun initData(dreamType: Int) {
        Observable.just(dreamType).map {
            DbSelectTool.getDreamListByType(it)
        }.switchToMainThread({
            mView?.showDreamList(it)
        })
    }
}
