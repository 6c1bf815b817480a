/*
 * Reads and deletes focus items in the local database, each through a deferred Observable handed
 * to switchToMainThread; only the list query passes its result, which may be null, to the view.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.main.contract.FocusContract
import io.reactivex.Observable

class FocusPresenter: RxPresenter<FocusContract.IView>(), FocusContract.IPresenter {
    /**
     * 删除专注项
     */
    override fun deleteFocus(focusUuid: String) {
        val observable: Observable<Unit> = Observable.just("").map { value ->
            return@map DbDeleteTool.deleteFocusById(focusUuid)
        }
        // No view callback follows a delete, and no error handler is passed.
        switchToMainThread(observable){value ->

        }
    }

    /**
     * 查询专注列表
     */
    override fun selectFocus() {
        val observable: Observable<List<FocusListBean>?> = Observable.just("").map { value ->
            return@map DbSelectTool.selectFocusList()
        }
        switchToMainThread(observable){value ->
            mView?.selectFocusSuccess(value)
        }
    }
}
