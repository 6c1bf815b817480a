/*
 * Presenter for login and account actions. Every public method follows the same path: copy its
 * arguments into a new PhoneParams, hand it to one systemApi call, wrap that observable with
 * parseResponseBean, and deliver the outcome on the main thread through switchToMainThread. On
 * success the matching view callback runs; on failure the message is shown as a short toast. The
 * methods keep no state of their own and can be called in any order.
 */
package com.rallarex.okrandroid.login.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.tool.ToastManager
import loginview.LoginView

class LoginPresenter : RxPresenter<LoginView>() {

    /**
     * Login by area code, number and password; the parsed response value is passed on to
     * accountLoginSuccess.
     */
    fun accountLogin(mobileArea: String?, mobileNumber: String?,password: String?) {
        val params =PhoneParams()
        params.mobile_area=mobileArea
        params.mobile=mobileNumber
        params.password=password
        // When systemApi is null the whole block is skipped, so no request is made and neither
        // callback ever runs.
        systemApi?.run {
            val observable = loginByAccountPwd(params)
            // The failure lambda ignores its first argument and only toasts the message, so the
            // view is never told about the failure.
            switchToMainThread(parseResponseBean(observable),{
                // The safe call reads mView when the result arrives; if no view is attached then,
                // the result is dropped.
                mView?.accountLoginSuccess(it)
            },{_,msg->
                ToastManager.shortShow(msg)
            })
        }
    }
    /**
     * Sends number, area, code and wxinfo together so a WeChat login is joined to a mobile number.
     */
    fun loginByWeChatAddMobile(mobileNumber: String?,mobileArea:String?,code: String?,wxInfo: String?) {
        val params =PhoneParams()
        params.mobile=mobileNumber
        params.mobile_area=mobileArea
        params.code=code
        params.wxinfo=wxInfo
        systemApi?.run {
            val observable = loginByWeChatAddMobile(params)
            switchToMainThread(parseResponseBean(observable), {
                mView?.loginByWeChatAddMobileSuccess(it)
            },{_, msg ->
                ToastManager.shortShow(msg)
            } )
        }
    }

    fun loginByWeiXin(wxCode: String) {
        val params = PhoneParams()
        // Only code is set; every other PhoneParams field keeps whatever default it has.
        params.code=wxCode
        systemApi?.run {
            val observable=loginByWeChat(params)
           switchToMainThread(parseResponseBean(observable), {
               mView?.loginByWeiXinSuccess(it)
           },{_,msg->
               ToastManager.shortShow(msg)
           })
        }
    }

    fun sendVerifyCode(mobileNumber: String?,mobileArea: String?,type:String?) {
        val params =PhoneParams()
        params.mobile=mobileNumber
        params.mobile_area=mobileArea
        // type is forwarded unchanged; the success callback receives no response data.
        params.type=type
        systemApi?.run {
            val observable = sendVerifyCode(params)
            switchToMainThread(parseResponseBean(observable),{
                  mView?.sendVerifyCodeSuccess()
            },{_,msg ->
                ToastManager.shortShow(msg)
            })
        }
    }

    fun updateUserPassWord(mobileNumber:String?,mobileArea: String?,code:String?,newPwd:String?) {
        val params =PhoneParams()
        params.mobile_area=mobileArea
        params.mobile=mobileNumber
        params.code=code
        // The new password goes into new_password, alongside the verification code, not into
        // password.
        params.new_password=newPwd
        systemApi?.run {
            val observable = updateUserPassword(params)
            switchToMainThread(parseResponseBean(observable),{
                  mView?.updateUserPassWordSuccess()
            },{_,msg ->
                ToastManager.shortShow(msg)
            })
        }
    }

    fun updateUserPhone(mobileNumber:String?,mobileArea: String?,code:String?) {
        val params =PhoneParams()
        params.mobile=mobileNumber
        params.mobile_area=mobileArea
        params.code=code
        systemApi?.run {
            val observable = sendVerifyCode(params)
            switchToMainThread(parseResponseBean(observable),{
                mView?.updateUserPhoneSuccess()
            },{_,msg ->
                ToastManager.shortShow(msg)
            })
        }
    }

    fun userVerifyLogin(mobileNumber: String?,mobileArea: String?,code:String?) {
        val params =PhoneParams()
        params.mobile=mobileNumber
        params.mobile_area=mobileArea
        params.code=code
        systemApi?.run {
            // Login by verification code; the parsed value is handed to userVerifyLoginSuccess.
            val observable = loginByCode(params)
            switchToMainThread(parseResponseBean(observable),{
                  mView?.userVerifyLoginSuccess(it)
            },{_,msg ->
                ToastManager.shortShow(msg)
            })
        }
    }
}
