/*
 * Lists the KRs of one target and hands the chosen one back to the caller. initParams asks the
 * presenter to load KRs for the target uuid from the intent, and the presenter passes them to
 * bindKrList. bindKrList builds the adapter and preselects the row that matches the KR uuid passed
 * in. Tapping the title's right text returns the checked KRTb and finishes.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.kr.adapter.BelongKrListAdapter
import com.rallarex.okrandroid.kr.presenter.KrListPresenter
import com.rallarex.okrandroid.main.contract.KrListContact
import com.rallarex.okrandroid.myview.HomeTitleLayout

class KrListActivity : RxBaseActivity<KrListPresenter>(), KrListContact.IView {

    companion object {
        const val KEY_TARGET_UUID = "key_target_uuid"
        const val KEY_CHECK_KR_UUID = "key_check_kr_uuid"
        const val KEY_CHECK_TARGET = "key_check_target"
        const val KEY_CHECK_KR = "key_check_kr"

        /**
         * Started for a result, so the caller receives KEY_CHECK_KR under its requestCode.
         */
        fun startKrListActivity(activity: Activity?, targetUUID: String, krUUID: String, requestCode: Int) {
            val intent = Intent(activity, KrListActivity::class.java)
            intent.putExtra(KEY_TARGET_UUID, targetUUID)
            intent.putExtra(KEY_CHECK_KR_UUID, krUUID)
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    override fun initParams() {
        val targetUUID = intent.getStringExtra(KEY_TARGET_UUID)
        // Without a target uuid no load is requested and the list stays empty.
        if (targetUUID != null) {
            mPresenter.getKrList(targetUUID)
        }

        findViewById<HomeTitleLayout>(R.id.title_layout)!!.goBackCallBack {
            finish()
        }

        findViewById<HomeTitleLayout>(R.id.title_layout)!!.onRightTextViewClickCallBack {
            val krAdapter = findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as BelongKrListAdapter
            // getOrNull turns an out-of-range checkPosition into a no-op, so the click returns
            // without finishing.
            val checkKr = krAdapter.data.getOrNull(krAdapter.checkPosition) ?: return@onRightTextViewClickCallBack
            // Returns result code 8738 with the checked KRTb under KEY_CHECK_KR.
            setResult(8738, Intent().putExtra(KEY_CHECK_KR, checkKr))
            finish()
        }
    }

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_kr_list
    }

    override fun bindKrList(krTbMutableList: MutableList<KRTb>) {
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(this)
        val adapter = BelongKrListAdapter()
        // Preselects the first KR whose uuid equals the one passed in. If none matches,
        // checkPosition keeps the adapter's default.
        for (index in 0 until krTbMutableList.size) {
            if (krTbMutableList[index].kr_uuid == intent.getStringExtra(KEY_CHECK_KR_UUID)) {
                adapter.checkPosition = index
                break
            }
        }
        adapter.setList(krTbMutableList)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
    }
}
