/*
 * Syncs the main screen with the server: it fetches the changes since the last sync, writes them
 * into the local OKR database, and reports the results to the attached view. pullTodoDbDate sends
 * the saved sync time. initToDb then runs writePullDatas on the response, stores the new time,
 * notifies listeners and updates the widget. writePullDatas applies the delete lists before most
 * of the insert lists. The other calls fetch version or user data or resend stored failed jobs,
 * and they make no request when systemApi is null.
 */
package com.rallarex.okrandroid.main.presenter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.main.bean.PullDatasBean
import com.rallarex.okrandroid.main.contract.MainContract
import com.rallarex.okrandroid.tool.LocalNoticeTool
import io.reactivex.Observable
import app.util.AppPrefs
import app.util.AppUtils

class MainPresenter : RxPresenter<MainContract.IView>(),
    MainContract.IPresenter {


    /**
     * A null payload is ignored, so neither the database nor the saved sync time changes.
     * Otherwise the single item from Observable.just drives one call to writePullDatas. The sync
     * time is saved only in the onNext that follows the write, so a write that throws leaves the
     * old time and the next pull asks again from that point.
     */
    private fun initToDb(
        pullData: PullDatasBean?
    ) {
        if (pullData != null) {
            Observable.just("a")
                .map {
                    writePullDatas(pullData, it)
                }
                .switchToMainThread(onNext = {

                    // 保存数据的更新时间戳
                    AppPrefs.setPullDataLastTime(pullData.last_time)
                    // 保存新添加关注的梦想
                    AppPrefs.saveChooseDreamData(pullData.attention_logs, false)

                    LiveEventBus
                        .get<String>("live_event_bus_key_refresh")
                        .post("refreshAll")

                    mView?.pullTodoDbDateSuccess(pullData)
                    AppUtils.updateWidget()

                })
        }
    }


    /*
    * 数据库更新
    * */
    private fun writePullDatas(pullData: PullDatasBean, value: String) {

        // Any list in the payload may be null, which means no change of that kind. Except for
        // attentions, all delete lists run before the insert lists, so an id that appears in both
        // a delete list and an insert list ends up stored.
        val nodes = pullData.nodes
        val delNodes = pullData.del_nodes
        val delShareNodes = pullData.del_share_nodes
        val targets = pullData.targets
        val delTargets = pullData.del_targets
        val krs = pullData.krs
        val delKrs = pullData.del_krs
        val todos = pullData.todos
        val delTodos = pullData.del_todos
        val scores = pullData.scores
        val delScores = pullData.del_scores
        val reflects = pullData.reflects
        val delReflects = pullData.del_reflects
        val replays = pullData.replays
        val deReplays = pullData.del_replays
        val labels = pullData.labels
        val delLabels = pullData.del_labels
        val files = pullData.files
        val delFiles = pullData.del_files
        val calendarEvents = pullData.calendar_events
        val delCalendarEvents = pullData.del_calendar_events
        val focus = pullData.focus
        val delFocus = pullData.del_focus
        val focusChild = pullData.focus_childs
        val attentions = pullData.attentions
        // Attentions are inserted before their deletions run, unlike the other tables, so an id in
        // both attentions and del_attentions ends up removed.
        if (attentions != null) {
            OKRDataBase.getInstance().dreamDao().insert(attentions)
        }
        val delAttentions = pullData.del_attentions
        if (delAttentions != null) {
            OKRDataBase.getInstance().dreamDao().deleteDreamById(delAttentions)
        }
        if (delShareNodes != null) {
            DbDeleteTool.deleteShareNodeById(delShareNodes)
        }
        //节点表删除节点
        if (delNodes != null) {
            OKRDataBase.getInstance().nodeDao().deleteNodeById(delNodes)
        }
        if (delTargets != null) {
            //目标表根据目标的id集合删除目标
            OKRDataBase.getInstance().targetDao().deleteTargetById(delTargets)
            // Focus child rows that point at a deleted target are removed along with the target.
            OKRDataBase.getInstance().focusChildDao().deleteFocusChildByTargetId(delTargets)
        }
        if (delKrs != null) {
            //kr表根据kr的id集合删除kr
            OKRDataBase.getInstance().krDao().deleteKrByIds(delKrs)
        }
        if (delTodos != null) {
            //删除待办数据之前，取消相应待办提醒
            for (todoId in delTodos) {
                val todoTb = OKRDataBase.getInstance().todoDao().selectTodoById(todoId)
                if (todoTb != null) {
                    if (todoTb.alarms.isNotEmpty()) {
                        LocalNoticeTool.deleteLocalNotice(todoId, todoTb.create_time)
                    }
                }
            }
            //待办表根据待办的id删除待办
            OKRDataBase.getInstance().todoDao().deleteTodoById(delTodos)
        }
        if (delScores != null) {
            //评分表根据评分的id删除评分
            OKRDataBase.getInstance().scoreDao().deleteByScoreId(delScores)
        }
        if (delReflects != null) {
            //复盘表根据复盘的id删除复盘
            OKRDataBase.getInstance().reflectDao().deleteReflectById(delReflects)
            // The same id list is used as reflect uuids, so the images of deleted reflects are
            // removed with them.
            OKRDataBase.getInstance().reflectImgDao().deleteReflectImgByReflectUuid(delReflects)
        }
        if (deReplays != null) {
            //回顾表根据回顾的id删除回顾
            OKRDataBase.getInstance().replayDao().deleteReplayById(deReplays)
        }
        if (delLabels != null) {
            //标签表根据标签的id删除标签
            OKRDataBase.getInstance().labelDao().deleteLabelById(delLabels)
            OKRDataBase.getInstance().todoLabelDao().deleteTodoLabelByLabelId(delLabels)
        }
        if (delFiles != null) {
            //附件表根据附件的id删除附件
            OKRDataBase.getInstance().fileDao().deleteFileById(delFiles)
        }
        if (delCalendarEvents != null) {
            //日历条目表根据日历条目的id删除日历条目
            OKRDataBase.getInstance().calendarEventDao()
                .deleteCalendarEventById(delCalendarEvents)
        }
        if (delFocus != null) {
            //根据焦点id删除焦点及焦点子表数据
            OKRDataBase.getInstance().focusDao().deleteFocusByFocusId(delFocus)
            OKRDataBase.getInstance().focusChildDao()
                .deleteFocusChildByFocusId(delFocus)
        }
        if (nodes != null) {
            //节点表插入节点
            OKRDataBase.getInstance().nodeDao().insert(nodes)
        }
        if (targets != null) {
            //目标表插入目标
            OKRDataBase.getInstance().targetDao().insert(targets)
        }
        if (krs != null) {
            //kr表插入kr
            OKRDataBase.getInstance().krDao().insert(krs)
        }
        if (todos != null) {
            //插入前取消本地已有待办的提醒
            for (todo in todos) {
                // The stored row is read before the insert so that its create_time, not the
                // incoming one, is used to cancel the existing notice.
                val oldTodo = OKRDataBase.getInstance().todoDao().selectTodoById(todo.todo_uuid)
                if (oldTodo != null && oldTodo.alarms.isNotEmpty()) {
                    LocalNoticeTool.deleteLocalNotice(todo.todo_uuid, oldTodo.create_time)
                }
            }
            //待办表插入待办
            OKRDataBase.getInstance().todoDao().insert(todos)
            for (todo in todos) {
                //如果有提醒，进行本地提醒添加
                if (todo.alarms.isNotEmpty()) {
                    LocalNoticeTool.addLocalNotice(todo)
                }

                //重新写入待办的标签关联数据
                OKRDataBase.getInstance().todoLabelDao()
                    .deleteTodoLabelByTodoId(todo.todo_uuid)
                val labels1 = todo.labels
                if (labels1 != null) {
                    OKRDataBase.getInstance().todoLabelDao().insert(labels1)
                }
            }
        }
        if (scores != null) {
            //评分表插入评分
            OKRDataBase.getInstance().scoreDao().insert(scores)
        }
        if (reflects != null) {
            //复盘表插入复盘
            OKRDataBase.getInstance().reflectDao().insert(reflects)

            //重新写入复盘关联的图片
            for (reflect in reflects) {
                // Images are replaced per reflect in the same way, so a reflect with null
                // reflect_images keeps none.
                OKRDataBase.getInstance().reflectImgDao()
                    .deleteReflectImgByReflectUuid(reflect.reflect_uuid)
                val reflectImgs = reflect.reflect_images
                if (reflectImgs != null) {
                    OKRDataBase.getInstance().reflectImgDao().insert(reflectImgs)
                }
            }
        }
        if (replays != null) {
            //回顾表插入回顾
            OKRDataBase.getInstance().replayDao().insert(replays)
        }
        if (labels != null) {
            //标签表插入标签
            OKRDataBase.getInstance().labelDao().insert(labels)
        }
        if (files != null) {
            //附件表插入附件
            OKRDataBase.getInstance().fileDao().insert(files)
        }
        if (calendarEvents != null) {
            //日历条目表插入日历条目
            OKRDataBase.getInstance().calendarEventDao().insert(calendarEvents)
        }
        if (focus != null) {
            //焦点表插入焦点数据
            OKRDataBase.getInstance().focusDao().insert(focus)
            //删除焦点关联子表数据
            val focusIds= focus.map {
                it.focus_uuid
            }.toMutableList()
            // The children of each incoming focus are wiped here, and focus_childs is inserted
            // only afterwards; swapping these two blocks would delete the fresh children.
            OKRDataBase.getInstance().focusChildDao()
                .deleteFocusChildByFocusId(focusIds)
        }
        if (focusChild != null) {
            //焦点关联目标/kr表插入焦点关联的目标/kr数据
            OKRDataBase.getInstance().focusChildDao().insert(focusChild)

        }
    }

    override fun getAppUpdate() {
        // Makes no request when systemApi or its version call is null.
        systemApi?.version?.let {
            parseResponseBean(it)
                .switchToMainThread(onNext = {
                    mView?.getAppUpdateSuccess(it)
                })
        }
    }

    override fun getUserInfo() {
        systemApi?.userInfo?.let {
            parseResponseBean(it)
                    .switchToMainThread(onNext = {
                        mView?.getUserInfoSuccess(it)
                    })
        }
    }

    override fun pullTodoDbDate() {
        val params = PhoneParams().apply {
            // Sending the saved time asks the server only for the changes since the last
            // successful write.
            last_time = AppPrefs.getPullDataLastTime()
        }

        // The error callback is empty, so a failed pull leaves the database and the sync time
        // untouched and tells the view nothing.
        systemApi?.pullTaskDatas(params)?.let { m ->
            parseResponseBean(m).switchToMainThread(
                onNext = {
                    initToDb(it)
                },
                { _, _ -> }
            )
        }
    }

    /*
* 上传失败的操作
* */
    override fun uploadJobFailDate() {
        val params = PhoneParams().apply {
            fail_list = AppPrefs.getJobFailDataRaw()
        }
        // Stored failure data is overwritten only in onNext, so with the empty error handler a
        // failed upload keeps it for the next call.
        systemApi?.uploadJobFailDate(params)?.let { m ->
            parseResponseBean(m).switchToMainThread(
                onNext = {
                    AppPrefs.saveJobFailData("")
                },
                { _, _ -> }
            )
        }
    }

}
