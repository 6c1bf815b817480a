package com.rallarex.okrandroid.main.contract.MainContract

/**
 * Each call has a matching success callback in IView, except uploadJobFailDate, which has none.
 */
interface IPresenter {

    /**
     * 获取app是否有新版本
     */
    fun getAppUpdate()

    /**
     * 获取个人信息
     */
    fun getUserInfo()

    /**
     * 回传发送失败的待办数据
     */
    fun uploadJobFailDate()

    /**
     * 拉取数据
     */
    fun pullTodoDbDate()
}
