/*
 * Logs a user in with area code, phone number and password through systemApi's loginByAccountPwd,
 * then passes the parsed result to the view or shows the error message as a toast.
 */
package com.rallarex.okrandroid.login.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.tool.ToastManager
import loginview.AccountLoginView

class AccountLoginPresenter : RxPresenter<AccountLoginView>() {

    fun accountLogin(mobileArea: String?, mobileNumber: String?, password: String?) {
        val params = PhoneParams()
        params.mobile_area = mobileArea
        params.mobile = mobileNumber
        params.password = password
        // If systemApi is null, the request is skipped and neither the view nor a toast hears
        // anything.
        systemApi?.let { api ->
            parseResponseBean(api.loginByAccountPwd(params)).switchToMainThread({
                mView?.accountLoginSuccess(it)
            },{code,message->
                ToastManager.shortShow(message)
            })
        }
    }
}
