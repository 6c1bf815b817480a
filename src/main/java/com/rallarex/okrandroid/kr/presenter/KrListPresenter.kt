/*
 * Loads the KR rows of one target from the database and passes them to the view.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.contract.KrListContact
import io.reactivex.Observable

/**
 *
 * Description:KR列表
 */
class KrListPresenter : RxPresenter<KrListContact.IView>(), KrListContact.IPresenter {

    override fun getKrList(targetUUID: String) {
        // RxJava 2 cannot emit null from map, so a missing result becomes a Null object. The type
        // check below then skips the view for it.
        val rx = Observable.just(targetUUID).map {
            DbSelectTool.selectKrListByTargetId(it) ?: Null()
        }
        switchToMainThread(rx, { t: Any? ->
            if (t is MutableList<*>) {
                mView?.bindKrList(t as MutableList<KRTb>)
            }
        })
    }


}
