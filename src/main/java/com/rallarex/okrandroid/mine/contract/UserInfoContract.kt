/*
 * Pairs the profile view and presenter: the presenter changes avatar and nickname, binds WeChat
 * with a code and logs out, answering through per-action success callbacks or the single failtue
 * callback.
 */
package com.rallarex.okrandroid.mine.contract

import android.content.Context
import mvpview.BaseView

interface UserInfoContract {
    interface IView : BaseView {
        /**
         * 显示加载中//隐藏加载中
         */
        fun showLoadingProgress()
        fun hideLoadingProgress()

        fun getContext(): Context

        fun changeHeadSuccess(imgUrl: String)

        fun changeNickNameSuccess()

        fun bindWXSuccess()
        fun failtue()
    }

    interface IPresenter {


        /**
         * 更换头像
         */
        fun changeHead(headimg: String)

        /**
         * 更换昵称
         */
        fun changeNickName(nickname:String)

        /**
         * 绑定微信
         */
        fun bindWX(wxcode:String)


        fun logout()
    }
}
