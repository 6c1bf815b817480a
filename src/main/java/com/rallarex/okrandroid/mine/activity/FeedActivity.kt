package com.rallarex.okrandroid.mine.activity

import android.widget.TextView
import app.util.ImageSaver
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_feed.*

/**
 * 意见反馈: shows the feedback group's QR code and saves it to the gallery, like ContactUsActivity.
 * There is no feedback endpoint; the user joins the group to give feedback.
 */
class FeedActivity : BaseActivity() {
  override fun setContentViewId(): Int = R.layout.activity_feed

  override fun initParams() {
    setTitle("意见反馈")
    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(R.id.toplayout_txt_title)).init()

    feedback_txt_saveerweima.setOnClickListener {
      // The QR view is laid out by the time it can be tapped, so its bitmap has a size.
      ImageSaver.saveImageChecked(this@FeedActivity, ImageSaver.captureView(iv_kefu_img, 0, 0, 0))
    }
  }
}
