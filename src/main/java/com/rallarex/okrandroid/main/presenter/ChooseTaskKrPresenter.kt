/*
 * Supplies a screen where the user picks a target and one of its KRs, and can fetch dream images
 * from the server. getTargetList resolves the starting target, either the one passed in or the one
 * found through a KR uuid. It reports that target to the view, loads that target's KRs through
 * getKrList, then binds the full target list. Database results that may be null are replaced with
 * a Null object, and the callbacks bind only results of list type.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.contract.ChooseTaskKrContact
import com.rallarex.okrandroid.params.MindParams
import io.reactivex.Observable

class ChooseTaskKrPresenter : ChooseTaskKrContact.IPresenter,RxPresenter<ChooseTaskKrContact.IView>() {

    override fun getDreamImage(uuids: String) {
        // The loading indicator is hidden only in the success callback; if systemApi is null no
        // request is made.
        this.mView?.showLoadingProgress()
        val params = MindParams()
        params.uuids = uuids
        val observable = this.systemApi?.getDreamImage(params)
        observable?.let {
            switchToMainThread(this.parseResponseBean(it)) {
                this.mView?.getDreamImageSuccess(it)
                this.mView?.hideLoadingProgress()
            }
        }
    }

    override fun getKrList(targetUUID: String) {
        val observable = Observable.just(targetUUID).map {
            // RxJava 2 forbids null values in map, so a missing list becomes Null(), which the
            // callback skips.
            DbSelectTool.selectKrListByTargetId(targetUUID) ?: Null()
        }
        switchToMainThread(observable) {
            if (it is MutableList<*>) {
                this.mView?.bindKrList(it as MutableList<KRTb>)
            }
        }
    }

    override fun getTargetList(targetTb: TargetTb?, krUuid: String) {
        // true means no target was given but a KR uuid was, so the target has to be looked up
        // through that KR.
        val observable = Observable.just(targetTb == null && krUuid != "").map {

            if (it) {

                val krTb = DbSelectTool.selectKRById(krUuid)
                DbSelectTool.selectTargetById(krTb.target_uuid)
            } else {
                if (targetTb != null) targetTb else Null()
            }
        }

        // The first map reports the resolved target to the view before the KR and target lists are
        // loaded.
        val observable1 = observable.changeToObservableMainThread().map {
            if (it is TargetTb) {
                this.mView?.getTargetUuidSuccess(it)
            }
            it
        }

        switchToMainThread(observable1.changeToObservableThread().map {
            if (it is TargetTb) {
                // getKrList starts its own stream, so the KR list and the target list may arrive
                // in either order.
                getKrList(it.target_uuid)
            }
            DbSelectTool.selectTargetList() ?: Null()
        }) {
            if (it is MutableList<*>) {
                this.mView?.bindTargetList(it as MutableList<TargetTb>)
            }
        }
    }
}
