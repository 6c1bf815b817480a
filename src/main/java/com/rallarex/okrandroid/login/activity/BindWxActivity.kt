/*
 * Binds a WeChat account as part of logging in. It takes the phone number, area code and
 * verification code or password from the starting intent, and sends a WeChat SendAuth request when
 * the user taps. When the user comes back, it reads the WeChat login code from AppPrefs and asks
 * BindWXPresenter to log in with it. A success callback with a non-null model opens the main
 * screen.
 */
package com.rallarex.okrandroid.login.activity

import android.widget.TextView

import app.util.AppPrefs
import app.util.IntentHelper
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.login.presenter.BindWXPresenter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import loginview.BindWxView

class BindWxActivity : RxBaseActivity<BindWXPresenter>(), BindWxView {
    /**
     * Set only by login(), so onResume acts only on the return after a tap, not on every resume.
     */
    var isClickWX = false
    private var api: IWXAPI? = null
    var isFromType = 0 //1:验证码登录，其他:密码登录
    var phoneNum: String? = null
    var phoneArea: String? = null
    var verifyCodeOrPassword: String? = null

    override fun initParams() {
        setTitle("绑定微信")
        // A missing extra gives 0, which takes the password path in onResume.
        isFromType = intent.getIntExtra("isFromType", 0)
        phoneNum = intent.getStringExtra("phoneNum")
        phoneArea = intent.getStringExtra("phoneArea")
        verifyCodeOrPassword = intent.getStringExtra("verifyCodeOrPassword")
        api = WXAPIFactory.createWXAPI(this@BindWxActivity, "YOUR_WECHAT_APP_ID", false)
        api?.registerApp("YOUR_WECHAT_APP_ID")
        findViewById<TextView>(com.rallarex.okrandroid.R.id.bingwx_txt_bingwx).setOnClickListener { login() }
    }

    private fun login() {
        isClickWX = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "test_login"
        api?.sendReq(req)
    }

    override fun onResume() {
        super.onResume()
        if (isClickWX) {
            // Cleared before the check, so a later resume doesn't send the same login request
            // again.
            isClickWX = false
            val wxCode = AppPrefs.getWxLoginCode()
            // An empty code sends no request and leaves the user on this screen.
            if ("" != wxCode) {
                // Value 1 uses the verification-code login; every other value uses the password
                // login.
                if (isFromType == 1) {
                    mPresenter.loginByVerifyAddWx(phoneNum, phoneArea, verifyCodeOrPassword, wxCode)
                } else {
                    mPresenter.loginByPasswordAddWx(phoneNum, phoneArea, verifyCodeOrPassword, wxCode)
                }
            }
        }
    }

    override fun loginByPasswordAddWxSuccess(loginModel: LoginModel?) {
        // A null model is ignored, and the screen stays open.
        if (loginModel != null) {
            IntentHelper.startMainActivity(this, loginModel)
        }
    }

    override fun loginByVerifyAddWxSuccess(loginModel: LoginModel?) {
        if (loginModel != null) {
            IntentHelper.startMainActivity(this, loginModel)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_bindwx
    }
}
