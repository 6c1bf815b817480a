/*
 * Declares the contract for fetching a famous quote and the current turn's dream cards. The view
 * receives them as a nullable DreamFamousModel and a nullable DreamTb list.
 */
package com.rallarex.okrandroid.dream.contract

import android.content.Context

import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.bean.DreamFamousModel

import mvpview.BaseView

class DreamContact {
    interface IView : BaseView {
        // 关闭页面
        override fun finishActivity()

        // 显示加载进度动画
        fun showLoadingProgress()

        // 隐藏加载进度动画
        fun hideLoadingProgress()

        // 获取梦想名言
        fun getDreamFamousSuccess(dreamFamousModel: DreamFamousModel?)

        // 本轮梦想卡片
        fun bindDreamDataByTurn(dreamTbList: List<DreamTb>?)
        fun getContext(): Context
    }

    /**
     * Both requests take no arguments and return nothing, so their results arrive only through the
     * view's callbacks.
     */
    interface IPresenter {

        // 获取梦想名人信息
        fun getDreamFamous()
        // 获取本轮梦卡信息
        fun selectDreamDataByTurn()
    }
}
