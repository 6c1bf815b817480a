/*
 * Pairs the home data list view with its presenter, which creates mind notes and adds FileTb
 * records. Only getFileType answers directly, with an Int. Creation reports back through
 * addMindNotesSuccess, whose uuid and title may both be null.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.FileTb
import mvpview.BaseView

object HomeDataListContract {

    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 新建思维导图成功
         */
        fun addMindNotesSuccess(mindUuid: String?, mindTitle: String?)

        override fun finishActivity()

        fun showBuyVipDialog()
    }

    interface IPresenter {
        /**
         * 新建文档，吗，笔记，OKR
         */
        fun addMindNotes()

        /**
         * 添加资料文件
         */
        fun addFile(fileTb: FileTb)

        /**
         * 获取文件类型
         */
        fun getFileType(filePath: String): Int

    }
}
