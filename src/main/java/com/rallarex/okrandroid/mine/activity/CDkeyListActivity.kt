/*
 * Lists codes in one of two modes, chosen by the isCdkeyed extra. In the second mode the list is
 * filtered by a passed type and a count label is shown. initParams reads the extras, sets up the
 * recycler and then asks the presenter for data. getCDkeyListDataByTypeSuccess fills the adapter
 * and the count. Tapping a row's copy button puts that row's code on the clipboard.
 */
package com.rallarex.okrandroid.mine.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.mine.adapter.MyCDkeyAdapter
import com.rallarex.okrandroid.mine.bean.MyCDkeyBean
import com.rallarex.okrandroid.mine.contract.CdkeyContract.IView
import com.rallarex.okrandroid.mine.presenter.CdkeyPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R

class CDkeyListActivity : RxBaseActivity<CdkeyPresenter?>(), IView {
  var isCdkeyed: Boolean = false
  var cdkeyAdapter: MyCDkeyAdapter = MyCDkeyAdapter(2)
  var cdkeyType: String = ""

  override fun setContentViewId(): Int = R.layout.activity_mycdkey

  /**
   * This runs before the presenter request so that the adapter, empty view and child click are in
   * place when data arrives. The empty view shows whenever the list is empty.
   */
  private fun initRecycelr() {
    val emptyView: View = getLayoutInflater().inflate(R.layout.empty_layout, null)
    (emptyView.findViewById<View?>(R.id.empty_img) as ImageView).setImageResource(R.drawable.ic_empty_mycdkey)
    (emptyView.findViewById<View?>(R.id.empty_content) as TextView).setText("暂无兑换码")
    findViewById<RecyclerView>(id.mycdkey_recycler).setLayoutManager(LinearLayoutManager(this))
    findViewById<RecyclerView>(id.mycdkey_recycler).setAdapter(cdkeyAdapter)
    cdkeyAdapter.setEmptyView(emptyView)

    // The adapter only delivers child clicks for ids registered here, and the listener below acts
    // on this one id only.
    cdkeyAdapter.addChildClickViewIds(R.id.item_mycdkey_txt_copycode)
    cdkeyAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.getId() == R.id.item_mycdkey_txt_copycode) {
          val data: MutableList<MyCDkeyBean> = cdkeyAdapter.data

          // position indexes the adapter's current data, so the copied code is the one shown in
          // that row.
          val code = data.get(position).code.toString()
          val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
          val clip: ClipData = ClipData.newPlainText("Label", code)
          clipboard.setPrimaryClip(clip)
          ToastManager.shortShow("已复制到剪切板")
        }
      }
    })
  }

  override fun getCDkeyListDataByTypeSuccess(cDkeyModelList: MutableList<MyCDkeyBean>?) {
    val size: Int? = cDkeyModelList?.size
    cdkeyAdapter.setList(cDkeyModelList)
    // The size is read before setList and written as text. The label is only visible in the mode
    // where initParams reveals it.
    findViewById<TextView>(id.cdkey_code_count).setText(size.toString() + "")
  }

  override fun initParams() {
    ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<TextView>(id.toplayout_txt_title)).init()
    isCdkeyed = getIntent().getBooleanExtra("isCdkeyed", false)

    val pageTitle: String? = getIntent().getStringExtra("pageTitle")
    // A missing extra becomes an empty string, so the field stays non-null.
    cdkeyType = getIntent().getStringExtra("cdkeyType") ?: ""
    setTitle(pageTitle)
    initRecycelr()
    // When isCdkeyed is set, the request sends "1" with an empty type. Otherwise it sends "0" with
    // the passed type and reveals the count label.
    if (isCdkeyed) {
      mPresenter!!.getCDkeyListDataByType("1", "")
    } else {
      mPresenter!!.getCDkeyListDataByType("0", cdkeyType)
      findViewById<TextView>(id.cdkey_code_count).setVisibility(View.VISIBLE)
    }
  }

  override fun getMyCDkeyTypeDataSuccess(cDkeyTypeModelList: MutableList<MyCDkeyBean>?) {
    super<IView>.getMyCDkeyTypeDataSuccess(cDkeyTypeModelList)
  }

  override fun usedCDkeySuccess() {
    super<IView>.usedCDkeySuccess()
  }
}
