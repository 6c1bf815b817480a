package com.rallarex.okrandroid.mine.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.AppPrefs
import app.util.ImageSaver
import app.util.WeChatShare
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_invite_friend.*
import qrcode.QrCodeCreator

/**
 * 邀请好友: a poster with the user's invite code (the share token that user/invite_code takes) and
 * its QR code, shared to WeChat as an image or saved to the gallery.
 */
class InviteFriendActivity : BaseActivity() {
  override fun setContentViewId(): Int = R.layout.activity_invite_friend

  override fun initParams() {
    title_layout.onLeftClickCallBack { finish() }

    val inviteCode = AppPrefs.getUserToken()
    tv_name.text = AppPrefs.getUserNickname()
    tv_content.text = "邀请码：$inviteCode"
    // An empty text cannot be encoded, so the QR code waits for a code.
    if (!inviteCode.isNullOrEmpty()) {
      item_poster_img_ewm.setImageBitmap(
        QrCodeCreator.createQRCode(inviteCode, 600, BitmapFactory.decodeResource(resources, R.drawable.ic_tg_logo), 0.25f)
      )
    }

    share_wx.setOnClickListener { posterBitmap()?.let { WeChatShare.shareImage(this, true, it) } }
    share_friend.setOnClickListener { posterBitmap()?.let { WeChatShare.shareImage(this, false, it) } }
    save_local.setOnClickListener { posterBitmap()?.let { ImageSaver.saveImageChecked(this, it) } }
  }

  /** The poster as drawn on screen; null (with a toast) when there is no invite code yet. */
  private fun posterBitmap(): Bitmap? {
    if (AppPrefs.getUserToken().isNullOrEmpty()) {
      ToastManager.shortShow("邀请码获取失败，请重新登录")
      return null
    }
    return ImageSaver.captureView(share_zone, 0, 0, 0)
  }
}
