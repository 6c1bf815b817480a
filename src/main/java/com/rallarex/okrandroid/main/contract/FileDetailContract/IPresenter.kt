package com.rallarex.okrandroid.main.contract.FileDetailContract

/**
 * Offers the same file delete and KR-link calls as the home presenters.
 */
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
