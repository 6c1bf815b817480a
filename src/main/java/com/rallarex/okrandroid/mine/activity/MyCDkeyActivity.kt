/*
 * Shows the user's redeem codes grouped by type, with the sum of all codes in a header counter.
 * initParams sets up the title bar, the list and a link to the redeemed-codes page, then asks the
 * presenter for the type data. When the presenter calls getMyCDkeyTypeDataSuccess, the list is
 * filled and the counter updated. Both the link and a row tap open CDkeyListActivity, told apart
 * by the isCdkeyed extra.
 */
package com.rallarex.okrandroid.mine.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.mine.adapter.MyCDkeyAdapter
import com.rallarex.okrandroid.mine.bean.MyCDkeyBean
import com.rallarex.okrandroid.mine.contract.CdkeyContract
import com.rallarex.okrandroid.mine.presenter.CdkeyPresenter
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_mycdkey.*

class MyCDkeyActivity : RxBaseActivity<CdkeyPresenter>(), CdkeyContract.IView {
    override fun setContentViewId(): Int {
        return R.layout.activity_mycdkey
    }

    // Built when the activity is constructed with argument 1, then shared by initRecycelr and the
    // success callback.
    var cdkeyAdapter = MyCDkeyAdapter(1)

    override fun initParams() {
        setTitle("我的兑换码")
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById(id.toplayout_txt_title) as TextView).init()
        cdkey_code_count.visibility = View.VISIBLE

        // Runs before the presenter request so the adapter and its empty view are attached before
        // any data can arrive.
        initRecycelr()

        mycdkey_txt_cdkeyed.visibility = View.VISIBLE
        mycdkey_txt_cdkeyed.setOnClickListener {
            val intent = Intent(this, CDkeyListActivity::class.java)
            intent.putExtra("isCdkeyed", true)
            intent.putExtra("pageTitle", "已兑换")
            startActivity(intent)
        }

        // If mPresenter is null, no request is made and the list keeps showing its empty view.
        mPresenter?.getMyCDkeyTypeData()
    }

    private fun initRecycelr() {
        val view = layoutInflater.inflate(R.layout.empty_layout, null)
        val imgEmpty: ImageView = view.findViewById(R.id.empty_img)
        val txtEmpty: TextView = view.findViewById(R.id.empty_content)
        imgEmpty.setImageResource(R.drawable.ic_empty_mycdkey)
        txtEmpty.text = "暂无兑换码"
        mycdkey_recycler.layoutManager = LinearLayoutManager(this)
        mycdkey_recycler.adapter = cdkeyAdapter
        cdkeyAdapter.setEmptyView(view)
        cdkeyAdapter.addChildClickViewIds(R.id.item_mycdkey_txt_copycode)
        // A row tap opens the unredeemed list for that row's type, passing the type name as the
        // page title and the type as a string.
        cdkeyAdapter.setOnItemClickListener { _, _, i ->
            val mMyCDkeyBean: MyCDkeyBean = cdkeyAdapter.data[i] as MyCDkeyBean
            val intentChoose = Intent(this, CDkeyListActivity::class.java)
            intentChoose.putExtra("isCdkeyed", false)
            intentChoose.putExtra("pageTitle", mMyCDkeyBean.type_name)
            intentChoose.putExtra("cdkeyType", mMyCDkeyBean.type.toString())
            startActivity(intentChoose)
        }
    }

    override fun getMyCDkeyTypeDataSuccess(cDkeyModelList: MutableList<MyCDkeyBean>?) {
        cdkeyAdapter.setList(cDkeyModelList)
        var cdkeyCount = 0
        if (cDkeyModelList != null) {
            for (item: MyCDkeyBean in cDkeyModelList) {
                // Each total is a string, and a null total counts as zero: totals "3", null and
                // "2" give 5. toInt needs every non-null total to be a decimal integer string.
                cdkeyCount += (item.total ?: "0").toInt()
            }
        }
        cdkey_code_count.text = cdkeyCount.toString()
    }

}
