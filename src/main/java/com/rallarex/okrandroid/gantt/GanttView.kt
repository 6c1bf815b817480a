/*
 * Screen contract for the Gantt page. GanttPresenter calls makeGanttView with the built items and
 * a date range in which either date may be null.
 */
package com.rallarex.okrandroid.gantt

import android.content.Context
import com.rallarex.okrandroid.bean.GanttChartBean
import mvpview.BaseView

interface GanttView: BaseView {

    // 展示进度条
    fun showLoadingProgress()
    // 隐藏进度条
    fun hideLoadingProgress()

    fun makeGanttView(data: ArrayList<GanttChartBean.GanttMenuItem>?, startDate:String?, endDate:String?)
    // 获取上下文对象
    fun getContext(): Context
    // 结束当前界面
    override fun finishActivity()
}
