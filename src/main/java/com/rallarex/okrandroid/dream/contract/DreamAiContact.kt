/*
 * Declares the view and presenter pair for AI dream options. getAIDreamData takes no arguments,
 * and the view receives a DreamAiModel that may be null in getAIDreamDataSuccess.
 */
package com.rallarex.okrandroid.dream.contract

import android.content.Context

import com.rallarex.okrandroid.dream.bean.DreamAiModel

import mvpview.BaseView

/**
 * AI
 */
class DreamAiContact {
    interface IView : BaseView {
        // 关闭页面
        override fun finishActivity()

        // 显示加载进度动画
        fun showLoadingProgress()

        // 隐藏加载进度动画
        fun hideLoadingProgress()

        fun getContext(): Context

        // 获取AI 梦想数据
        fun getAIDreamDataSuccess(dreamAiModel: DreamAiModel?)
    }

    interface IPresenter {
        // 获取可选项
        fun getAIDreamData()
    }
}
