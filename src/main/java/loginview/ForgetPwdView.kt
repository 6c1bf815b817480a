package loginview

import mvpview.BaseView

/**
 * View of ForgetPwdPresenter: the code was sent, then the new password was saved.
 */
interface ForgetPwdView : BaseView {

    // 验证码发送成功
    fun sendVerifyCodeSuccess()

    // 重置密码成功
    fun updateUserPassWordSuccess()
}
