package loginview

import com.rallarex.okrandroid.login.bean.LoginModel
import mvpview.BaseView

/**
 * View of VerifyPresenter: the verification-code steps of login, binding a phone and changing it.
 */
interface VerifyView : BaseView {

    // 微信登录补全手机号成功
    fun loginByWeChatAddMobileSuccess(loginModel: LoginModel?)

    // 验证码发送成功
    fun sendVerifyCodeSuccess()

    // 更换手机号验证码已发送
    fun updateUserPhoneSuccess()

    // 验证码登录成功
    fun userVerifyLoginSuccess(loginModel: LoginModel?)
}
