/*
 * Account screen that fills the avatar, nickname, phone, WeChat binding label and VIP end date
 * from AppPrefs. It wires actions for avatar upload, phone change, WeChat binding, account
 * cancellation and logout. WeChat binding takes two steps: the click sets isClickWX and sends an
 * auth request, and the next onResume reads the stored login code and asks the presenter to bind
 * it. The back arrow and the back key both go through updateName, so the activity closes only once
 * the presenter reports success or failure.
 */
package com.rallarex.okrandroid.mine.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.mine.contract.UserInfoContract
import com.rallarex.okrandroid.mine.presenter.UserInfoPresenter
import com.rallarex.okrmanagement.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import photo.PhotoPickerDialog
import app.util.AppPrefs
import app.util.AppUtils
import kotlinx.android.synthetic.main.activity_userinfo.*

class UserInfoActivity : RxBaseActivity<UserInfoPresenter>(), UserInfoContract.IView {
    override fun setContentViewId(): Int {
        return R.layout.activity_userinfo
    }

    private var photoDialog: PhotoPickerDialog? = null
    private var api: IWXAPI? = null
    // True only between sending the WeChat auth request and the next onResume, so binding is
    // attempted once per click.
    var isClickWX = false

    override fun initParams() {
        setTitle("账户")
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById(id.toplayout_txt_title) as TextView).init()
        // The API must be created and the app registered before sendReq is called from the WeChat
        // row.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        api?.registerApp("WECHAT_APP_ID_PLACEHOLDER")

        Glide.with(this).load(AppPrefs.getUserHeadImg()).into(userinfo_img_head)
        userinfo_txt_nickname.setText(AppPrefs.getUserNickname())
        val phoneNumber = AppPrefs.getUserMobile()
        // Numbers shorter than 11 characters are shown as stored; longer ones go through
        // maskPhoneNumber.
        if (phoneNumber.length < 11) {
            userinfo_txt_mobilenum.text = phoneNumber
        } else {
            userinfo_txt_mobilenum.text = AppUtils.maskPhoneNumber(phoneNumber)
        }
        if (AppPrefs.getUserIsBindWx() == 0) {
            userinfo_txt_isbindwx.text = "绑定"
            userinfo_txt_isbindwx.setTextColor(resources.getColor(R.color.colorTheme))
        } else
            userinfo_txt_isbindwx.text = "已绑定"
        //Set VIP ExpireDate
        userinfo_txt_uid.text = AppPrefs.getUserVipEndDate().substring(0, 10)

        photoDialog = PhotoPickerDialog(this, this)
        // The callback switches to the UI thread before using the result. Only the first returned
        // path is used, and it is saved to AppPrefs before the upload request.
        photoDialog?.setCallback(object : PhotoPickerDialog.UploadCallback {
            override fun onFile(mPhoto: MutableList<String>) {
                runOnUiThread {
                    AppPrefs.setUserHeadImg(mPhoto[0])
                    mPresenter?.changeHead(mPhoto[0])
                }
            }
        })

        findViewById<ImageView>(id.toplayout_img_back).setOnClickListener {
            updateName()
        }
        userinfo_img_head.setOnClickListener {
            photoDialog?.show()
            photoDialog?.setSelectionMode(1)
        }
        userinfo_group_mobilenum.setOnClickListener {
            startActivity(Intent(this, ChangePhoneActivity::class.java))
        }
        userinfo_group_wx.setOnClickListener {
            isClickWX = true
            api?.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "test_login" })
        }
        userinfo_txt_cancellation.setOnClickListener {
            startActivity(Intent(this, CancellationActivity::class.java))
        }
        userinfo_txt_logout.setOnClickListener {
            mPresenter.logout()
            // Prefs are cleared and the app restarted right after the logout request, without
            // waiting for its result.
            AppPrefs.logoutAndRestart(this)
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshed here so a number changed in ChangePhoneActivity shows on return.
        val phoneNumber = AppPrefs.getUserMobile()
        if (phoneNumber.length < 11) {
            userinfo_txt_mobilenum.text = phoneNumber
        } else {
            userinfo_txt_mobilenum.text = AppUtils.maskPhoneNumber(phoneNumber)
        }
        if (isClickWX) {
            isClickWX = false
            val wxCode = AppPrefs.getWxLoginCode()
            // bindWX runs only when a non-empty code has been stored.
            if ("" != wxCode) {
                mPresenter.bindWX(wxCode)
            }
        }
    }

    // An empty nickname shows a toast and closes without saving. Otherwise the screen stays open
    // until changeNickNameSuccess or failtue calls finish.
    private fun updateName() {
        if (userinfo_txt_nickname.text.isEmpty()) {
            Toast.makeText(this, "用户名不能为空，请重新设置", Toast.LENGTH_LONG).show()
            finish()
        } else {
            mPresenter?.changeNickName(userinfo_txt_nickname.text.toString())
        }
    }

    override fun changeHeadSuccess(imgUrl: String) {
        Glide.with(this).load(imgUrl).into(userinfo_img_head)
    }

    override fun changeNickNameSuccess() {
        finish()
    }

    override fun bindWXSuccess() {
    }


    override fun failtue() {
        finish()
    }

    // super is not called, so the back key always goes through updateName instead of closing
    // directly.
    override fun onBackPressed() {
        updateName()
    }

}
