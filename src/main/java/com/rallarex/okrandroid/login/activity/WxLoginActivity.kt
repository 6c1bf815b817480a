/*
 * Shows the login choices. Two buttons open other login modes through IntentHelper, and an image
 * starts WeChat authorization. All three act only when the agreement checkbox is checked.
 * initParams builds the WeChat API handle, initializes JPush and saves its registration ID, then
 * wires the agreement text and the listeners. A WeChat login sets isClickWX and sends an auth
 * request; onResume later clears the flag and passes any stored WeChat code to the presenter,
 * whose result in loginByWeiXinSuccess routes to phone binding or the main screen.
 */
package com.rallarex.okrandroid.login.activity

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.login.presenter.LoginPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_wxlogin.*

import app.util.AppPrefs
import app.util.IntentHelper

import loginview.LoginView

class WxLoginActivity : RxBaseActivity<LoginPresenter>() , LoginView {

    /**
     * Set by login() just before the auth request is sent; onResume consumes it, so only a return
     * after a WeChat request leads to a code check.
     */
    var isClickWX = false

    private var api : IWXAPI ? = null

    override fun setContentViewId(): Int = R.layout.activity_wxlogin

    override fun initParams() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false)
        api?.registerApp("YOUR_WECHAT_APP_ID")
        JPushInterface.init(this)
        JPushInterface.getRegistrationID(this).also { AppPrefs.setDeviceJPushId(it) }
        initAgreement()
        wxlogin_txt_vcodelogin.setOnClickListener {
            // Each of the three listeners checks the same checkbox first, so no login path starts
            // without consent; unchecked, the same agreement toast is shown.
            if (!agree_clause_tv.isChecked) {
                ToastManager.shortShow("请先阅读并同意《用户协议》和《隐私条款》")
            } else {
                IntentHelper.startLoginMode1(this@WxLoginActivity)
            }

        }
        wxlogin_txt_pwdlogin.setOnClickListener {
            if (!agree_clause_tv.isChecked) {
                ToastManager.shortShow("请先阅读并同意《用户协议》和《隐私条款》")
            } else {
                IntentHelper.startLoginMode2(this@WxLoginActivity)
            }
        }
        wxlogin_img_wxlogin.setOnClickListener {
            if (!agree_clause_tv.isChecked) {
                ToastManager.shortShow("请先阅读并同意《用户协议》和《隐私条款》")
            } else {
                // The handle must exist and WeChat must be installed; otherwise a toast asks the
                // user to install it and no request is sent.
                if (api !=null && api!!.isWXAppInstalled) {
                    login()
                } else {
                    ToastManager.shortShow("你的设备没有安装微信，请先下载微信")
                }
            }
        }
    }

    /**
     * Turns the two term names inside the checkbox text into tappable, colored, underlined links
     * that each open a page in a web view. The text must contain both names, because each span
     * runs from indexOf to indexOf + 4, the four characters of each name; a name found at index 7
     * gets spans over 7 to 11.
     */
    private fun initAgreement(): Unit {
        val policyText = agree_clause_tv.text.toString()
        val start = policyText.indexOf("用户协议")
        val priStart = policyText.indexOf("隐私条款")
        val clickText = SpannableStringBuilder(policyText)
        val tnsSpan = object: ClickSpan(this){
            override fun onClick(widget: View) {
                // 协议html地址
                IntentHelper.openWebView(this@WxLoginActivity,"用户协议","https://www.legal.example/vip.html")
            }
        }
        val priSpan = object :ClickSpan(this){
            override fun onClick(widget: View) {
                IntentHelper.openWebView(this@WxLoginActivity,"隐私条款","https://www.legal.example/privacy.html")
            }
        }

        clickText.setSpan(tnsSpan, start, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        clickText.setSpan(
            ForegroundColorSpan(Color.parseColor("#663E5FA2")),
            start,
            start + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //下划线
        clickText.setSpan(UnderlineSpan(), start, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        //点击链接隐私条款
        clickText.setSpan(priSpan, priStart, priStart + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //字体颜色
        clickText.setSpan(
            ForegroundColorSpan(Color.parseColor("#663E5FA2")),
            priStart,
            priStart + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //下划线
        clickText.setSpan(UnderlineSpan(), priStart, priStart + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // A transparent highlight keeps a tapped link from showing a tinted background;
        // LinkMovementMethod is what routes touches to the ClickableSpans.
        agree_clause_tv.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        agree_clause_tv.text = clickText
        agree_clause_tv.movementMethod = LinkMovementMethod.getInstance()
    }

    //登录
    private fun login(): Unit {
        // The flag must be set before sendReq, because the user leaves for WeChat and onResume is
        // where the returned code is picked up.
        isClickWX = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "test_login"
        api?.sendReq(req)
    }

    /**
     * A null model does nothing. A has_mobile of 0 sends the WeChat info to the phone-binding
     * flow, and any other value opens the main activity with the model.
     */
    override fun loginByWeiXinSuccess(loginModel: LoginModel?) {
        loginModel?.let {
            if (it.has_mobile ==0) {
                //需要绑定手机号
                IntentHelper.startLoginFromWx(this,it.wxinfo)
            } else {
                IntentHelper.startMainActivity(this,loginModel)
            }
        }
    }

    override fun userVerifyLoginSuccess(loginModel: LoginModel?) {
        TODO("Not yet implemented")
    }

    override fun accountLoginSuccess(loginModel: LoginModel?) {
        TODO("Not yet implemented")
    }

    override fun sendVerifyCodeSuccess() {
        TODO("Not yet implemented")
    }

    override fun updateUserPhoneSuccess() {
        TODO("Not yet implemented")
    }

    override fun updateUserPassWordSuccess() {
        TODO("Not yet implemented")
    }

    override fun loginByWeChatAddMobileSuccess(loginModel: LoginModel?) {
        TODO("Not yet implemented")
    }

    override fun onResume() {
        super.onResume()
        if (isClickWX == true) {
            // Clearing the flag first means each WeChat trip leads to at most one presenter call;
            // an empty stored code skips the call.
            isClickWX = false
            val code = AppPrefs.getWxLoginCode()
            if (code.length>0) {
                mPresenter?.loginByWeiXin(code)
            }

        }
    }

    /**
     * Holds the Context only weakly, so a span kept by the TextView does not keep the activity
     * alive. updateDrawState dereferences it with !!, so the context must still exist whenever the
     * text is drawn.
     */
    abstract class ClickSpan(context: Context) : ClickableSpan() {
        private val reference: WeakReference<Context>

        init {
            reference = WeakReference<Context>(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(reference.get()!!, R.color.text_color)
            ds.isUnderlineText = false //去除默认的下划线
            ds.clearShadowLayer()
        }
    }
}
