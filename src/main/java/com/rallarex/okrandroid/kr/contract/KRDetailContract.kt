/*
 * Pairs a presenter and a view for a detail screen centred on one KRTb. Presenter methods take a
 * KR uuid or a table record and, with one exception, return nothing. Their results come back
 * through the view's bind, refresh and ...Success callbacks instead. The view also supplies a
 * Context, loading indicators, a dismiss hook for a delete dialog and a VIP purchase prompt.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.main.bean.HomeDataBean
import mvpview.BaseView

interface KRDetailContract {
    interface IPresenter {
        fun updateKR(krTb: KRTb)
        fun getKr(krUUID: String)
        fun deleteTaskByTodoUUID(todoUuid: String, krUuid: String)
        fun updateTaskKrById(taskUuid: String, krUuid: String)
        fun changeTodoStatus(todoTb: TodoTb)
        fun getTodoList(krUUID: String)
        fun selectAllDataByKrUuid(krUUID: String)
        fun addScore(krUUID: String, score: Int)
        fun setFinishTask(todoTb: TodoTb)
        fun setUnFinishTask(todoTb: TodoTb)
        fun addFile(fileTb: FileTb)
        fun updateKtFiles(krUuid: String, files: String)
        fun selectFileDataByKrUuid(krUUID: String)
        fun addMindNotes(krUuid: String)
        fun getMindNotes(krUuid: String)
        fun selectCalendarEventListByKrUuid(krUUID: String)
        /**
         * Unlike every other presenter method here, this one hands its answer back directly as an
         * Int instead of through a view callback.
         */
        fun getFileType(filePath: String): Int

    }

    interface IView : BaseView {
        fun bindKR(it: KRTb)
        fun showBuyVipDialog()
        fun refreshTaskList()
        fun getContext(): Context
        fun bindTaskList(krTbList: List<TodoTb>?)
        fun showLoadingProgress()
        fun hideLoadingProgress()
        /**
         * These list callbacks accept null, so an implementation has to treat a missing result
         * separately from an empty list.
         */
        fun selectAllDataSuccess(it: MutableList<HomeDataBean>?)
        fun selectCalendarEventListSuccess(it: MutableList<HomeDataBean>?)
        fun addFileSuccess()
        fun selectFileDataSuccess(it: MutableList<HomeDataBean>?)
        fun addMindNotesSuccess(mindUuid: String, mindTitle: String)
        fun getMindNotesSuccess(homeDataBeans: MutableList<HomeDataBean>)
        fun dismissDeleteDialog()

        override fun finishActivity()

    }
}
