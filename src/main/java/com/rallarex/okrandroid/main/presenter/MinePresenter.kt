/*
 * Requests other-app data and user info for the mine screen and passes each parsed result to the
 * attached view, making no request when systemApi or the call is null.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.main.contract.MineContract

class MinePresenter : RxPresenter<MineContract.IView>(),
    MineContract.IPresenter {

    override fun getOtherAppData() {
        systemApi?.otherAppData?.let {
            parseResponseBean(it)
                .switchToMainThread(onNext = {
                    mView?.getOtherAppDataSuccess(it)
                })
        }
    }

    override fun getUserInfo() {
        systemApi?.userInfo?.let {
            parseResponseBean(it)
                .switchToMainThread(onNext = {
                    mView?.getUserInfoSuccess(it)
                })
        }
    }
}
