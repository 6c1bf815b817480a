/*
 * Lets the user pick a target and then one of that target's KRs, and returns both to the calling
 * screen. initParams reads an optional preselected KR uuid, wires the two lists and asks the
 * presenter for targets. The presenter answers through the IView callbacks, which record the
 * chosen target and fill the adapters. chooseKr and chooseTarget switch which list is visible, and
 * chooseKr also loads the KRs of the current target. chooseTargetTb, chooseKrTb and chooseKrUuid
 * hold the selection shared by the click handlers, the callbacks and the confirm button.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.main.adapter.ChooseKrAdapter
import com.rallarex.okrandroid.main.adapter.ChooseTargetAdapter
import com.rallarex.okrandroid.main.contract.ChooseTaskKrContact
import com.rallarex.okrandroid.main.presenter.ChooseTaskKrPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.getColorResByHexColor
import kotlinx.android.synthetic.main.activity_choose_task_kr.*

class ChooseTaskKrActivity : RxBaseActivity<ChooseTaskKrPresenter>(), ChooseTaskKrContact.IView {
    companion object {
        //选择kr传参
        const val KEY_KR_UUID = "chooseKrUuid"

        //任务uuid
        const val KEY_TODO_UUID = "key_todo_uuid"

        /**
         * All arguments are optional: null uuids become null extras, the request code defaults to
         * 444, and a null activity starts nothing.
         */
        fun start(activity: Activity?, krUuid: String? = null, todoUuid: String? = null, requestCode: Int = 444) {
            val intent = Intent(activity, ChooseTaskKrActivity::class.java)
            intent.putExtra(KEY_KR_UUID, krUuid)
            intent.putExtra(KEY_TODO_UUID, todoUuid)
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    var chooseTargetTb: TargetTb? = null
    var chooseKrTb: KRTb? = null

    private val targetAdapter = ChooseTargetAdapter()
    private val krAdapter = ChooseKrAdapter()
    var chooseKrUuid: String = ""
    override fun setContentViewId(): Int = R.layout.activity_choose_task_kr
    override fun initParams() {
        // An empty string means no KR was preselected, which decides whether the target list or
        // the KR list is shown first.
        chooseKrUuid = intent.getStringExtra(KEY_KR_UUID) ?: ""
        choose_task_recycler_target.layoutManager = LinearLayoutManager(this@ChooseTaskKrActivity)
        choose_task_recycler_target.adapter = targetAdapter
        choose_task_recycler_kr.layoutManager = LinearLayoutManager(this@ChooseTaskKrActivity)
        choose_task_recycler_kr.adapter = krAdapter
        krAdapter.chooseUuid = chooseKrUuid
        targetAdapter.setOnItemClickListener { adapter, view, position ->
            val targetTb = targetAdapter.getItem(position)
            // A KR belongs to one target, so picking a different target clears the KR choice;
            // tapping the already chosen target keeps it.
            if (chooseTargetTb?.target_uuid != targetTb.target_uuid) {
                chooseKrUuid = ""
                chooseKrTb = null
                  krAdapter.chooseUuid = ""
                choose_task_kr_value.text = ""
            }
            chooseTargetTb = targetTb
            targetAdapter.chooseUuid = targetTb.target_uuid
            targetAdapter.notifyDataSetChanged()
            // KR rows are highlighted in the colour of the chosen target.
            krAdapter.selectColor = getColorResByHexColor(targetTb.color)
            choose_task_target_value.text = targetTb.title
            chooseKr()

        }
        krAdapter.setOnItemClickListener { adapter, view, position ->
            val kr = krAdapter.getItem(position)
            chooseKrTb = kr
            chooseKrUuid = kr.kr_uuid
            krAdapter.chooseUuid = chooseKrUuid
            krAdapter.notifyDataSetChanged()
            choose_task_kr_value.text = kr.title
        }
        chooseTarget()
        mPresenter?.getTargetList(chooseTargetTb, chooseKrUuid)
        // chooseKr fetches KRs only once chooseTargetTb is set, so here it loads the list only if
        // the presenter has already reported the target.
        if (chooseKrUuid.isNotEmpty()) {
            chooseKr()
        }
        choose_task_target_title.setOnClickListener {
            chooseTarget()
        }
        choose_task_target_value.setOnClickListener {
            chooseTarget()
        }
        choose_task_kr_title.setOnClickListener {
            chooseKr()
        }
        choose_task_kr_value.setOnClickListener {
            chooseKr()
        }
        title_layout.goBackCallBack {
            finish()
        }
        title_layout.onRightTextViewClickCallBack {
            // Both a target and a KR must be picked; picking a target alone still shows the KR
            // prompt.
            if (chooseTargetTb == null || chooseKrTb == null) {
                ToastManager.shortShow("请选择KR")
                return@onRightTextViewClickCallBack
            }
            val intent = Intent()
            intent.putExtra("key_check_target", chooseTargetTb)
            intent.putExtra("key_check_kr", chooseKrTb)
            // The task uuid is passed back unchanged so the caller can match the result to the
            // task it opened this screen for.
            intent.putExtra(KEY_TODO_UUID, this.intent.getStringExtra(KEY_TODO_UUID))
            // Besides the activity result, the same KR and target are posted on the event bus for
            // any observers of these keys.
            LiveEventBus.get<KRTb>("key_check_kr").post(chooseKrTb)
            LiveEventBus.get<TargetTb>("key_check_target").post(chooseTargetTb)
            setResult(Activity.RESULT_OK, intent)
            finish()

        }
    }

    // Switches to the KR tab; nothing is requested when no target is chosen or its uuid is null.
    private fun chooseKr() {
        choose_task_recycler_target.visibility = View.GONE
        choose_task_recycler_kr.visibility = View.VISIBLE
        choose_task_target_title.setTextColor(getColor(R.color.text_color_40))
        choose_task_kr_title.setTextColor(getColor(R.color.colorTheme))
        chooseTargetTb?.let { targetTb ->
            targetTb.target_uuid?.also {
                mPresenter?.getKrList(it)
            }
        }

    }

    // Changes only visibility and title colours; the target list is loaded once, from initParams.
    private fun chooseTarget() {
        choose_task_recycler_target.visibility = View.VISIBLE
        choose_task_recycler_kr.visibility = View.GONE
        choose_task_target_title.setTextColor(getColor(R.color.colorTheme))
        choose_task_kr_title.setTextColor(getColor(R.color.text_color_40))
    }

    override fun getTargetUuidSuccess(targetTb: TargetTb?) {
        chooseTargetTb = targetTb
        targetTb?.let {
            targetAdapter.chooseUuid = it.target_uuid
        }
    }

    // Swaps chooseTargetTb for the matching object from the fresh list and restores its title and
    // colour; this only matches if getTargetUuidSuccess ran first.
    override fun bindTargetList(targetList: MutableList<TargetTb>) {
        targetList.forEach {
            if (chooseTargetTb?.target_uuid == it.target_uuid) {
                choose_task_target_value.text = it.title
                chooseTargetTb = it

                krAdapter.selectColor = getColorResByHexColor(it.color)
            }

        }
        targetAdapter.setList(targetList)
        // With a preselected KR the KR tab stays open; otherwise the target tab is shown.
        if(chooseKrUuid.isEmpty()){
            chooseTarget()
        }
    }

    // Restores the preselected KR by uuid; if none matches, chooseKrTb keeps its previous value
    // and the confirm check still fails while it is null.
    override fun bindKrList(krList: MutableList<KRTb>) {
        krList.forEach {
            if (chooseKrUuid == it.kr_uuid) {
                choose_task_kr_value.text = it.title
                chooseKrTb = it
            }

        }
        krAdapter.setList(krList)
    }

    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
    }

}
