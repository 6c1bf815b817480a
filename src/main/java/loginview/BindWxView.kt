package loginview

import com.rallarex.okrandroid.login.bean.LoginModel
import mvpview.BaseView

/**
 * View of BindWXPresenter (BindWxActivity): login that also binds WeChat, by code or by password.
 */
interface BindWxView : BaseView {

    // 验证码登录并绑定微信成功
    fun loginByVerifyAddWxSuccess(loginModel: LoginModel?)

    // 密码登录并绑定微信成功
    fun loginByPasswordAddWxSuccess(loginModel: LoginModel?)
}
