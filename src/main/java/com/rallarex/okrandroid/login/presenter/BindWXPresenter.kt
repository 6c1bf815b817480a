/*
 * Logs a user in and links a WeChat code to the account, using either an SMS verification code or
 * a password. Both methods put the phone, area and WeChat code into one PhoneParams and call the
 * matching systemApi endpoint. On success each hands the parsed result to its own view callback,
 * and on failure each toasts the error message.
 */
package com.rallarex.okrandroid.login.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.tool.ToastManager
import loginview.BindWxView

class BindWXPresenter : RxPresenter<BindWxView>() {

    fun loginByVerifyAddWx(mobileNumber: String?, mobileArea: String?, verifyCode: String?, wxcode: String?) {
        val params = PhoneParams()
        params.mobile_area = mobileArea
        params.mobile = mobileNumber
        params.code = verifyCode
        params.wx_code = wxcode
        systemApi?.let { api ->
            parseResponseBean(api.loginByVerifyAddWx(params)).switchToMainThread({
                mView?.loginByVerifyAddWxSuccess(it)
            },{code,message->
                ToastManager.shortShow(message)
            })
        }
    }

    fun loginByPasswordAddWx(
        mobileNumber: String?, mobileArea: String?, password: String?, wxcode: String?
    ) {
        val params = PhoneParams()
        params.mobile_area = mobileArea
        params.mobile = mobileNumber
        params.password = password
        params.wx_code = wxcode
        // As in the method above, a null systemApi means no request and no callback.
        systemApi?.let { api ->
            parseResponseBean(api.loginByPasswordAddWx(params)).switchToMainThread({
                mView?.loginByPasswordAddWxSuccess(it)
            },{code,message->
                ToastManager.shortShow(message)
            })
        }
    }
}
