/*
 * Pairs a presenter and a view for a target detail screen. The screen combines the target's own
 * TargetTb and its KR list with per-KR tasks, files, mind notes and calendar events. Presenter
 * methods take uuids or records and push results back through the view's bind, refresh and
 * ...Success callbacks. The view also drives progress display through ProgressBean, loading
 * indicators, a delete-dialog dismiss, a VIP prompt and a linked node shown with showNode.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.kr.bean.ProgressBean
import com.rallarex.okrandroid.main.bean.HomeDataBean
import mvpview.BaseView

interface TargetDetailContract {
    interface IPresenter {
        /**
         * Takes the KR uuid and a plain Int score instead of a whole KRTb record.
         */
        fun updateKr(krUuid: String, score: Int)
        fun deleteTaskByTodoUUID(todoUuid: String, krUuid: String)
        fun updateTaskKrById(taskUuid: String, krUuid: String)
        fun changeTodoStatus(todoTb: TodoTb)
        fun getTodoList(krUUID: String)
        fun selectAllDataByKrUuid(krUUID: String)
        fun setFinishTask(todoTb: TodoTb)
        fun setUnFinishTask(todoTb: TodoTb)
        fun addFile(fileTb: FileTb)
        fun updateTargetFiles(targetUuid: String, files: String)
        fun selectFileDataByKrUuid(krUUID: String)
        fun addMindNotes(krUuid: String)
        fun getMindNotes(krUuid: String)
        fun updateTargetMarkStatus(targetUuid: String, isMark: Int)

        fun getKrList(targetUuid: String, isWeight: Boolean)
        fun getTargetTbByTargetUUID(targetUUID: String)
        /**
         * Unlike every other presenter method here, this returns its result directly as an Int
         * instead of through a view callback.
         */
        fun getFileType(filePath: String): Int
        fun selectCalendarEventListByKrUuid(krUUID: String)

        /**
         * nodeUUID is nullable, so implementations have to handle a target without a node.
         */
        fun getNodeByNodeUUID(nodeUUID: String?)
    }

    interface IView : BaseView {
        fun bindKrList(krTbs: MutableList<KRTb>?)
        fun showBuyVipDialog()
        fun refreshTaskList()
        fun getContext(): Context
        fun bindProgress(it: ProgressBean)
        fun bindTaskList(krTbList: MutableList<TodoTb>?)
        fun showLoadingProgress()
        fun hideLoadingProgress()
        fun selectAllDataSuccess(it: MutableList<HomeDataBean>?)
        fun selectCalendarEventListSuccess(it: MutableList<HomeDataBean>?)
        fun addFileSuccess()
        fun selectFileDataSuccess(it: MutableList<HomeDataBean>?)
        fun addMindNotesSuccess(mindUuid: String, mindTitle: String)
        fun getMindNotesSuccess(homeDataBeans: MutableList<HomeDataBean>)
        fun bindTargetDetail(it: TargetTb)
        fun refreshTargetDetail()
        fun dismissDeleteDialog()
        /**
         * Receives the node's title and image URL as non-null strings, while the node uuid itself
         * may be null.
         */
        fun showNode(title: String, imageUrl: String, nodeUuid: String?)

        override fun finishActivity()
    }
}
