/*
 * Contract for a label screen. The presenter loads tasks by label uuid, toggles completion on
 * TaskBean items, and adds, edits, deletes or changes the first-page setting of labels. The view
 * binds the possibly null task list and is told of deleted labels by uuid and updated labels by
 * LabelTb.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.main.bean.TaskBean
import mvpview.BaseView

class LabelContract {
    interface IPresenter {
        fun selectTaskByLabelId(labelUUID: String)
        fun setUnFinishTask(todoTb: TaskBean)
        fun setFinishTask(todoTb: TaskBean)
        fun delete(labelUUID: String)
        fun edit(labelTb: LabelTb)
        fun changeTodoStatus(item: TaskBean)
        fun addLabel(labelName: String)
        fun editIsFirstPage(labelTb: LabelTb)
    }

    interface IView : BaseView {
        fun bindTaskList(taskBeans: MutableList<TaskBean>?)
        fun getContext(): Context
        fun showLoadingProgress()
        fun hideLoadingProgress()
        fun deleteLabelList(labelUUID: String)
        fun updateLabelList(labelTb: LabelTb)
        override fun finishActivity()
        fun setDeleteResult(labelUUID: String)
        fun setUpdateResult(labelTb: LabelTb)

    }
}
