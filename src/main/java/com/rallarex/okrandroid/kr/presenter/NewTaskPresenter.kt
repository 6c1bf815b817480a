package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.NewTaskContract

import io.reactivex.Observable

import app.util.UuidUtils
import app.util.AppUtils

class NewTaskPresenter : RxPresenter<NewTaskContract.IView>(), NewTaskContract.IPresenter {

    override fun getLabelList() {
        // distinctUntilChanged skips a label list that equals the previous one, so the view is not
        // rebound when nothing changed.
        DbSelectTool.selectLabelListData().distinctUntilChanged().switchToMainThread({
            // A null list is dropped without calling the view.
            it ?: return@switchToMainThread
            mView?.bindLabelList(it)
        })
    }

    /**
     * 新建任务或者更新任务
     */
    override fun newOrUpdateTask(isNew: Boolean, taskName: String, score: String, krUUID: String?, isRepeatFinish: Boolean,
                                 beginTime: Long?, endTime: Long?, alarms: String, remark: String, isRuleChange: Boolean,
                                 isKRChange: Boolean, todoTbUUID: String?, isFinish: Int?, labelTbList: MutableList<LabelTb>?) {
        val todoUUID = todoTbUUID ?: UuidUtils.createUUID()
        // An empty score defaults to 10. Any other non-numeric text throws NumberFormatException
        // here, before the Observable is built.
        val strScore = if (score == "") 10 else score.toInt()
        val strKrUUID = krUUID ?: ""
        // Times are converted from milliseconds to whole seconds as strings, so 5500 becomes "5".
        // A null time becomes "".
        val strBeginTime = if (beginTime == null) "" else (beginTime / 1000).toString()
        val strEndTime = if (endTime == null) "" else (endTime / 1000).toString()
        // The repeat flag is stored as 1 or 0.
        val intRepeatFinishAllow = if (isRepeatFinish) 1 else 0
        val doneTodayInt = isFinish ?: 0
        val todoTb = TodoTb(
            todo_uuid = todoUUID, title = taskName, score = strScore, kr_uuid = strKrUUID, is_finish = doneTodayInt,
            begin_time = strBeginTime, end_time = strEndTime, alarms = alarms,
            is_recurrence = intRepeatFinishAllow, remark = remark
        )
        Observable.just(todoTb).map {
            if (isNew) {
                DbAddTool.addTodo(todoTb, labelTbList)
            } else {
                DbUpdateTool.updateTodo(todoTb, isRuleChange, isKRChange, labelTbList)
            }
        }.switchToMainThread({
            mView?.finishActivity()
            AppUtils.updateWidget()
        })
    }

    /**
     * 通过id查询所属Kr名称
     */
    override fun selectKrNameById(krUUID: String) {
        Observable.just(krUUID).map {
            DbSelectTool.selectKrNameById(it)
        }.switchToMainThread({
            mView?.bindsKrName(it)
        })
    }

    /**
     * 通过任务uuid获取全部标签
     */
    override fun selectLabelListByTask(taskUUID: String) {
        Observable.just(taskUUID).map {
            DbSelectTool.selectLabelListByTask(it)
        }.switchToMainThread({
            mView?.bindLabelNames(it)
        })
    }

}
