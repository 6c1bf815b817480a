/*
 * Pairs the CD-key screen's view and presenter: the presenter loads key types, loads keys filtered
 * by used state and type, and redeems a code.
 */
package com.rallarex.okrandroid.mine.contract

import android.content.Context
import com.rallarex.okrandroid.mine.bean.MyCDkeyBean
import mvpview.BaseView

interface CdkeyContract {
    interface IView : BaseView {
        /**
         * 显示加载中//隐藏加载中
         */
        fun showLoadingProgress()
        fun hideLoadingProgress()

        fun getContext(): Context

        /**
         * The three result callbacks have empty default bodies, so a view overrides only those it
         * uses.
         */
        fun getMyCDkeyTypeDataSuccess(cDkeyModelList: MutableList<MyCDkeyBean>?){}

        fun getCDkeyListDataByTypeSuccess(cDkeyModelList: MutableList<MyCDkeyBean>?){}

        fun usedCDkeySuccess(){}
    }

    interface IPresenter {

        fun getMyCDkeyTypeData()

        fun getCDkeyListDataByType( isUsed: String, type: String)

        fun usedCDkey(code: String)
    }
}
