/*
 * Lets the user redeem a code. The redeem button stays disabled and half transparent until the
 * input holds text. A click hands the text to the presenter, and the presenter's success callback
 * clears the input and shows a toast. A separate link opens the user's own code list. The two
 * other callbacks from the shared contract are passed straight to the interface defaults.
 */
package com.rallarex.okrandroid.mine.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.mine.bean.MyCDkeyBean
import com.rallarex.okrandroid.mine.contract.CdkeyContract.IView
import com.rallarex.okrandroid.mine.presenter.CdkeyPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R

class CDkeyActivity : RxBaseActivity<CdkeyPresenter?>(), IView {
  override fun setContentViewId(): Int = R.layout.activity_cdkey

  override fun initParams() {
    setTitle("兑换码")
    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(id.toplayout_txt_title)).init()
    // The button starts disabled because the input is empty at launch. From then on,
    // afterTextChanged keeps the enabled state and the alpha in step with the text.
    findViewById<TextView>(id.cdkey_btn_cdkey).setEnabled(false)
    findViewById<TextView>(id.cdkey_btn_cdkey).setAlpha(0.5f)
    findViewById<EditText>(id.cdkey_edt_cdkeycontent).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(editable: Editable) {
        if (editable.length > 0) {
          findViewById<TextView>(id.cdkey_btn_cdkey).setEnabled(true)
          findViewById<TextView>(id.cdkey_btn_cdkey).setAlpha(1f)
        } else {
          findViewById<TextView>(id.cdkey_btn_cdkey).setEnabled(false)
          findViewById<TextView>(id.cdkey_btn_cdkey).setAlpha(0.5f)
        }
      }
    })

    //兑换
    findViewById<TextView>(id.cdkey_btn_cdkey).setOnClickListener(View.OnClickListener { v: View? ->
      val editable: Editable = findViewById<EditText>(id.cdkey_edt_cdkeycontent).getText()
      // The length is checked again on click. If the presenter is still null, the click does
      // nothing.
      if (editable.length > 0) {
        if (mPresenter != null) {
          mPresenter!!.usedCDkey(findViewById<EditText>(id.cdkey_edt_cdkeycontent).getText().toString())
        }
      }
    })

    findViewById<TextView>(id.cdkey_txt_mycdkey).setOnClickListener(View.OnClickListener { v: View? ->
      startActivity(Intent(this@CDkeyActivity, MyCDkeyActivity::class.java))
    })
  }

  override fun usedCDkeySuccess() {
    // Clearing the text fires the watcher above, which disables the button again until a new code
    // is typed.
    findViewById<EditText>(id.cdkey_edt_cdkeycontent).setText("")
    ToastManager.shortShow("兑换成功!")
  }

  /**
   * This screen does not use this callback, so only the contract's default runs.
   */
  override fun getCDkeyListDataByTypeSuccess(cDkeyModelList: MutableList<MyCDkeyBean>?) {
    super<IView>.getCDkeyListDataByTypeSuccess(cDkeyModelList)
  }

  override fun getMyCDkeyTypeDataSuccess(cDkeyTypeModelList: MutableList<MyCDkeyBean>?) {
    super<IView>.getMyCDkeyTypeDataSuccess(cDkeyTypeModelList)
  }
}
