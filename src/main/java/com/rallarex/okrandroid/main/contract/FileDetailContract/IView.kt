package com.rallarex.okrandroid.main.contract.FileDetailContract

import android.content.Context
import mvp.BaseView

/**
 * deleteFileSuccess receives the deleted file's uuid rather than a list position.
 */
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
