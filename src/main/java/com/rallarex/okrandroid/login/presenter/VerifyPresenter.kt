/*
 * Sends phone-verification requests for login, WeChat binding and phone change, and hands the
 * results to the attached VerifyView. Each method builds a fresh PhoneParams, posts it through
 * systemApi and parses the reply with parseResponseBean. switchToMainThread then routes a success
 * to the matching view callback, and a failure to a short toast of the server message. When
 * systemApi or mView is null, nothing is sent or the success is dropped without any signal.
 */
package com.rallarex.okrandroid.login.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.tool.ToastManager
import loginview.VerifyView

/**
 *
 *
 * @Description: 登录验证逻辑
 */
class VerifyPresenter : RxPresenter<VerifyView>() {

    // 微信登录补全手机号
    fun loginByWeChatAddMobile(mobileNumber: String, mobileArea: String, code: String, wxInfo: String) {
        // A new PhoneParams per call keeps fields from an earlier request out of this one; wxInfo
        // is passed through unchanged as wxinfo.
        val params = PhoneParams()
        params.mobile = mobileNumber
        params.mobile_area = mobileArea
        params.code = code
        params.wxinfo = wxInfo
        // With no systemApi the whole request is skipped, and neither the view nor a toast is
        // told.
        systemApi?.let {
            it.loginByWeChatAddMobile(params)
                    .parseResponseBean<LoginModel>()
                    .switchToMainThread({ loginModel: LoginModel? ->
                        mView?.loginByWeChatAddMobileSuccess(loginModel)
                    }, { resultCode: Int?, message: String? ->
                        ToastManager.shortShow(message)
                    })
        }
    }

    //发送验证码登录
    fun sendVerifyCode(mobileNumber: String, mobileArea: String, type:String){
        val params = PhoneParams()
        params.mobile = mobileNumber
        params.mobile_area = mobileArea
        params.type = type
        systemApi?.let {
            // The parsed List<String> body is ignored: only reaching the success branch matters,
            // reported by sendVerifyCodeSuccess.
            it.sendVerifyCode(params)
                    .parseResponseBean<List<String>>()
                    .switchToMainThread({ nothing ->
                        mView?.sendVerifyCodeSuccess()
                    }, { resultCode: Int?, message: String? ->
                        ToastManager.shortShow(message)
                    })
        }
    }

    //变更手机号发送验证码
    fun updateUserPhone(mobileNumber: String, mobileArea: String, code: String){
        val params = PhoneParams()
        params.mobile = mobileNumber
        params.mobile_area = mobileArea
        params.code = code
        systemApi?.let {
            // Goes through the same sendVerifyCode call as above but carries code instead of type,
            // and reports to updateUserPhoneSuccess.
            it.sendVerifyCode(params)
                    .parseResponseBean<List<String>>()
                    .switchToMainThread({ nothing ->
                        mView?.updateUserPhoneSuccess()
                    }, { resultCode: Int?, message: String? ->
                        ToastManager.shortShow(message)
                    })
        }
    }

    //验证登录
    fun userVerifyLogin(mobileNumber: String?, mobileArea: String?,code: String?) {
        // The nullable arguments go into params unchecked.
        val params = PhoneParams()
        params.mobile = mobileNumber
        params.mobile_area = mobileArea
        params.code = code
        systemApi?.let {
            it.loginByCode(params)
                    .parseResponseBean<LoginModel>()
                    .switchToMainThread({ loginModel ->
                        mView?.userVerifyLoginSuccess(loginModel)
                    }, { resultCode: Int?, message: String? ->
                        ToastManager.shortShow(message)
                    })
        }
    }
}
