package loginview

import com.rallarex.okrandroid.login.bean.LoginModel
import mvpview.BaseView

/**
 * View of AccountLoginPresenter: told only when the password login succeeded.
 */
interface AccountLoginView : BaseView {

    // 账号密码登录成功
    fun accountLoginSuccess(loginModel: LoginModel?)
}
