/*
 * Runs focus database work through single-item RxJava chains and reports the results to the
 * attached view. Each method wraps one DbAddTool, DbSelectTool or DbUpdateTool call in a map
 * stage. It then hands the chain to switchToMainThread from RxPresenter, with a callback that
 * reaches the view only while mView is non-null.
 */
package com.rallarex.okrandroid.focus.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.focus.contract.NewFocusContract

import io.reactivex.Observable

class NewFocusPresenter : RxPresenter<NewFocusContract.IView>(), NewFocusContract.IPresenter {
    override fun addFocus(focusTb: FocusTb, childList: MutableList<FocusChildTb>) {
        // Observable.just emits one placeholder item so that map runs the database call exactly
        // once; the emitted string itself is ignored.
        val observable = Observable.just("")
            .map {
                DbAddTool.addFocus(focusTb, childList)
            }
        switchToMainThread(observable) {
            mView?.addFocusSuccess()
        }
    }

    override fun selectFocusDetailById(focusUuid: String) {
        val observable = Observable.just("")
            .map {
                DbSelectTool.selectFocusDetailById(focusUuid)
            }
        switchToMainThread(observable) { bean ->
            mView?.selectFocusDetailSuccess(bean)
        }
    }

    override fun updateFocus(focusTb: FocusTb, childList: MutableList<FocusChildTb>) {
        val observable = Observable.just("")
            .map {
                DbUpdateTool.updateFocus(focusTb, childList)
            }
        switchToMainThread(observable) {
            mView?.updateFocusSuccess()
        }
    }
}
