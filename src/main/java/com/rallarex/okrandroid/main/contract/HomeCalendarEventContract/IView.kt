package com.rallarex.okrandroid.main.contract.HomeCalendarEventContract

import android.content.Context
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import mvp.BaseView

/**
 * getCalendarEventListSuccess may receive null. refreshList asks the view to reload instead of
 * passing data.
 */
interface IView : BaseView {

    fun getContext(): Context

    fun showLoadingProgress()

    fun hideLoadingProgress()

    /**
     * 获取数据成功
     */
    fun getCalendarEventListSuccess(list: List<CalendarEventBean>?)

    override fun finishActivity()

    /**
     * 刷新列表
     */
    fun refreshList()
}
