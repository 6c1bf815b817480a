/*
 * Sends the cancellation request with its timestamp and check, then, from switchToMainThread's
 * third callback, wipes local account data via AccountCleaner and only after that reports success
 * to the view.
 */
package com.rallarex.okrandroid.mine.presenter

import account.AccountCleaner
import android.annotation.SuppressLint
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.mine.contract.CancellationContact
import com.rallarex.okrandroid.tool.ToastManager
import io.reactivex.Observable

class CancellationPresenter : RxPresenter<CancellationContact.IView>(),
    CancellationContact.IPresenter {

    @SuppressLint("CheckResult")
    override fun destoryUserInfo(timestamp:String,check:String) {
        systemApi?.let { api ->
            parseResponseBean(api.destoryUserInfo(PhoneParams().apply {
                this.timestamp=timestamp
                this.check=check
            })).switchToMainThread({

            }, { _, msg ->
                ToastManager.shortShow(msg)
            }, {
                // Cleanup runs here rather than in the empty success callback above.
                clearAllTB()
            })
        }
    }

    /**
     * 删除表格
     */
    @SuppressLint("CheckResult")
    fun clearAllTB() {

        // just emits one item, so cancellationAccount runs exactly once; the emitted string itself
        // is ignored.
        val observable = Observable.just("id").map {
            AccountCleaner.cancellationAccount()
        }

        observable.switchToMainThread({
            mView?.destoryUserInfoSuccess()
        })
    }
}
