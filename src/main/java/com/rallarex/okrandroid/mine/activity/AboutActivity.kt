/*
 * Shows the about screen: a version label and two links, one to the user agreement and one to the
 * privacy statement, each opening an in-app web view with its own title.
 */
package com.rallarex.okrandroid.mine.activity

import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrmanagement.R
import app.util.IntentHelper

class AboutActivity : BaseActivity() {
  override fun setContentViewId(): Int = R.layout.activity_about

  override fun initParams() {
    setTitle("关于")
    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(id.toplayout_txt_title)).init()

    //version
    val versionName = "V1.1.5"
    // The version text is a literal written here, not read from the build, so it has to be edited
    // by hand for each release.
    findViewById<TextView>(id.about_txt_version).text = versionName

    findViewById<TextView>(id.setting_linear_useragreement).setOnClickListener(View.OnClickListener { v: View? ->
      IntentHelper.openWebView(this@AboutActivity, "用户声明", "https://www.vendor.example/app-vip.html")
    })
    findViewById<TextView>(id.setting_linear_privacystatement).setOnClickListener(View.OnClickListener { v: View? ->
      IntentHelper.openWebView(this@AboutActivity, "隐私协议", "https://www.vendor.example/app-privacy.html")
    })
  }
}
