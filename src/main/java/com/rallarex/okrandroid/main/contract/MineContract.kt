/*
 * Pairs a presenter that loads the user's info and another app's data with a view that receives a
 * nullable user model and a nullable list of app entries.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.main.bean.AppUpdateBean
import mvpview.BaseView

interface MineContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 获取个人信息成功
         */
        fun getUserInfoSuccess(model: LoginModel?)

        /**
         * 获取另一个APP数据成功
         */
        fun getOtherAppDataSuccess(models: List<AppUpdateBean>?)

        override fun finishActivity()
    }

    interface IPresenter {
        /**
         * 获取个人信息
         */
        fun getUserInfo()

        /**
         * 获取另一个APP数据
         */
        fun getOtherAppData()

    }
}
