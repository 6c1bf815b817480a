/*
 * The presenter deletes a file or links it to a kr, and only deletion has a view callback, which
 * receives the file's uuid.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import mvpview.BaseView

interface FileDetailContract {
    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * 删除资料文件成功
         */
        fun deleteFileSuccess(fileUUid: String)

        override fun finishActivity()
    }

    interface IPresenter {
        /**
         * 删除资料文件
         */
        fun deleteFile(fileUUid: String)

        /**
         * 将资料和kr关联
         */
        fun updateFileKr(fileUUid: String, krUUid: String)
    }
}
