/*
 * Account cancellation screen. The back arrow is hidden, so the user leaves through the explicit
 * back button or by confirming. Confirming opens a dialog, and the dialog's onCover callback sends
 * a signed request through the presenter. Success closes the screen.
 */
package com.rallarex.okrandroid.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.mine.contract.CancellationContact.IView
import com.rallarex.okrandroid.mine.dialog.CancellationDialog
import com.rallarex.okrandroid.mine.presenter.CancellationPresenter
import com.rallarex.okrmanagement.R
import org.joda.time.DateTime
import app.util.AppPrefs
import app.util.AppUtils

class CancellationActivity : RxBaseActivity<CancellationPresenter?>(), IView {
  override fun setContentViewId(): Int = R.layout.activity_cancellation

  override fun initParams() {
    setTitle("注销账户")
    findViewById<ImageView>(id.toplayout_img_back).setVisibility(View.GONE)

    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(id.toplayout_txt_title)).init()

    // One dialog instance is built up front and shown again on each confirm tap.
    val dialog = CancellationDialog(this)

    dialog.setOnSelectListener(object : CancellationDialog.onItemClickListener {
      override fun onCover() {
        val milli = DateTime.now().getMillis()
        val timeTemp = milli.toString() + ""
        // request signature over user id, session id, salt and timestamp
        val md5Params = AppPrefs.getUserId() + AppPrefs.getUserSessionId() + "SIGN_SALT_PLACEHOLDER" + timeTemp
        // The timestamp string hashed here is the same one sent with the sign. Both come from this
        // single call, so the pair always matches.
        val sign: String = AppUtils.md5InSecret(md5Params)
        mPresenter?.destoryUserInfo(timeTemp, sign)
      }
    })

    //再看看
    findViewById<TextView>(id.tv_back).setOnClickListener(View.OnClickListener { v: View? -> finish() })

    //确认注销
    findViewById<TextView>(id.tv_confirm).setOnClickListener(View.OnClickListener { v: View? ->
      run {

        dialog.show()
      }
    })
  }

  override fun destoryUserInfoSuccess() {
    finish()
  }
}
