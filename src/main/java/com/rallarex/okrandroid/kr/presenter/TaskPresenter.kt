package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.TaskContact
import io.reactivex.Observable

class TaskPresenter : RxPresenter<TaskContact.IView>(), TaskContact.IPresenter {

    override fun getTodayEventTaskList() {
        // The emitted empty string is only a seed; the query sits in map, so it runs when the
        // observable is subscribed, not when this method is called.
        val observable = Observable.just("")
            .map { DbSelectTool.selectTodoListByToday() }
        switchToMainThread(observable) { list ->
            mView?.bindTodayEventTaskList(list)
        }
    }

    /**
     * 更新任务所属的KR
     */
    fun updateTaskKrById(taskUuid: String, krUuid: String) {
        val observable = Observable.just("")
            .map { DbUpdateTool.updateTaskKrById(taskUuid, krUuid) }
        switchToMainThread(observable) {
            // The safe call means nothing happens when no view is attached.
            mView?.refreshTaskList()
        }
    }

    /**
     * 获取未完成的任务列表
     */
    override fun getUnFinishedTaskList(krUuid: String) {
        // The 0 here and the 1 in getFinishedTaskList are the only difference between the
        // unfinished and finished queries.
        val observable = Observable.just(krUuid)
            .map { DbSelectTool.selectTodoListByKrUuid(krUuid, 0) }
        switchToMainThread(observable) { list ->
            mView?.bindUnfinishedTaskList(list)
        }
    }

    /**
     * 获取已完成的任务列表
     */
    override fun getFinishedTaskList(krUuid: String) {
        val observable = Observable.just(krUuid)
            .map { DbSelectTool.selectTodoListByKrUuid(krUuid, 1) }
        switchToMainThread(observable) { list ->
            mView?.bindFinishedTaskList(list)
        }
    }

    /**
     * 获取打卡记录
     */
    override fun getPunchClockList(krUUID: String) {
        // This helper already returns an Observable; distinctUntilChanged drops any emission equal
        // to the previous one, so the view is not rebound with an identical list.
        val observable = DbSelectTool.selectHandScoreListByKrId(krUUID)
            .distinctUntilChanged()
        switchToMainThread(observable) { list ->
            mView?.bindPunchClockList(list)
        }
    }

    override fun changeTodoStatus(todoTb: TodoTb) {
        when (todoTb.is_finish) {
            0 -> {
                setFinishTask(todoTb)
            }
            else -> {
                setUnFinishTask(todoTb)
            }
        }
    }

    override fun deleteTodo(todoUuid: String, krUuid: String) {
        val observable = Observable.just(todoUuid).map {
            DbDeleteTool.deleteTodoById(todoUuid, krUuid)
        }
        // Deletion reports back through bindList rather than refreshTaskList.
        switchToMainThread(observable) {
            mView?.bindList()
        }
    }

    /**
     *     将任务改变为未完成状态
     */
    override fun setUnFinishTask(todoTb: TodoTb) {
        val observable = Observable.just(todoTb).map {
            DbUpdateTool.updateTodoStatusToUnFinish(
                todoTb.todo_uuid,
                todoTb.is_recurrence
            )
        }
        switchToMainThread(observable) {
            mView?.refreshTaskList()
        }
    }

    /**
     * 将任务改变为已完成状态
     */
    override fun setFinishTask(todoTb: TodoTb) {
        // Finishing also passes the score and KR uuid, which the unfinish write does not take.
        val observable = Observable.just(todoTb).map {
            DbUpdateTool.updateTodoStatusToFinish(
                todoTb.todo_uuid, todoTb.is_recurrence,
                todoTb.score, todoTb.kr_uuid
            )
        }
        switchToMainThread(observable) {
            mView?.refreshTaskList()
        }
    }
}
