/*
 * Shows the stored mobile number, masked when it has at least 11 characters. The change button
 * calls IntentHelper.startLoginMode5.
 */
package com.rallarex.okrandroid.mine.activity

import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrmanagement.R
import app.util.AppPrefs
import app.util.AppUtils
import app.util.IntentHelper

class ChangePhoneActivity : BaseActivity() {
  override fun setContentViewId(): Int = R.layout.activity_changephone

  override fun initParams() {
    setTitle("更换手机号")
    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(id.toplayout_txt_title)).init()

    //当前手机号
    var currentPhone: String = AppPrefs.getUserMobile()
    // Values shorter than 11 characters, such as an empty or incomplete number, are shown as
    // stored. Masking applies only from 11 characters up.
    if (currentPhone.length < 11) {
      val text = "当前手机号：$currentPhone"
      findViewById<TextView>(id.cphone_txt_current_phone).setText(text)
    } else {
      val maskPhoneNumber: String = AppUtils.maskPhoneNumber(currentPhone)
      val text = "当前手机号：$maskPhoneNumber"
      findViewById<TextView>(id.cphone_txt_current_phone).setText(text)
    }

    //更换
    findViewById<TextView>(id.cphone_txt_change).setOnClickListener(View.OnClickListener { v: View? ->
      IntentHelper.startLoginMode5(this@ChangePhoneActivity)
    })
  }
}
