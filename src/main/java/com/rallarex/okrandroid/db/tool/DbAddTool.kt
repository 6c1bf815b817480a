package com.rallarex.okrandroid.db.tool

import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.DreamTb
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

object DbAddTool {


    /**
     * 添加日历提醒
     */
    fun addCalendarEvent(calendarEventTb: CalendarEventTb) {
        OKRDataBase.getInstance().calendarEventDao().insert(calendarEventTb)
        AddJobManager.getInstance().addCalendarEvent(calendarEventTb)
    }

    /**
     * 添加目标
     */
    fun addTarget(targetTb: TargetTb, krList: MutableList<KRTb>) {
        // The target row is inserted before its KRs, and the whole KR list goes in with one DAO
        // call.
        OKRDataBase.getInstance().targetDao().insert(targetTb)
        OKRDataBase.getInstance().krDao().insert(krList)
        AddJobManager.getInstance().addTarget(targetTb, krList)
    }

    /**
     * 添加待办
     */
    fun addTodo(todoTb: TodoTb, labelList: MutableList<LabelTb>?) {
        OKRDataBase.getInstance().todoDao().insert(todoTb)

        val todoLabels = mutableListOf<TodoLabelRefTb>()
        if (!labelList.isNullOrEmpty()) {
            labelList.forEach {
                todoLabels.add(TodoLabelRefTb(todoTb.todo_uuid, it.label_uuid))
            }
            OKRDataBase.getInstance().todoLabelDao().insert(todoLabels)
        }

        LocalNoticeTool.addLocalNotice(
            todoTb.todo_uuid,
            todoTb.create_time,
            todoTb.title,
            todoTb.remark,
            todoTb.begin_time,
            todoTb.alarms
        )

        // Sends the link rows built above rather than labelList, so the job sees the same rows
        // that were stored.
        AddJobManager.getInstance().addTodo(todoTb, todoLabels)
    }


    /**
     * 添加得分
     */
    fun addScore(scoreLogTb: ScoreLogTb) {
        OKRDataBase.getInstance().scoreDao().insert(scoreLogTb)
    }

    /**
     * 手动调整 kr 的分数(正负数都行)
     */
    fun addScoreByHand(kr_uuid: String, score: Int) {
        // The KR UUID fills both belong_uuid and kr_uuid. The score is stored exactly as given,
        // positive or negative, so a value of -5 is kept as -5.
        val scoreLog = ScoreLogTb(
            belong_uuid = kr_uuid,
            kr_uuid = kr_uuid,
            score = score,
            type = 2
        )
        // Reuses addScore for the local insert, then uploads the same scoreLog object.
        addScore(scoreLog)
        AddJobManager.getInstance().uploadScoreByHand(scoreLog)
    }

    /**
     * 添加复盘
     */
    fun addReplay(replayTb: ReplayTb) {
        OKRDataBase.getInstance().replayDao().insert(replayTb)
        AddJobManager.getInstance().addReplay(replayTb)
    }

    /**
     * 添加心路历程
     * @param reflectTb 心路历程表
     * @param imgList 心路历程关联的图片
     */
    fun addReflect(reflectTb: ReflectTb, imgList: MutableList<ReflectImageTb>) {
        OKRDataBase.getInstance().reflectDao().insert(reflectTb)
        // The images are inserted after the reflect row, all in one call.
        OKRDataBase.getInstance().reflectImgDao().insert(imgList)
        AddJobManager.getInstance().addReflect(reflectTb, imgList)
    }

    /**
     * 添加梦想
     */
    fun addDream(dream: DreamTb, status: String) {
        OKRDataBase.getInstance().dreamDao().insert(dream)
        // status is not written locally; it is only forwarded to uploadDream.
        AddJobManager.getInstance().uploadDream(dream, status)
    }

    /**
     * 添加标签
     */
    fun addLabel(labelTb: LabelTb) {
        OKRDataBase.getInstance().labelDao().insert(labelTb)
        AddJobManager.getInstance().addLabel(labelTb)
    }


    /**
     * 添加聚焦时刻
     */
    fun addFocus(focusTb: FocusTb, childList: MutableList<FocusChildTb>) {
        OKRDataBase.getInstance().focusDao().insert(focusTb)
        // The child rows are inserted after the parent focus row, in one call.
        OKRDataBase.getInstance().focusChildDao().insert(childList)
        AddJobManager.getInstance().addFocusData(focusTb, childList)
    }

    /**
     * 添加文件
     */
    fun addFile(fileTb: FileTb) {
        OKRDataBase.getInstance().fileDao().insert(fileTb)
        AddJobManager.getInstance().addFile(fileTb)
    }

    /**
     * 添加神经元
     */
    fun addNode(nodeTb: NodeTb) {
        OKRDataBase.getInstance().nodeDao().insert(nodeTb)
        AddJobManager.getInstance().addNode(nodeTb)
    }

}
