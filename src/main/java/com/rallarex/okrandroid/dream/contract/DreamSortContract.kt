/*
 * Declares a small view and presenter pair for sorting dreams. selectAllDreamList takes no input,
 * and its result arrives in selectAllDreamListSuccess as a nullable DreamTb list, alongside the
 * loading controls and a Context.
 */
package com.rallarex.okrandroid.dream.contract

import android.content.Context

import com.rallarex.okrandroid.db.tb.DreamTb

import mvpview.BaseView

class DreamSortContract {
    interface IView : BaseView {
        // 关闭页面
        override fun finishActivity()

        // 显示加载进度动画
        fun showLoadingProgress()

        // 隐藏加载进度动画
        fun hideLoadingProgress()

        // 查询所有梦想
        fun selectAllDreamListSuccess(dreamList: List<DreamTb>?)
        fun getContext(): Context
    }

    interface IPresenter {
        // 查询所有梦想
        fun selectAllDreamList()
    }
}
