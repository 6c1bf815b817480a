/*
 * One screen runs five flows chosen by an intent extra: code login, password login, phone binding
 * after WeChat, password reset and phone change. initParams reads the mode, sets the title, the
 * visible fields and the code type sent to the server, and wires the click handlers. The main
 * button then sends each mode to its own presenter call. Results come back through the LoginView
 * callbacks, which open the next screen or store data. The resend countdown is built in
 * initParams, started in sendVerifyCodeSuccess and cancelled in onDestroy; phoneNum and phoneArea
 * are shared between the handlers and those callbacks.
 */
package com.rallarex.okrandroid.login.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.dialogs.CountryCodeDialog
import loginview.LoginView
import app.util.AppPrefs
import app.util.AssetUtils
import app.util.IntentHelper
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.login.presenter.LoginPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : RxBaseActivity<LoginPresenter>(), LoginView {

    // Mode read from the intent; it defaults to 1, and a value outside 1 to 5 leaves the layout as
    // inflated and makes the main button do nothing.
    private var showType: Int = 0
    private var wxInfo: String? = null
    private var phoneNum: String? = null
    // Dialing code kept without its plus sign; it starts as "86" and only the country dialog
    // changes it.
    private var phoneArea: String = "86"
    private var prefixDialog: CountryCodeDialog? = null
    // Code type passed to sendVerifyCode; it stays empty in mode 2, where the send button is
    // hidden.
    private var sendVerifyType: String = ""
    private var countDown: CountDownTimer? = null
    // 60 000 ms counted in 1000 ms ticks, so the button shows whole seconds left, e.g. 42 500 ms
    // remaining / 1000 = 42.
    private val totalTime = 60 * 1000
    private val countTime = 1000
    private var password: String? = null
    private var mVerifyCode: String? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_login
    }

    @SuppressLint("SetTextI18n")
    override fun initParams() {
        showType = intent.getIntExtra("intent_login_show_type", 1)
        wxInfo = intent.getStringExtra("wxinfo")
        prefixDialog = CountryCodeDialog(this@LoginActivity, AssetUtils.loadCountryCodes(this@LoginActivity))

        // Modes 1, 3, 4 and 5 build the countdown; mode 2 leaves countDown null because it sends
        // no code.
        when (showType) {
            1 -> {
                toplayout_txt_title.text = "验证码登录"
                sendVerifyType = "5"
                login_txt_verify_notice.visibility = View.VISIBLE
                enter_pwd_et.visibility = View.GONE
                // 开启发送按钮倒计时
                initCountDown()
            }
            2 -> {
                toplayout_txt_title.text = "密码登录"
                login_txt_verifycode_send.visibility = View.GONE
                login_edt_verifycode.visibility = View.GONE
                login_txt_forget_pwd.visibility = View.VISIBLE
            }
            3 -> {
                toplayout_txt_title.text = "绑定手机号"
                sendVerifyType = "1"
                enter_pwd_et.visibility = View.GONE
                login_txt_loginbtn.text = "绑定手机号"
                // 开启发送按钮倒计时
                initCountDown()
            }
            4 -> {
                toplayout_txt_title.text = "重置密码"
                sendVerifyType = "3"
                login_txt_loginbtn.text = "提交"
                enter_pwd_et.setHint("输入新密码")
                // 开启发送按钮倒计时
                initCountDown()
            }
            5 -> {
                toplayout_txt_title.text = "更换手机号"
                toplayout_txt_title.setCompoundDrawables(null, null, null, null)
                sendVerifyType = "2"
                enter_pwd_et.visibility = View.GONE
                login_txt_loginbtn.text = "确定"
                // 开启发送按钮倒计时
                initCountDown()
            }
        }

        // When the password field is cleared, the toggle is hidden and reset to masked, so new
        // typing starts hidden again.
        enter_pwd_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty())
                    show_pwd_iv.visibility = View.VISIBLE
                else {
                    show_pwd_iv.visibility = View.GONE
                    show_pwd_iv.isSelected = false
                    enter_pwd_et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        login_phonePrefix.setOnClickListener {
            prefixDialog?.show()
            // A new listener is set on each tap and replaces the last one; the chosen code updates
            // both the label and phoneArea, e.g. "+44" becomes "44".
            prefixDialog?.setListener { country ->
                login_phonePrefix.text = country
                phoneArea = country.replace("+", "")
            }
        }

        show_pwd_iv.setOnClickListener {
            show_pwd_iv.isSelected = !show_pwd_iv.isSelected
            if (show_pwd_iv.isSelected)
                enter_pwd_et?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else
                enter_pwd_et?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Changing inputType moves the cursor to the start, so it is put back at the end of
            // the text.
            enter_pwd_et?.setSelection(enter_pwd_et.text.length)
        }

        // 忘记密码
        login_txt_forget_pwd.setOnClickListener {
            phoneNum = enter_phone.text.toString().trim()
            IntentHelper.startLoginMode4(this@LoginActivity)
        }

        // 一键发送
        login_txt_verifycode_send.setOnClickListener {
            // The trimmed number is kept in phoneNum, which modes 3 and 5 later send without
            // reading the field again.
            phoneNum = enter_phone.text.toString().trim()
            if (!TextUtils.isEmpty(phoneNum))
                mPresenter?.sendVerifyCode(phoneNum, phoneArea, sendVerifyType)
            else
                ToastManager.shortShow(getString(R.string.enter_phone))
        }

        login_txt_loginbtn.setOnClickListener {
            when (showType) {
                1 -> verifyCodeLogin() // 登录
                2 -> accountLogin() // 登录
                // Modes 3 and 5 make no empty check here and use phoneNum as last set by a send or
                // forgot-password tap.
                3 -> mPresenter?.loginByWeChatAddMobile(phoneNum, phoneArea, login_edt_verifycode.text.toString(), wxInfo)
                4 -> setNewPwd()
                5 -> mPresenter?.updateUserPhone(phoneNum, phoneArea, login_edt_verifycode.text.toString())
            }
        }
    }

    private fun initCountDown() {
        // The timer is only built here; sendVerifyCodeSuccess starts it, so the button locks only
        // after the server accepts the request.
        countDown = object : CountDownTimer(totalTime.toLong(), countTime.toLong()) {
            override fun onTick(millisFinish: Long) {
                // Set on every tick so the button cannot be pressed again until onFinish turns
                // clicks back on.
                login_txt_verifycode_send.isClickable = false
                login_txt_verifycode_send.text = getString(R.string.resend_verify_suffix, (millisFinish / countTime).toString())
            }

            override fun onFinish() {
                login_txt_verifycode_send.isClickable = true
                login_txt_verifycode_send.text = "发送验证码"
            }
        }
    }

    /**
     * 手机验证码登录
     */
    private fun verifyCodeLogin() {
        phoneNum = enter_phone.text.toString()
        mVerifyCode = login_edt_verifycode.text.toString()
        // Both phone and code must be non-empty, or a toast asks the user to finish the form.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(mVerifyCode))
            mPresenter?.userVerifyLogin(phoneNum, phoneArea, mVerifyCode)
        else ToastManager.shortShow(getString(R.string.finish_account_info))
    }

    /**
     * 账号密码登录
     */
    private fun accountLogin() {
        phoneNum = enter_phone.text.toString()
        password = enter_pwd_et.text.toString()
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(password))
            mPresenter?.accountLogin(phoneArea, phoneNum, password)
        else ToastManager.shortShow(getString(R.string.finish_account_info))
    }

    /**
     * 账号登录成功
     */
    override fun accountLoginSuccess(loginModel: LoginModel?) {
        loginModel?.let {
            // has_wx 0 opens WeChat binding with the phone, the password and flag 2; anything else
            // opens the main screen. A null model does nothing.
            if (loginModel.has_wx == 0)
                IntentHelper.startBindWx(this@LoginActivity, phoneNum, phoneArea, password, 2)
            else
                // 跳转到首页
                IntentHelper.startMainActivity(this@LoginActivity, loginModel)
        }
    }

    /**
     * 手机验证码登录成功
     */
    override fun userVerifyLoginSuccess(loginModel: LoginModel?) {
        loginModel?.let {
            if (it.has_wx == 0)
                // Same branching as password login, but the verification code is passed as the
                // credential with flag 1.
                IntentHelper.startBindWx(this@LoginActivity, phoneNum, phoneArea, mVerifyCode, 1)
            else
                // 跳转到主页
                IntentHelper.startMainActivity(this@LoginActivity, loginModel)
        }
    }

    /**
     * 修改密码
     */
    private fun setNewPwd() {
        phoneNum = enter_phone.text.toString()
        password = enter_pwd_et.text.toString()
        val verifyCode = login_edt_verifycode.text.toString()
        // Only phone and new password are checked; an empty verification code is still sent to the
        // presenter.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(password))
            mPresenter?.updateUserPassWord(phoneNum, phoneArea, verifyCode, password)
        else ToastManager.shortShow(getString(R.string.finish_account_info))
    }

    /**
     * 修改密码成功返回
     */
    override fun updateUserPassWordSuccess() {
        // After a reset, the password-login mode is opened and this screen closes, so Back does
        // not return to the reset form.
        IntentHelper.startLoginMode2(this@LoginActivity)
        finish()
    }

    override fun loginByWeiXinSuccess(loginModel: LoginModel?) {

    }

    override fun loginByWeChatAddMobileSuccess(loginModel: LoginModel?) {
        // The phone is bound to the WeChat account: the user is signed in, as after the other logins.
        loginModel?.let { IntentHelper.startMainActivity(this@LoginActivity, it) }
    }

    /**
     * 更换手机号
     */
    override fun updateUserPhoneSuccess() {
        // Saves the number kept in phoneNum, the one taken when the code was sent.
        AppPrefs.setUserMobile(phoneNum)
    }

    /**
     * 验证码获取成功
     */
    override fun sendVerifyCodeSuccess() {
        // countDown is null in mode 2, so nothing starts there.
        countDown?.start()
    }

    override fun onDestroy() {
        // Cancelling stops ticks from updating views after the activity is gone.
        countDown?.cancel()
        super.onDestroy()
    }
}
