package com.rallarex.okrandroid.mine.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppPrefs
import app.util.AppUtils
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.mine.adapter.BuyVipPriceAdapter
import com.rallarex.okrandroid.mine.adapter.ViewpagerAdapter
import com.rallarex.okrandroid.mine.adapter.VipCompareAdapter
import com.rallarex.okrandroid.mine.bean.BuyVipPriceBean
import com.rallarex.okrandroid.mine.bean.PayOrderBean
import com.rallarex.okrandroid.mine.bean.VipDescBean
import com.rallarex.okrandroid.mine.contract.BuyVIPContract
import com.rallarex.okrandroid.mine.presenter.BuyVIPPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_buyvip.*

/**
 * 购买VIP: price list, an order for the chosen plan, then WeChat Pay. The VIP state itself is only
 * ever taken from the server's user info; a finished payment just reloads it.
 */
class BuyVIPActivity : RxBaseActivity<BuyVIPPresenter>(), BuyVIPContract.IView {

    companion object {
        // Same app id as WXPayEntryActivity, which receives the pay result.
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        // WXPayEntryActivity broadcasts this action when a payType 1 payment succeeds.
        const val ACTION_VIP_BUY = "vipBuy"

        // AppPrefs pay type that makes WXPayEntryActivity answer with ACTION_VIP_BUY.
        private const val PAY_TYPE_VIP = 1
    }

    private var api: IWXAPI? = null
    private val priceAdapter = BuyVipPriceAdapter()

    private val vipBuyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppPrefs.setUserPayType(0)
            ToastManager.shortShow("支付成功")
            // The membership comes from the server's user info, never from this result.
            mPresenter?.userInfo()
            finish()
        }
    }

    override fun setContentViewId(): Int = R.layout.activity_buyvip

    override fun initParams() {
        title_layout.onLeftClickCallBack { finish() }
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)
        api?.registerApp(WX_APP_ID)
        val filter = IntentFilter(ACTION_VIP_BUY)
        // The broadcast comes from this app's own WXPayEntryActivity.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(vipBuyReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(vipBuyReceiver, filter)
        }

        buyvip_viewpager2.adapter = ViewpagerAdapter(vipDescList())
        buyvip_vip_compare_recycler.layoutManager = LinearLayoutManager(this)
        buyvip_vip_compare_recycler.isNestedScrollingEnabled = false
        buyvip_vip_compare_recycler.adapter = VipCompareAdapter(vipDescList())

        buyvip_recycler_price.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        buyvip_recycler_price.adapter = priceAdapter
        priceAdapter.setOnItemClickListener { _, _, position ->
            priceAdapter.data.forEachIndexed { index, bean -> bean.isChoosed = index == position }
            priceAdapter.notifyDataSetChanged()
            showGift(priceAdapter.data[position])
        }
        showGift(null)

        buyvip_txt_gobuy.setOnClickListener {
            val chosen = priceAdapter.data.firstOrNull { it.isChoosed }
            if (chosen == null) {
                ToastManager.shortShow("请选择会员套餐")
                return@setOnClickListener
            }
            if (AppUtils.isFastClick()) {
                mPresenter?.getPayOrderDatas(chosen.type ?: "")
            }
        }
        mPresenter?.getPTPPriceList()
    }

    /**
     * The member benefits, taken from the limits the app puts on non-VIP users. A null free text
     * shows the "not included" image in the compare list.
     */
    private fun vipDescList(): MutableList<VipDescBean> = mutableListOf(
        VipDescBean("无限目标", "会员可创建不限数量的目标", R.drawable.ic_empty_target, "1个"),
        VipDescBean("多个专注", "会员可同时设置多个专注", R.drawable.ic_empty_focus, "1个"),
        VipDescBean("无限笔记", "会员可创建不限数量的笔记", R.drawable.ic_notes_mind_map, "3篇"),
        VipDescBean("图片与文件", "会员上传图片、视频和文件不限总数", R.drawable.ic_upload_file, "10个"),
        VipDescBean("AI梦想海报", "根据梦想或目标由AI生成专属海报", R.drawable.ic_ai_dialog_icon, null),
        VipDescBean("月视图", "数据列表可切换为月视图", R.drawable.ic_calendar_month, null)
    )

    /** The chosen plan's gift; hidden when the plan has none. */
    private fun showGift(bean: BuyVipPriceBean?) {
        val visibility = if (bean?.gift_title.isNullOrEmpty()) View.GONE else View.VISIBLE
        buyvip_img_send_bg.visibility = visibility
        buyvip_img_send_title.visibility = visibility
        buyvip_img_send_content.visibility = visibility
        buyvip_img_send_title.text = bean?.gift_title
        buyvip_img_send_content.text = bean?.gift_content
    }

    override fun getPTPPriceListSuccess(priceModelList: MutableList<BuyVipPriceBean>?) {
        val list = priceModelList ?: mutableListOf()
        // The first plan starts chosen.
        list.forEachIndexed { index, bean -> bean.isChoosed = index == 0 }
        priceAdapter.setList(list)
        showGift(list.firstOrNull())
    }

    override fun getPayOrderDatasSuccess(payOrderModel: PayOrderBean?) {
        val order = payOrderModel ?: return
        val req = PayReq()
        req.appId = order.appid
        req.partnerId = order.mch_id
        req.prepayId = order.prepay_id
        req.packageValue = order.pg ?: "Sign=WXPay"
        req.nonceStr = order.nonce_str
        req.timeStamp = order.timestamp
        req.sign = order.sign
        AppPrefs.setUserPayType(PAY_TYPE_VIP)
        if (api?.sendReq(req) != true) {
            AppPrefs.setUserPayType(0)
            ToastManager.shortShow("无法打开微信支付，请确认已安装微信")
        }
    }

    override fun onDestroy() {
        unregisterReceiver(vipBuyReceiver)
        super.onDestroy()
    }
}
