/*
 * Sets up the AI to-do creator: the presenter asks for example questions or sends typed content,
 * and the view shows problems, a busy state, an error dialog or the to-do list.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.main.bean.AiProblemModel
import com.rallarex.okrandroid.main.bean.ChatDataModel
import mvpview.BaseView

interface AiCreateTodoContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 绑定预设问题
         */
        fun bindProblems(problem: AiProblemModel?)

        /**
         * Marked override because BaseView already declares finishActivity; getContext and the two
         * loading methods need no override, so BaseView lacks them.
         */
        override fun finishActivity()

        /**
         * 重置点击
         */
        fun resetCreating()

        /**
         * 显示创建中加载动画
         */
        fun showCreating()

        /**
         * 失败
         */
        fun showErrorDialog(t: ChatDataModel)

        fun goToAiTodoList(t: ChatDataModel)

    }

    interface IPresenter {

        /**
         * 获取预设问题
         */
        fun getExampleQuestions()

        fun getChatData(content: String)

    }
}
