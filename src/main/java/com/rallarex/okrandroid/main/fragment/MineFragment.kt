/*
 * Shows the user's profile page: avatar, nickname, VIP state and links to account screens.
 * refreshUserState always draws from values cached in AppPrefs, so initParams can show them at
 * once. The presenter's getUserInfo result is saved back into AppPrefs before the same redraw
 * runs. When AppPrefs reports audit status, the fragment also loads a list of other apps, which
 * open by their download URL, and shows the feed entry.
 */
package com.rallarex.okrandroid.main.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.activity.LabelListActivity
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.main.adapter.OtherAppAdapter
import com.rallarex.okrandroid.main.bean.AppUpdateBean
import com.rallarex.okrandroid.main.contract.MineContract.IView
import com.rallarex.okrandroid.main.presenter.MinePresenter
import com.rallarex.okrandroid.mine.activity.AboutActivity
import com.rallarex.okrandroid.mine.activity.BuyVIPActivity
import com.rallarex.okrandroid.mine.activity.CDkeyActivity
import com.rallarex.okrandroid.mine.activity.ContactUsActivity
import com.rallarex.okrandroid.mine.activity.FeedActivity
import com.rallarex.okrandroid.mine.activity.InviteFriendActivity
import com.rallarex.okrandroid.mine.activity.UserInfoActivity
import com.rallarex.okrmanagement.R
import app.util.AppPrefs
import com.bumptech.glide.request.RequestOptions
import imagetransform.HeaderImageTransform
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : RxBaseFragment<MinePresenter>(),
        IView {
    // Filled only when the audit-status branch in initView sets up its recycler and asks the
    // presenter for data.
    private val otherAppAdapter = OtherAppAdapter()
    override fun setLayoutId(): Int {
        return R.layout.fragment_mine
    }

    // Everything shown here is read from AppPrefs, never from a network reply directly.
    private fun refreshUserState() {
        Glide.with(this)
                .load(AppPrefs.getUserHeadImg())
                .apply(RequestOptions.bitmapTransform(HeaderImageTransform()))
                .into(mine_user_header)
        // VIP state 0 hides the badge and shows the ordinary label, 4 shows the lifetime badge,
        // and any other value shows the regular badge with the stored end date.
        when {
            AppPrefs.getUserVipState() == 0 -> {
                mine_img_vip_state.visibility = View.GONE
                mine_vip_end_date.text = "普通会员"
            }
            AppPrefs.getUserVipState() == 4 -> {
                mine_img_vip_state.visibility = View.VISIBLE
                mine_img_vip_state.setImageResource(R.drawable.ic_mine_vip_life)
                mine_vip_end_date.text = "终身会员，有效期至永久"
            }
            else -> {
                mine_img_vip_state.visibility = View.VISIBLE
                mine_img_vip_state.setImageResource(R.drawable.ic_mine_vip)
                mine_vip_end_date.text = "有效期至" + AppPrefs.getUserVipEndDate()
            }
        }

        mine_user_name.text = AppPrefs.getUserNickname()
    }

    override fun getUserInfoSuccess(model: LoginModel?) {
        // Saved before the redraw, because refreshUserState reads only from AppPrefs.
        AppPrefs.saveUserInfo(model?.userinfo)
        refreshUserState()
    }

    override fun initView(view: View?) {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(mine_group).init()
        // The feed entry is made visible only in this branch; otherwise it keeps the visibility
        // the layout gives it.
        if (AppPrefs.isUserAuditStatus()) {
            mine_other_app_recycler.layoutManager = LinearLayoutManager(context)
            mine_other_app_recycler.adapter = otherAppAdapter
            mPresenter?.getOtherAppData()
            otherAppAdapter.setOnItemClickListener { _, _, position ->
                val uri = Uri.parse(otherAppAdapter.data.get(position).download_url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            mine_feed.visibility = View.VISIBLE
        }

        mine_user_header.setOnClickListener {
            startActivity(Intent(activity, UserInfoActivity::class.java))
        }
        mine_buy_vip_bg.setOnClickListener {
            startActivity(Intent(activity, BuyVIPActivity::class.java))
        }
        mine_poster.setOnClickListener {
            startActivity(Intent(activity, InviteFriendActivity::class.java))
        }
        mine_cdkey.setOnClickListener {
            startActivity(Intent(activity, CDkeyActivity::class.java))
        }
        mine_feed.setOnClickListener {
            startActivity(Intent(activity, FeedActivity::class.java))
        }
        mine_contact_us.setOnClickListener {
            startActivity(Intent(activity, ContactUsActivity::class.java))
        }
        mine_about.setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }
        tv_tag.setOnClickListener {
            activity?.let { it1 -> LabelListActivity.start(it1) }
        }
    }

    override fun onResume() {
        super.onResume()
        // User info is fetched only while the fragment is visible, so a hidden fragment makes no
        // request on resume.
        if (isVisible) {
            mPresenter?.getUserInfo()
        }
    }

    override fun getOtherAppDataSuccess(models: List<AppUpdateBean>?) {
        // A null reply is ignored, and the adapter keeps its previous list.
        models?.let {
            otherAppAdapter.setList(models)
        }
    }

    override fun initParams() {
        // Draws the cached values straight away, before getUserInfo returns fresh data.
        refreshUserState()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
