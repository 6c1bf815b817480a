/*
 * Runs the label screen's actions. Each method wraps a call to a Db*Tool helper in an Observable
 * and passes it to switchToMainThread with an onNext callback. That callback reports back through
 * mView, which may be null, so every view call is null-safe. Tasks are toggled by is_finish,
 * labels are added, edited, deleted or flagged for the first page, and tasks are listed per label.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.LabelContract
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.tool.ToastManager
import io.reactivex.Observable
import app.util.UuidUtils.createUUID

class LabelPresenter(): RxPresenter<LabelContract.IView>(), LabelContract.IPresenter {

    override fun changeTodoStatus(item: TaskBean) {
        // An is_finish of 0 marks the task finished; any other value, not only 1, marks it
        // unfinished.
        if(item.is_finish==0) {
            setFinishTask(item)
        }else{
            setUnFinishTask(item)
        }
    }

    override fun delete(labelUUID: String) {
        switchToMainThread(
            Observable.just(labelUUID).map {
                DbDeleteTool.deleteLabelById(labelUUID)
            },
            onNext = {
                mView?.setDeleteResult(labelUUID)
                mView?.deleteLabelList(labelUUID)
            })
    }

    override fun addLabel( labelName: String) {
        switchToMainThread(
            Observable.just(labelName).map {
                val labelTb =LabelTb(createUUID(), labelName)
                DbAddTool.addLabel(labelTb)
                // The new row is emitted so onNext runs only after addLabel returns; the toast
                // ignores the value.
                labelTb
            },
            onNext = {
                ToastManager.longshow("标签添加完成！")
            })
    }

    override fun selectTaskByLabelId(labelUUID: String) {
        // distinctUntilChanged drops a task list equal to the one before it, so the view is not
        // rebound with the same data.
        switchToMainThread(
            DbSelectTool.selectTaskByLabelId(labelUUID).distinctUntilChanged(),
            onNext = {
                mView?.bindTaskList(it)
            })
    }

    override fun setFinishTask(todoTb: TaskBean) {
        switchToMainThread(Observable.just(todoTb).map {
            // Only finishing passes score and kr_uuid; unfinishing sends just the uuid and
            // recurrence flag.
            DbUpdateTool.updateTodoStatusToFinish(todoTb.todo_uuid, todoTb.is_recurrence, todoTb.score, todoTb.kr_uuid)
        }, onNext = { })
    }

    override fun setUnFinishTask(todoTb: TaskBean) {
        switchToMainThread(Observable.just(todoTb).map {
            DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid, todoTb.is_recurrence)
        }, onNext = { })
    }

    override fun edit(labelTb: LabelTb) {
        switchToMainThread(
            Observable.just(labelTb).map {
                DbUpdateTool.updateLabel(it)
               // Emits labelTb itself rather than updateLabel's result, so both view callbacks get
               // the edited label.
               labelTb
            },
            onNext = {
                mView?.updateLabelList(labelTb)
                mView?.setUpdateResult(labelTb)
            })
    }

    override fun editIsFirstPage(labelTb: LabelTb) {
        switchToMainThread(
            Observable.just(labelTb).map {
                // Writes only is_first_page, matched by label_uuid.
                DbUpdateTool.updateLabelIsFirstPage(it.is_first_page,it.label_uuid)
            },
            onNext = {
                mView?.setUpdateResult(labelTb)
            })
    }

}
