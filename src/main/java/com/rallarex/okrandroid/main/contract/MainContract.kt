package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.main.bean.AppUpdateBean
import com.rallarex.okrandroid.main.bean.PullDatasBean
import mvpview.BaseView

interface MainContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 获取app是否有新版本成功
         */
        fun getAppUpdateSuccess(appUpdateBean: AppUpdateBean?)

        /**
         * 告诉页面获取了用户信息
         */
        fun getUserInfoSuccess(loginModel: LoginModel?)

        /**
         * 告诉页面拉取了用户数据信息
         */
        fun pullTodoDbDateSuccess(pullDatas: PullDatasBean?)

        /**
         * Only finishActivity is marked override in this IView, so it comes from BaseView.
         */
        override fun finishActivity()
    }

    interface IPresenter {

        /**
         * 获取app是否有新版本
         */
        fun getAppUpdate()

        /**
         * 获取个人信息
         */
        fun getUserInfo()

        /**
         * 回传发送失败的待办数据
         */
        fun uploadJobFailDate()

        /**
         * 拉取数据
         */
        fun pullTodoDbDate()
    }
}
