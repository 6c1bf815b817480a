/*
 * Handles the forgotten-password flow: sendVerifyCode asks the server to send a code to the phone,
 * and updateUserPassWord sends that code with a new password. Each method fills a PhoneParams,
 * calls systemApi, tells the view of success without data and toasts the error message otherwise.
 */
package com.rallarex.okrandroid.login.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.tool.ToastManager
import loginview.ForgetPwdView

class ForgetPwdPresenter : RxPresenter<ForgetPwdView>() {

    fun sendVerifyCode(mobileNumber: String, mobileArea: String, type: String) {
        val params = PhoneParams()
        params.mobile_area = mobileArea
        params.mobile = mobileNumber
        // type is passed through unchecked and selects nothing here.
        params.type = type
        systemApi?.let { api ->
            parseResponseBean(api.sendVerifyCode(params)).switchToMainThread({
                mView?.sendVerifyCodeSuccess()
            },{code,message->
                ToastManager.shortShow(message)
            })
        }
    }


    fun updateUserPassWord(mobileNumber: String?, mobileArea: String?, code: String?, newPwd: String?) {
        val params = PhoneParams()
        params.mobile_area = mobileArea
        params.mobile = mobileNumber
        params.code = code
        params.new_password = newPwd
        systemApi?.let { api ->
            parseResponseBean(api.updateUserPassword(params)).switchToMainThread({
                mView?.updateUserPassWordSuccess()
            },{code,message->
                ToastManager.shortShow(message)
            })
        }
    }
}
