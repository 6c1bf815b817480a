/*
 * Joins the floating-widget group picker's view and presenter: the presenter loads the target list
 * and hands it, possibly null, to bindTargetList.
 */
package com.rallarex.okrandroid.mine.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.TargetTb
import mvpview.BaseView

/**
 * 选择悬浮窗分组
 */
interface SelectWidgetTargetContact {
    interface IView : BaseView {
        fun showLoadingProgress()
        fun hideLoadingProgress()
        fun bindTargetList(targetList: MutableList<TargetTb>? )
        fun getContext(): Context
    }

    interface IPresenter {
        fun getTargetList()
    }
}
