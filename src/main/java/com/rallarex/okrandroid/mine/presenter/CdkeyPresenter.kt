/*
 * Sends CD key requests through systemApi and reports each outcome to the view. Each method passes
 * the API observable through parseResponseBean to switchToMainThread. It supplies a success lambda
 * that calls the matching mView callback, and an error lambda that only shows the message in a
 * toast. When systemApi is null, no request is sent and no callback fires.
 */
package com.rallarex.okrandroid.mine.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.mine.contract.CdkeyContract
import com.rallarex.okrandroid.tool.ToastManager

class CdkeyPresenter:RxPresenter<CdkeyContract.IView>() ,CdkeyContract.IPresenter{

    override fun usedCDkey(code: String) {
        systemApi?.let {
            var params= PhoneParams()
            params.code=code
            val observer= it.usedCDkey(params)
            switchToMainThread(observer.parseResponseBean(), {
                mView?.usedCDkeySuccess()
            }, { code, msg ->
                ToastManager.shortShow(msg)
            })

        }
    }

    override fun getCDkeyListDataByType(isUsed: String,type:String) {
        var params= PhoneParams()
        // An empty type leaves params.type unset, so is_used is the only filter sent. For example,
        // type "" sends just is_used.
        if(type.length>0){
            params.type=type
        }
        params!!.is_used=isUsed
        systemApi?.let {
            val observer= it.getCDkeyListDataByType(params)
            switchToMainThread(observer.parseResponseBean(), {
                mView?.getCDkeyListDataByTypeSuccess(it)
            }, { code, msg ->
                ToastManager.shortShow(msg)
            })
        }
    }

    override fun getMyCDkeyTypeData() {
        systemApi?.let {
            val observer= it.myCDkeyTypeData
            switchToMainThread(observer.parseResponseBean(), {
                mView?.getMyCDkeyTypeDataSuccess(it)
            }, { code, msg ->
                ToastManager.shortShow(msg)
            })
        }
    }
}
