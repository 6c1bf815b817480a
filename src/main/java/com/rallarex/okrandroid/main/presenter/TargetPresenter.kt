/*
 * Loads dream images for the given uuids through systemApi, showing a loading indicator until the
 * parsed response reaches the view.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.main.contract.TargetContract
import com.rallarex.okrandroid.params.MindParams

class TargetPresenter : RxPresenter<TargetContract.IView>(), TargetContract.IPresenter{

    override fun getDreamImage(uuids: String) {
        mView?.showLoadingProgress()
        val mindParams = MindParams()
        mindParams.uuids = uuids
        // If systemApi is null, the let block is skipped and no request is made.
        val observable = systemApi?.getDreamImage(mindParams)
        observable?.let {
            switchToMainThread(parseResponseBean(it), {
                // 请求成功
                mView?.getDreamImageSuccess(it)
                mView?.hideLoadingProgress()
            })
        }
    }
}
