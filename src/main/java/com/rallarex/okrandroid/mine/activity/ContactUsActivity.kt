/*
 * Shows a contact image and lets the user save it. The save button renders the image view into a
 * bitmap and hands it to ImageSaver.saveImageChecked.
 */
package com.rallarex.okrandroid.mine.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrmanagement.R
import app.util.ImageSaver

class ContactUsActivity : BaseActivity() {
  override fun setContentViewId(): Int {
    return R.layout.activity_contactus
  }

  override fun initParams() {
    setTitle("联系我们")
    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(id.toplayout_txt_title)).init()

    findViewById<TextView>(id.feedback_txt_saveerweima).setOnClickListener(View.OnClickListener { v: View? ->
      val bitmap: Bitmap = ImageSaver.captureView(findViewById<ImageView>(id.iv_kefu_img), 0, 0, 0)

      // The bitmap is captured at click time, so it holds whatever the image view is showing at
      // that moment.
      ImageSaver.saveImageChecked(this@ContactUsActivity, bitmap)
    })
  }
}
