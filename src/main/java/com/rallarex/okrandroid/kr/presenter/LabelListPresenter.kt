/*
 * Runs label create, delete, update and list queries as Observables handed to switchToMainThread.
 * Each result is then reported to the view so its list can mirror the database.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.contract.LabelListContact
import io.reactivex.Observable
import app.util.UuidUtils

/**
 *
 * Description:标签列表
 */
class LabelListPresenter : RxPresenter<LabelListContact.IView>(), LabelListContact.IPresenter {

    override fun addLabel(labelName: String) {

        val rx = Observable.just(labelName).map {
            // A fresh UUID is generated on every call, so adding the same name twice gives two
            // separate labels.
            val labelTb = LabelTb(UuidUtils.createUUID(), labelName)
            DbAddTool.addLabel(labelTb)
            labelTb
        }
        switchToMainThread(rx, { labelTb: LabelTb? ->
            mView?.addLabelList(labelTb)
        })
    }

    override fun delete(labelUUID: String, position: Int) {

        val rx = Observable.just(labelUUID).map {
            DbDeleteTool.deleteLabelById(labelUUID)
            // The stream emits the list position rather than a database result, so the view can
            // remove that row once the delete has run.
            position
        }
        switchToMainThread(rx, { position: Int? ->
            mView?.deleteLabelList(position)
        })
    }

    override fun edit(position: Int, labelTb: LabelTb) {

        val rx = Observable.just(labelTb).map {
            DbUpdateTool.updateLabel(it)
            labelTb
        }
        switchToMainThread(rx, { _: LabelTb? ->
            mView?.updateLabelList(position, labelTb)
        })
    }

    override fun getLabelList() {
        // distinctUntilChanged drops an emitted list equal to the one before it, so the view is
        // only rebound when the data differs.
        val rx = DbSelectTool.selectLabelListData().distinctUntilChanged()
        switchToMainThread(rx, { labelListData: List<LabelTb>? ->
            mView?.bindLabelList(labelListData)
        })
    }


}
