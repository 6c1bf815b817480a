package loginview

import com.rallarex.okrandroid.login.bean.LoginModel
import mvpview.BaseView

/**
 * View of the login screens (LoginActivity, WxLoginActivity): one callback per LoginPresenter
 * request that succeeded. Failures are only toasted by the presenter.
 */
interface LoginView : BaseView {

    // 账号密码登录成功
    fun accountLoginSuccess(loginModel: LoginModel?)

    // 验证码登录成功
    fun userVerifyLoginSuccess(loginModel: LoginModel?)

    // 重置密码成功
    fun updateUserPassWordSuccess()

    // 微信登录成功
    fun loginByWeiXinSuccess(loginModel: LoginModel?)

    // 微信登录补全手机号成功
    fun loginByWeChatAddMobileSuccess(loginModel: LoginModel?)

    // 更换手机号验证码已发送
    fun updateUserPhoneSuccess()

    // 验证码发送成功
    fun sendVerifyCodeSuccess()
}
