/*
 * Gives the view the review and reflection records of one target and deletes single reflections,
 * each through switchToMainThread.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.kr.contract.RecordListContract
import io.reactivex.Observable

class RecordListPresenter : RxPresenter<RecordListContract.IView>(), RecordListContract.IPresenter {

    /**
     * 获取复盘记录
     */
    override fun getRecheckRecordList(targetUUID: String) {
        // distinctUntilChanged drops an emitted list that equals the previous one, so the view is
        // not rebound with unchanged data.
        val observable = DbSelectTool.selectReplayListByTargetId(targetUUID).distinctUntilChanged()
        switchToMainThread(observable, {
            mView?.bindRecheckList(it)
        })
    }

    override fun getReflectionRecordList(targetUuid: String) {
        val observable = DbSelectTool.selectReflectListByTargetId(targetUuid).distinctUntilChanged()
        switchToMainThread(observable, {
            mView?.bindReflectList(it)
        })
    }

    override fun deleteReflect(reflectUuid: String) {
        val observable = Observable.just(reflectUuid)
                .map {
                    DbDeleteTool.deleteReflectById(reflectUuid)
                }
        // The callback is empty, so the view is not told of the deletion here.
        switchToMainThread(observable, {

        })
    }

}
