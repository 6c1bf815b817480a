package com.rallarex.okrandroid.main.contract.MineContract

/**
 * getOtherAppData results arrive as a nullable mutable list of AppUpdateBean.
 */
interface IPresenter {
    /**
     * 获取个人信息
     */
    fun getUserInfo()

    /**
     * 获取另一个APP数据
     */
    fun getOtherAppData()

}
