package com.rallarex.okrandroid.dream.contract

import android.content.Context

import com.rallarex.okrandroid.main.bean.AiProblemModel
import com.rallarex.okrandroid.main.bean.ChatDataModel
import com.rallarex.okrandroid.params.AiDreamParams

import mvpview.BaseView

/**
 * 创建梦想通过AI提示词
 */
class ChooseDreamAiContract {
    interface IView : BaseView {
        // 关闭页面
        override fun finishActivity()

        // 显示加载进度动画
        fun showLoadingProgress()

        // 隐藏加载进度动画
        fun hideLoadingProgress()

        fun getContext(): Context
        // 获取AI提问处理题目
        fun bindProblems(aiProblemModel: AiProblemModel?)

        // 获取AI提供处理后返回的数据
        fun getAiImageSuccess(chatDataModel: ChatDataModel)

        // 开始创建进度
        fun showCreating()

        // 重置创建状态
        fun resetCreating()

        // 显示错误弹窗
        fun showErrorDialog(chatDataModel: ChatDataModel)

        // 跳转到TODOList
        fun goToAiTodoList(chatData: ChatDataModel)
    }

    /**
     * None of these methods returns a value, so every result has to reach the screen through an
     * IView callback.
     */
    interface IPresenter {

        // 根据目标获取结果
        fun getAiImageByTarget(aiDreamParams: AiDreamParams)

        // 根据梦想获取结果
        fun getAiImageByDream(aiDreamParams: AiDreamParams)

        // 获取AI 问题提示
        fun getExampleQuestions()

        // 获取AI结果
        fun getAiImage(aiDreamParams: AiDreamParams)
    }
}
