/*
 * Pairs the VIP purchase view with its presenter: the presenter requests the price list, order
 * data for a type and user info, and returns the first two through the view's nullable success
 * callbacks.
 */
package com.rallarex.okrandroid.mine.contract

import android.content.Context
import com.rallarex.okrandroid.mine.bean.BuyVipPriceBean
import com.rallarex.okrandroid.mine.bean.PayOrderBean
import mvpview.BaseView

/**
 * 购买VIP
 */
interface BuyVIPContract {
    interface IView : BaseView {
        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun getPTPPriceListSuccess(priceModelList: MutableList<BuyVipPriceBean>?)

        fun getPayOrderDatasSuccess(payOrderModel: PayOrderBean?)
        fun getContext(): Context
    }

    interface IPresenter {
        fun getPayOrderDatas(type: String)

        /**
         * 获取价格列表
         */
        fun getPTPPriceList()

        fun userInfo()
    }
}
