package com.rallarex.okrandroid.db.tool

import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.ReflectImageTb
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoLabelRefTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.job.AddJobManager
import com.rallarex.okrandroid.tool.LocalNoticeTool

/**
 * 数据库的修改类
 */
object DbUpdateTool {

    /**
     * 更新日程
     */
    fun updateCalendarEvent(calendarEventTb: CalendarEventTb) {
        // The whole event object is written with insert and the same object is queued, so every
        // field must hold its current value, not only the edited ones.
        OKRDataBase.instance.calendarEventDao().insert(calendarEventTb)
        AddJobManager.instance.updateCalendarEvent(calendarEventTb)
    }

    /**
     * 通过id更新日程的kr id
     * @param eventUUid String
     * @param krUUid String
     */
    fun updateCalendarEventKrById(eventUUid: String, krUUid: String) {
        // Only the link to a KR changes, so the job receives just the two ids instead of the whole
        // event.
        OKRDataBase.instance.calendarEventDao().updateCalendarEventKrById(eventUUid, krUUid)
        AddJobManager.instance.updateCalendarEventKrUuid(eventUUid, krUUid)
    }

    /**
     * 梦想重置
     */
    fun updateDreamReset() {
        // No dream id is passed, so the reset is not limited to one dream on either side.
        OKRDataBase.instance.dreamDao().updateDreamReset()
        AddJobManager.instance.updateDreamReset()
    }

    /**
     * 梦想值的更新
     * @param dreamUuid String
     * @param turn Int
     * @param score Int
     */
    fun updateDreamScore(dreamUuid: String, turn: Int, score: Int) {
        // turn and score reach the DAO and the job unchanged.
        OKRDataBase.instance.dreamDao().updateDreamScore(dreamUuid, turn, score)
        AddJobManager.instance.updateDreamScore(dreamUuid, turn, score)
    }

    /**
     * 更新文件
     * @param fileTb FileTb
     */
    fun updateFile(fileTb: FileTb) {
        // As with calendar events, the full FileTb is written by insert and then queued.
        OKRDataBase.instance.fileDao().insert(fileTb)
        AddJobManager.instance.updateFile(fileTb)
    }

    /**
     * 更新文件的Kr
     * @param fileUUid String
     * @param krUUid String
     */
    fun updateFileKrById(fileUUid: String, krUUid: String) {
        // Only the file's KR link is changed locally and in the job.
        OKRDataBase.instance.fileDao().updateFileKrById(fileUUid, krUUid)
        AddJobManager.instance.updateFileKrUuid(fileUUid, krUUid)
    }

    /**
     * 修改focus数据
     *
     * @param focusTb
     * @param childList
     */
    fun updateFocus(focusTb: FocusTb, childList: List<FocusChildTb>) {
        // 1、插入或者更新聚焦表
        OKRDataBase.instance.focusDao().insert(focusTb)
        // 2、删除focus child
        OKRDataBase.instance.focusChildDao().deleteFocusChildByFocusId(focusTb.focus_uuid)
        // 3、插入focus child
        OKRDataBase.instance.focusChildDao().insert(childList)
        // 4、上传
        AddJobManager.instance.updateFocusData(focusTb, childList)
    }

    /**
     * 修改Kr
     * @param krTb KRTb
     */
    fun updateKR(krTb: KRTb) {
        // This method uses the DAO's update, unlike the insert calls most sibling methods use to
        // save edits.
        OKRDataBase.instance.krDao().update(krTb)
        AddJobManager.instance.updateKr(krTb)
    }

    /**
     * 修改kr的文件
     * @param krUuid String
     * @param files String
     */
    fun updateKrFiles(krUuid: String, files: String) {
        // files is an opaque string, stored and sent as given.
        OKRDataBase.instance.krDao().updateKrFiles(krUuid, files)
        AddJobManager.instance.updateKrFiles(krUuid, files)
    }

    /**
     * 更新标签
     *
     * @param labelTb
     */
    fun updateLabel(labelTb: LabelTb) {
        // The full label object is written by insert and queued.
        OKRDataBase.instance.labelDao().insert(labelTb)
        AddJobManager.instance.updateLabel(labelTb)
    }

    /**
     * 更新标签的isFirstPage属性
     */
    fun updateLabelIsFirstPage(isFirstPage: Int, labelUUid: String) {
        // The flag comes first in the argument list here, and the same order is used for both
        // calls.
        OKRDataBase.instance.labelDao().updateIsFirstPage(isFirstPage, labelUUid)
        AddJobManager.instance.updateLabelIsFirstPage(isFirstPage, labelUUid)
    }

    /**
     * 修改节点
     *
     * @param nodeTb
     */
    fun updateNode(nodeTb: NodeTb) {
        // The full node object is written by insert and queued.
        OKRDataBase.instance.nodeDao().insert(nodeTb)
        AddJobManager.instance.updateNode(nodeTb)
    }

    /**
     * 修改复盘
     * @param reflectTb ReflectTb
     * @param imgList List<ReflectImageTb>
     */
    fun updateReflect(reflectTb: ReflectTb, imgList: List<ReflectImageTb>) {
        // 1、更新主表
        OKRDataBase.instance.reflectDao().insert(reflectTb)
        // 2、删除对应的图片
        OKRDataBase.instance.reflectImgDao().deleteReflectImgByReflectUuid(reflectTb.reflect_uuid)
        // 3、插入复盘图片
        OKRDataBase.instance.reflectImgDao().insert(imgList)
        // 4、上传消息发送给设备
        AddJobManager.instance.updateReflect(reflectTb, imgList)
    }

    /**
     * 修改轮次
     * @param replayTb ReplayTb
     */
    fun updateReplay(replayTb: ReplayTb) {
        // The full replay object is written by insert and queued.
        OKRDataBase.instance.replayDao().insert(replayTb)
        AddJobManager.instance.updateReplay(replayTb)
    }

    /**
     * 修改目标
     *
     * @param targetTb
     * @param krList
     * @param krUUIDpair
     */
    fun updateTarget(targetTb: TargetTb, krList: List<KRTb>, krUUIDpair: Pair<List<String>, List<String>>) {
        // 1、更新目标
        OKRDataBase.instance.targetDao().update(targetTb)
        // 2、插入新的KR
        OKRDataBase.instance.krDao().insert(krList)
        // 3、删除需要 删除的和需要清空的kr
        OKRDataBase.instance.krDao().deleteKrByIds(krUUIDpair.first)
        OKRDataBase.instance.krDao().deleteKrByIds(krUUIDpair.second)
        OKRDataBase.instance.todoDao().deleteTodoByKrId(krUUIDpair.first)
        OKRDataBase.instance.todoDao().deleteTodoByKrId(krUUIDpair.second)
        OKRDataBase.instance.scoreDao().deleteByKrId(krUUIDpair.first)
        OKRDataBase.instance.scoreDao().deleteByKrId(krUUIDpair.second)

        // KRs in first keep their files and events, which are detached by the update calls, while
        // KRs in second have them deleted. For example, with pair (["a"], ["b"]), a's files
        // survive without a KR and b's files are removed, as deleteTargetById does when
        // isDeleteAll is false and true.
        OKRDataBase.instance.fileDao().updateFileKrByKrId(krUUIDpair.first)
        OKRDataBase.instance.calendarEventDao().updateCalendarEventKrByKrId(krUUIDpair.first)
        OKRDataBase.instance.fileDao().deleteFileByKrId(krUUIDpair.second)
        OKRDataBase.instance.calendarEventDao().deleteCalendarEventByKrId(krUUIDpair.second)

        // 4、上传修改目标消息
        AddJobManager.instance.updateTarget(targetTb, krList, krUUIDpair)
    }

    /**
     * 更新目标的文件
     * @param targetUuid String
     * @param files String
     */
    fun updateTargetFiles(targetUuid: String, files: String) {
        // files is stored and sent as given, without being parsed.
        OKRDataBase.instance.targetDao().updateTargetFiles(targetUuid, files)
        AddJobManager.instance.updateTargetFiles(targetUuid, files)
    }

    /**
     * 更新目标的标记
     *
     * @param targetUuid
     * @param isMark
     */
    fun updateTargetIsMark(targetUuid: String, isMark: Int) {
        // isMark is an Int flag passed through to both sides.
        OKRDataBase.instance.targetDao().updateTargetIsMark(targetUuid, isMark)
        // 上传目标已经标记的消息
        AddJobManager.instance.updateTargetMark(targetUuid, isMark)
    }

    /**
     * 更新目标KR的顺序
     * @param targetUuid String
     * @param krOrderBy String
     */
    fun updateTargetKrOrderBy(targetUuid: String, krOrderBy: String) {
        // krOrderBy is one string holding the KR order, written and sent unchanged.
        OKRDataBase.instance.targetDao().updateTargetKrOrderBy(targetUuid, krOrderBy)
        AddJobManager.instance.updateTargetKrOrderBy(targetUuid, krOrderBy)
    }

    /**
     * 更新任务kr
     * @param taskUUid String
     * @param krUUid String
     */
    fun updateTaskKrById(taskUUid: String, krUUid: String) {
        OKRDataBase.instance.todoDao().updateTodoKrById(taskUUid, krUUid)
        AddJobManager.instance.updateTodoKrById(taskUUid, krUUid)
    }

    /**
     * 更新待办
     *
     * @param todoTb
     * @param isRuleChange
     * @param isKRChange
     * @param labelList
     */
    fun updateTodo(todoTb: TodoTb, isRuleChange: Boolean, isKRChange: Boolean, labelList: List<LabelTb>?) {
        // 如果周期性发生改变
        if (isRuleChange) {
            // 1、删除任务的score
            OKRDataBase.instance.scoreDao().deleteByTodoId(todoTb.todo_uuid)
            // 2、将任务恢复到创建的状态
            todoTb.is_finish = 0
        }
        if (isKRChange) {
            OKRDataBase.instance.scoreDao().updateKrIdByBelongId(todoTb.todo_uuid, todoTb.kr_uuid)
        }
        // 3、插入更新任务表
        OKRDataBase.instance.todoDao().insert(todoTb)
        // 4、删除标签
        OKRDataBase.instance.todoLabelDao().deleteTodoLabelByTodoId(todoTb.todo_uuid)
        val todoLabels: MutableList<TodoLabelRefTb> = java.util.ArrayList<TodoLabelRefTb>()
        // 5、插入新的标签
        if (labelList != null && labelList.size > 0) {
            for (label in labelList) {
                todoLabels.add(TodoLabelRefTb(todoTb.todo_uuid, label.label_uuid))
            }
            if (todoLabels.size > 0) {
                // These rows replace the links deleted just above.
                OKRDataBase.instance.todoLabelDao().insert(todoLabels)
            }
        }
        // 6、上传修改消息
        AddJobManager.instance.updateTodo(todoTb, todoLabels)
        // 7、修改本地通知
        LocalNoticeTool.addLocalNotice(
                todoTb.todo_uuid,
                todoTb.create_time,
                todoTb.title,
                todoTb.remark,
                todoTb.begin_time,
                todoTb.alarms
        )
    }

    /**
     * 更新任务到完成状态
     *
     * @param todoId
     * @param isRecurrence
     */
    fun updateTodoStatusToFinish(todoId: String, isRecurrence: Int, score: Int, krUuid: String) {
        // 如果任务没有周期性，需要修改todo的状态
        if (isRecurrence == 0) {
            OKRDataBase.instance.todoDao().updateTodoFinishStatus(todoId, 1)
        }
        // 更新分数log表
        val scoreLogTb: ScoreLogTb = ScoreLogTb(
                belong_uuid = todoId,
                kr_uuid = krUuid,
                score = score,
                type = 1)
        OKRDataBase.instance.scoreDao().insert(scoreLogTb)
        // 上传消息给设备
        AddJobManager.instance.uploadTodoToFinish(scoreLogTb)
    }

    /**
     * 更新任务恢复到未完成的状态
     *
     * @param todoId
     * @param isRecurrence
     */
    fun updateTodoStatusToUnFinish(todoId: String, isRecurrence: Int) {
        // 有周期性的待办不能更新完成状态
        if (isRecurrence == 1) return
        // 更新待办的完成状态
        OKRDataBase.instance.todoDao().updateTodoFinishStatus(todoId, 0)
        // 查询score的信息
        val scoreUuid = OKRDataBase.instance.scoreDao().selectScoreUuidByTodoId(todoId)
        scoreUuid?.let {
            // 删除score
            OKRDataBase.instance.scoreDao().deleteByTodoId(todoId)
            // 上传恢复消息
            AddJobManager.instance.uploadTodoToUnFinish(it)
        }
    }
}
