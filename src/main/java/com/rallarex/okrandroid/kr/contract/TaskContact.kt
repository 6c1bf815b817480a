package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TodoTb
import mvpview.BaseView

interface TaskContact {
    interface IPresenter {
        fun getUnFinishedTaskList(krUuid: String)
        fun getFinishedTaskList(krUuid: String)
        fun changeTodoStatus(todoTb: TodoTb)
        fun setUnFinishTask(todoTb: TodoTb)
        /**
         * Unlike the other list queries here, this takes no KR uuid.
         */
        fun getTodayEventTaskList()
        fun getPunchClockList(krUUID: String)
        fun setFinishTask(todoTb: TodoTb)
        fun deleteTodo(todoUuid: String, krUuid: String)
    }

    interface IView : BaseView {
        /**
         * These bind callbacks may receive null lists and must handle them.
         */
        fun bindFinishedTaskList(todoTbs: MutableList<TodoTb>?)
        fun bindUnfinishedTaskList(todoTbs: MutableList<TodoTb>?)
        fun getContext(): Context
        fun showLoadingProgress()
        fun hideLoadingProgress()
        fun bindTodayEventTaskList(todoTbs: MutableList<TodoTb>?)
        fun bindPunchClockList(scoreLogTbs: MutableList<ScoreLogTb>?)
        /**
         * Takes no arguments.
         */
        fun bindList()
        override fun finishActivity()
        fun refreshTaskList()
    }
}
