package com.rallarex.okrandroid.main.contract.HomeContract

import android.content.Context
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.gantt.GanttView
import com.rallarex.okrandroid.main.bean.HomeBean
import mvp.BaseView

/**
 * Also extends GanttView, so the overridden members below come from BaseView or GanttView.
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

    /**
     * Declared without override, so neither BaseView nor GanttView has a member with this
     * signature.
     */
    fun showBuyVipDialog()
}
