package com.rallarex.okrandroid.db.tool

import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.job.AddJobManager
import com.rallarex.okrandroid.tool.LocalNoticeTool

/**
 * 数据库的删除类
 */
object DbDeleteTool {

    /**
     * 通过id删除事件
     */
    fun deleteCalendarEventById(eventUuid: String) {
        // The local row goes first, and then only the event's uuid is handed to the job manager.
        OKRDataBase.instance.calendarEventDao().deleteCalendarEventById(eventUuid)
        AddJobManager.instance.deleteCalendarEvent(eventUuid)
    }

    /**
     * 删除梦想
     */
    fun deleteDream(dream: DreamTb) {
        OKRDataBase.instance.dreamDao().deleteDreamById(dream.uuid)
        // Dreams have no dedicated delete job: the whole DreamTb is passed to uploadDream with the
        // "del" action string.
        AddJobManager.instance.uploadDream(dream, "del")
    }

    /**
     * 通过id删除文件
     */
    fun deleteFileById(fileUuid: String) {
        OKRDataBase.instance.fileDao().deleteFileById(fileUuid)
        AddJobManager.instance.deleteFile(fileUuid)
    }

    /**
     * 删除focus
     */
    fun deleteFocusById(focusUuid: String) {
        // The focus row and all of its child rows are removed by the same focus uuid before the
        // delete is queued.
        OKRDataBase.instance.focusDao().deleteFocusByFocusId(focusUuid)
        OKRDataBase.instance.focusChildDao().deleteFocusChildByFocusId(focusUuid)
        AddJobManager.instance.deleteFocusData(focusUuid)
    }

    /**
     * 删除kr
     */
    fun deleteKrById(krUuid: String) {
        OKRDataBase.instance.krDao().deleteKrById(krUuid)
        OKRDataBase.instance.todoDao().deleteTodoByKrId(krUuid)
        OKRDataBase.instance.scoreDao().deleteByKrId(krUuid)
    }

    /**
     * 删除标签
     */
    fun deleteLabelById(labelUuid: String) {
        OKRDataBase.instance.labelDao().deleteLabelById(labelUuid)
        OKRDataBase.instance.todoLabelDao().deleteTodoLabelByLabelId(labelUuid)
        AddJobManager.instance.deleteLabel(labelUuid)
    }

    /**
     * 删除节点
     */
    fun deleteNodeById(nodeUuid: String, childUuids: List<String>) {
        // The local delete and the target update both use childUuids, while only nodeUuid goes to
        // the job, so the caller decides which node ids are removed on this device.
        OKRDataBase.instance.nodeDao().deleteNodeById(childUuids)
        OKRDataBase.instance.targetDao().updateTargetBelongNode(childUuids)
        AddJobManager.instance.deleteNode(nodeUuid)
    }

    /**
     * 删除回顾
     */
    fun deleteReflectById(reflectUuid: String) {
        // Images are removed by the reflect's uuid, which is still known because it is a
        // parameter.
        OKRDataBase.instance.reflectDao().deleteReflectById(reflectUuid)
        OKRDataBase.instance.reflectImgDao().deleteReflectImgByReflectUuid(reflectUuid)
        AddJobManager.instance.deleteReflect(reflectUuid)
    }

    /**
     * 删除轮次
     */
    fun deleteReplayById(replayUuid: String) {
        // Only the replay row is removed, and nothing that depends on it is touched here.
        OKRDataBase.instance.replayDao().deleteReplayById(replayUuid)
        AddJobManager.instance.deleteReplay(replayUuid)
    }

    /**
     * 删除节点
     *
     * @param nodeUuids
     */
    fun deleteShareNodeById(nodeUuids: List<String>) {
        // Every target under the given nodes goes through the cascade that does not queue an
        // upload, and only after that are the node rows themselves removed.
        OKRDataBase.instance.targetDao().selectTargetIdByNodeId(nodeUuids).forEach {
            deleteShareTargetById(it)
        }
        OKRDataBase.instance.nodeDao().deleteNodeById(nodeUuids)
    }

    /**
     * 通过id删除目标
     */
    fun deleteTargetById(targetUuid: String, isUpload: Boolean, isDeleteAll: Boolean = false) {
        // 1、删除目标目标表
        OKRDataBase.instance.targetDao().deleteTargetById(targetUuid)
        // 2、删除目标的周期
        OKRDataBase.instance.replayDao().deleteReplayByTargetId(targetUuid)
        // 3、删除目标的所有复盘
        val reflectUuids = OKRDataBase.instance.reflectDao().selectReflectIdsByTarget(targetUuid)
        // The reflect ids were read on the line above, before this delete, because the image
        // cleanup needs them and they cannot be looked up once the reflect rows are gone.
        OKRDataBase.instance.reflectDao().deleteReflectByTargetId(targetUuid)
        OKRDataBase.instance.reflectImgDao().deleteReflectImgByReflectUuid(reflectUuids)
        // 4、删除目标对应的kr、以及kr对应的任务
        val krUuids = OKRDataBase.instance.krDao().selectKrUuidListByTargetId(targetUuid)
        OKRDataBase.instance.krDao().deleteKrByTargetId(targetUuid)
        OKRDataBase.instance.todoDao().deleteTodoByKrId(krUuids)
        OKRDataBase.instance.scoreDao().deleteByKrId(krUuids)
        // 5、删除与当前target相关的聚焦
        OKRDataBase.instance.focusChildDao().deleteFocusChildByTargetId(targetUuid)
        // 删除与kr相关的file和日程
        if (isDeleteAll) {
            // When isDeleteAll is true, files and calendar events tied to these KRs are deleted.
            // Otherwise they are kept, and the update calls below detach them from the removed
            // KRs.
            OKRDataBase.instance.fileDao().deleteFileByKrId(krUuids)
            OKRDataBase.instance.calendarEventDao().deleteCalendarEventByKrId(krUuids)
        } else {
            OKRDataBase.instance.fileDao().updateFileKrByKrId(krUuids)
            OKRDataBase.instance.calendarEventDao().updateCalendarEventKrByKrId(krUuids)
        }

        // 6、上传删除目标的消息
        if (isUpload) {
            // The job receives 1 when files and events were deleted with the target and 0 when
            // they were kept, matching the branch above.
            AddJobManager.instance.deleteTarget(targetUuid, if (isDeleteAll) 1 else 0)
        }
    }

    /**
     * 删除任务
     *
     * @param todoUuid
     * @param krUuid
     */
    fun deleteTodoById(todoUuid: String, krUuid: String) {
        // 删除通知
        val todo = OKRDataBase.instance.todoDao().selectTodoById(todoUuid)
        // 1、删除任务
        OKRDataBase.instance.todoDao().deleteTodoById(todoUuid)
        // 2、删除任务对应的分数表
        OKRDataBase.instance.scoreDao().deleteByTodoId(todoUuid)
        // 3、删除任务对应的标签
        OKRDataBase.instance.todoLabelDao().deleteTodoLabelByTodoId(todoUuid)
        // 4、上传删除任务的消息
        AddJobManager.instance.deleteTodo(todoUuid, krUuid)
        // 5、删除本地通知
        if (todo != null && !todo.alarms.isNullOrEmpty() && todo.alarms!!.isNotEmpty()) {
            // 删除todo相关的本地通知
            LocalNoticeTool.deleteLocalNotice(todoUuid, todo.create_time)
        }
    }

    /**
     * 通过id删除目标
     */
    fun deleteTargetById(targetUuid: String, isDeleteAll: Boolean = false) {
        // This overload always queues the upload (isUpload = true) and is used for the user's own
        // targets.
        deleteTargetById(targetUuid, true, isDeleteAll)
    }

    /**
     * 通过id删除目标
     */
    fun deleteShareTargetById(targetUuid: String, isDeleteAll: Boolean = false) {
        // This overload passes isUpload = false, so only local rows change; deleteShareNodeById
        // uses it for every target under a node.
        deleteTargetById(targetUuid, false, isDeleteAll)
    }
}
