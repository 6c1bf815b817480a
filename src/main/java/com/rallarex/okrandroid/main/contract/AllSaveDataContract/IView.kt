package com.rallarex.okrandroid.main.contract.AllSaveDataContract

import android.content.Context
import com.rallarex.okrandroid.gantt.GanttView
import com.rallarex.okrandroid.main.bean.HomeBean
import mvp.BaseView

/**
 * Also extends GanttView, so the members marked override below are declared in BaseView or
 * GanttView.
 */
interface IView : BaseView, GanttView {

    override fun getContext(): Context

    override fun showLoadingProgress()

    override fun hideLoadingProgress()

    /**
     * 刷新首页数据
     */
    fun refreshHomeData()

    /**
     * 刷新首页所有数据
     */
    fun getHomeAllDataSuccess(homeBean: HomeBean?)

    /**
     * 新建思维导图成功
     */
    fun addMindNotesSuccess(mindUuid: String, mindTitle: String)

    /**
     * Redeclared as abstract, so each implementer must supply it.
     */
    override fun finishActivity()

    /**
     * 显示购买会员弹窗
     */
    fun showBuyVipDialog()
}
