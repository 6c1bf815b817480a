/*
 * Contract for a task create-or-edit screen. The presenter saves the task in one call and looks up
 * the KR name, the task's labels and the full label list. The view receives these through
 * bindsKrName, bindLabelNames and bindLabelList.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.LabelTb
import mvpview.BaseView

interface NewTaskContract {
    interface IPresenter {
        fun newOrUpdateTask(isNew: Boolean, taskName: String, score: String, krUUID: String?, isRepeatFinish: Boolean,
                            beginTime: Long?, endTime: Long?, alarms: String, remark: String, isRuleChange: Boolean, isKRChange: Boolean, todoTbUUID: String?, isFinish: Int?, labelTbList: MutableList<LabelTb>?)
        fun selectKrNameById(krUUID: String)
        fun selectLabelListByTask(taskUUID: String)

        fun getLabelList()
    }

    interface IView : BaseView {
        fun bindsKrName(krName: String?)
        fun getContext(): Context
        override fun finishActivity()
        fun showLoadingProgress()
        fun hideLoadingProgress()
        fun bindLabelNames(labelTbList: MutableList<LabelTb>?)
        fun bindLabelList(labels: MutableList<LabelTb>)

    }
}
