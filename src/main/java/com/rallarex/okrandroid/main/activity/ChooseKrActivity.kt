/*
 * Lets the user pick one KR of a target and returns it to the calling activity. start() launches
 * the screen for a result, passing an optional target uuid. initParams reads that uuid and asks
 * the presenter for the KR list, which comes back through bindKrList into krAdapter. A row tap
 * records the chosen KRTb and marks it in the adapter. The right title text then returns that KRTb
 * under KEY_KR with RESULT_OK, or shows a toast if nothing is chosen. The back button finishes
 * without setting a result.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.main.adapter.ChooseKrAdapter
import com.rallarex.okrandroid.main.contract.ChooseTaskKrContact
import com.rallarex.okrandroid.main.presenter.ChooseTaskKrPresenter
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.tool.ToastManager

/**
 * 选择目标的kr，任务或者习惯
 */
class ChooseKrActivity : RxBaseActivity<ChooseTaskKrPresenter>(), ChooseTaskKrContact.IView {
    companion object {
        const val KEY_TARGET_UUID = "key_target_uuid"
        const val KEY_KR = "key_KR"
        /**
         * The caller must match requestCode, 444 by default, in its result handling; with a null
         * activity nothing is launched, and a null targetId is read back as an empty string.
         */
        fun start(activity: Activity?, targetId: String? = null, requestCode: Int = 444) {
            val intent = Intent(activity, ChooseKrActivity::class.java)
            intent.putExtra(KEY_TARGET_UUID, targetId)
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Stays empty when no target uuid was passed, and is still sent to getKrList.
     */
    private var chooseTargetId = ""
    private val krAdapter = ChooseKrAdapter()
    /**
     * Null until a row is tapped; the confirm handler refuses to finish while it is null.
     */
    var chooseKrTb: KRTb? = null
    /**
     * Set only by getTargetUuidSuccess.
     */
    var chooseTargetTb: TargetTb? = null

    override fun setContentViewId() = com.rallarex.okrmanagement.R.layout.activity_choose_task_kr
    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
        TODO("Not yet implemented")
    }

    override fun initParams() {
        chooseTargetId = intent.getStringExtra(KEY_TARGET_UUID) ?: ""
        findViewById<androidx.constraintlayout.widget.Group>(R.id.choose_target_gone_group).visibility = View.GONE
        findViewById<HomeTitleLayout>(R.id.title_layout).setTitle("所属KR")
        findViewById<RecyclerView>(R.id.choose_task_recycler_target).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.choose_task_recycler_target).adapter = krAdapter
        krAdapter.setOnItemClickListener { _, _, position ->
            chooseKrTb = krAdapter.data[position] as KRTb
            krAdapter.chooseUuid = (krAdapter.data[position] as KRTb).kr_uuid
            // Redraws every row so the mark moves from the old selection to the new one.
            krAdapter.notifyDataSetChanged()
        }
        mPresenter?.getKrList(chooseTargetId)//查询kr
        findViewById<HomeTitleLayout>(R.id.title_layout).goBackCallBack {
            //返回按钮，直接退出
            finish()
        }
        findViewById<HomeTitleLayout>(R.id.title_layout).onRightTextViewClickCallBack {
            if (chooseKrTb == null) {
                ToastManager.shortShow("请选择KR")
                return@onRightTextViewClickCallBack
            } else {
                val intent = Intent()
                // KRTb must be Serializable or Parcelable for this putExtra overload; the caller
                // reads it back under KEY_KR.
                intent.putExtra(KEY_KR, chooseKrTb)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Shows the target list, hides the KR list and swaps the theme and grey colours between the
     * two titles.
     */
    private fun chooseTarget() {
        findViewById<RecyclerView>(R.id.choose_task_recycler_target).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.choose_task_recycler_kr).visibility = View.GONE
        findViewById<TextView>(R.id.choose_task_target_title).setTextColor(getColor(com.rallarex.okrmanagement.R.color.colorTheme))
        findViewById<TextView>(R.id.choose_task_kr_title).setTextColor(getColor(com.rallarex.okrmanagement.R.color.text_color_40))
    }

    override fun bindKrList(krList: MutableList<KRTb>) {
        // Replacing the data keeps chooseUuid, so a mark survives a reload only if a row with that
        // uuid is in the new list.
        krAdapter.setList(krList)
    }

    override fun bindTargetList(targetList: MutableList<TargetTb>) {
    }

    override fun getTargetUuidSuccess(targetTb: TargetTb?) {
        // Writes the target's uuid into the same chooseUuid field that row taps fill with kr_uuid.
        // A null target leaves chooseUuid as it was.
        chooseTargetTb = targetTb
        if (chooseTargetTb != null) {
            krAdapter.chooseUuid = targetTb!!.target_uuid
        }
    }
}
