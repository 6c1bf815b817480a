package loginview

import com.rallarex.okrandroid.login.bean.LoginModel
import mvpview.BaseView

/**
 * View of InviteCodePresenter: result of the invite code, and the user info refreshed after it.
 */
interface InviteCodeView : BaseView {

    // 邀请码使用成功
    fun inviteCodeSuccess()

    // 邀请码使用失败（提示已由presenter弹出）
    fun inviteCodeFail()

    // 用户信息已保存到AppPrefs
    fun userInfoSuccess(loginModel: LoginModel?)
}
