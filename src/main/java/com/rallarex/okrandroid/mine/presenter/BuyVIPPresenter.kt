/*
 * Talks to systemApi for the VIP purchase screen: price list and pay-order results reach the view
 * through switchToMainThread, while the user-info request runs on an IO thread and only stores its
 * result in AppPrefs.
 */
package com.rallarex.okrandroid.mine.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.mine.contract.BuyVIPContract
import com.rallarex.okrandroid.tool.ToastManager
import app.util.AppPrefs
import app.util.LogUtils
import io.reactivex.schedulers.Schedulers

class BuyVIPPresenter : RxPresenter<BuyVIPContract.IView>(), BuyVIPContract.IPresenter {


    override fun getPTPPriceList() {
        // When systemApi is null nothing is requested and the view gets no callback; on error only
        // a toast is shown, so the view is never told to hide loading.
        systemApi?.let { api ->
            parseResponseBean(api.getPTPPriceList()).switchToMainThread({
                mView?.getPTPPriceListSuccess(it)
            }, { _, msg ->
                ToastManager.shortShow(msg)
            })
        }
    }


    override fun getPayOrderDatas(type: String) {
        systemApi?.let { api ->
            parseResponseBean(
                api.getPayOrderData(
                    PhoneParams().apply {
                        // The requested type travels in PhoneParams.type.
                        this.type = type
                    })
            ).switchToMainThread({
                mView?.getPayOrderDatasSuccess(it)
            }, { _, msg ->
                ToastManager.shortShow(msg)
            })
        }
    }

    override fun userInfo() {
        // As MinePresenter fetches it, saved off the view: the screen finishes right after asking.
        systemApi?.userInfo?.let {
            parseResponseBean(it).subscribeOn(Schedulers.io())
                .subscribe({ model -> AppPrefs.saveUserInfo(model?.userinfo) }, { e -> LogUtils.logDebug(e.message) })
        }
    }

}
