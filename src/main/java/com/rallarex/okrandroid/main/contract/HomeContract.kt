package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.gantt.GanttView
import com.rallarex.okrandroid.main.bean.HomeBean
import mvpview.BaseView
import android.app.Activity
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.TodoTb

interface HomeContract {
    interface IView : BaseView, GanttView {

        /**
         * HomeTaskContract declares these three without override, so BaseView cannot declare them
         * and here they override GanttView's members. Redeclaring them without a body keeps them
         * abstract for every implementer.
         */
        override fun getContext(): Context

        override fun showLoadingProgress()

        override fun hideLoadingProgress()

        /**
         * 刷新首页数据
         */
        fun refreshHomeData()

        /**
         * 获取首页大部分数据
         */
        fun getHomeDataSuccess(homeBean: HomeBean?)

        /**
         * 新建思维导图成功
         */
        fun addMindNotesSuccess(mindUuid: String, mindTitle: String)

        override fun finishActivity()

        /**
         * 获取专注记时
         */
        fun getFocusDataSuccess(list: List<FocusListBean>?)

        fun showBuyVipDialog()
    }

    /**
     * searchContent defaults to null, and an overriding implementation cannot change that default,
     * so every caller through this interface gets null when it omits it.
     */
    interface IPresenter {
        /**
         * 获取首页目标，吗，日程，计划，笔记等所有数据
         */
        fun getHomeData(searchContent: String? = null)

        /**
         * 获取专注记时
         */
        fun getHomeFocusData()

        /**
         * 新建文档，吗，笔记，OKR
         */
        fun addMindNotes()

        /**
         * 上传视频
         */
        fun uploadVideo(activity: Activity?)

        /**
         * 添加资料文件
         */
        fun addFile(fileTb: FileTb)

        /**
         * 获取文件类型
         */
        fun getFileType(filePath: String): Int

        /**
         * 删除资料文件
         */
        fun deleteFile(fileUuid: String)

        /**
         * 将资料和kr关联
         */
        fun updateFileKr(fileUUid: String, krUUid: String)

        /**
         * 删除待办事项
         */
        fun deleteTask(taskUuid: String)

        /**
         * 将待办事项与kr关联
         */
        fun updateTaskKr(taskUUid: String, krUUid: String)

        /**
         * 更新待办是否完成
         */
        fun updateEventFinish(todoTb: TodoTb, position: Int)

        /**
         * 删除日历事件
         */
        fun deleteCalendarEvent(eventUuid: String)

        /**
         * 将日历事件与kr关联
         */
        fun updateCalendarEventKr(eventUuid: String, krUUid: String)
    }
}
