/*
 * Lets the user create or edit a focus, which is a named set of at least two targets, each with a
 * weight. If the uuid extra is missing or empty, the screen is in create mode. Otherwise the
 * presenter loads the focus and selectFocusDetailSuccess fills the name, the target list, the
 * chosen ids and the weight map. Targets are picked in ChooseTargetActivity under request code
 * 444, and the result replaces the whole list while keeping weights already set. Saving builds one
 * FocusTb plus one FocusChildTb per listed target and sends them to addFocus or updateFocus, whose
 * success callbacks close the screen. The adapter data, chooseTargetIdList and weightMap must
 * change together on every add, delete and reload.
 */
package com.rallarex.okrandroid.focus.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.focus.adapter.NewFocusAddTargetAdapter
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.focus.bean.FocusTargetBean
import com.rallarex.okrandroid.focus.contract.NewFocusContract
import com.rallarex.okrandroid.focus.presenter.NewFocusPresenter
import com.rallarex.okrandroid.kr.dialog.SettingWeightDialog
import com.rallarex.okrandroid.main.activity.ChooseTargetActivity
import com.rallarex.okrandroid.tool.ToastManager

import app.util.DateUtils
import app.util.LogUtils
import app.util.UuidUtils

import kotlinx.android.synthetic.main.activity_new_focus.*

import java.util.Date

class NewFocusActivity : RxBaseActivity<NewFocusPresenter>(), NewFocusContract.IView {
    override fun setContentViewId(): Int = R.layout.activity_new_focus

    override fun initParams() {
        // A missing extra becomes "", so both a null and an empty uuid put the screen in create
        // mode.
        focusUuid = intent.getStringExtra(KEY_FOCUS_UUID) ?: ""
        isNew = focusUuid.isEmpty()

        //底部添加目标的View
        val footView =
            LayoutInflater.from(this).inflate(R.layout.foot_view_focus_add_target, null)
        footView.setOnClickListener {
            // Passes the ids already chosen, and request code 444, which onActivityResult must
            // match to take the picker's result.
            ChooseTargetActivity.start(this, chooseTargetIdList, 444)
        }

        new_focus_target_recycler.layoutManager = LinearLayoutManager(this)
        new_focus_target_recycler.adapter = targetAdapter

        targetAdapter.run {
            addFooterView(footView)
            addChildClickViewIds(R.id.tv_weight, R.id.iv_delete)
            setOnItemChildClickListener { adapter, view, position ->
                val item = targetAdapter.data[position]
                when (view.id) {
                    R.id.iv_delete -> {
                        // The item is read before removal so its uuid can also be dropped from the
                        // id list and the weight map. The date range is then recomputed from the
                        // remaining targets.
                        targetAdapter.removeAt(position)
                        chooseTargetIdList.remove(item.target_uuid)
                        weightMap.remove(item.target_uuid)
                        initRageDate()
                    }

                    R.id.tv_weight -> {
                        val settingWeightDialog = SettingWeightDialog(this@NewFocusActivity)
                        settingWeightDialog.selectPosition = item.weight
                        // The chosen weight goes on the item and into weightMap keyed by target
                        // uuid, so a later re-pick from the chooser keeps it.
                        settingWeightDialog.setPositionCallBack {
                            LogUtils.logDebug("选中的权重：$it")
                            item.weight = it
                            weightMap[item.target_uuid] = it
                            adapter.notifyItemChanged(position)
                        }
                        settingWeightDialog.show()
                    }
                }
            }
        }

        title_layout.run {
            goBackCallBack {
                finish()
            }

            onRightTextViewClickCallBack {
                var newFocusName = focus_edt_name.text.toString()
                // Saving needs at least two targets, so with zero or one nothing is sent. The name
                // is not checked and may be empty.
                if (targetAdapter.data.size < 2) {
                    ToastManager.longshow("请至少添加两个目标")
                    return@onRightTextViewClickCallBack
                }
                if (isNew) {
                    //构建一个FocusTb
                    val tbFocus = FocusTb(
                        focus_uuid = UuidUtils.randomUuid(),
                        title = newFocusName,
                    )
                    //构建一个List<FocusChildTb>
                    val targetList = mutableListOf<FocusChildTb>()
                    // There is one child row per displayed target, carrying the new focus uuid and
                    // the weight shown in the list.
                    targetAdapter.data.forEach {
                        targetList.add(
                            FocusChildTb(
                                focus_uuid = tbFocus.focus_uuid,
                                target_uuid = it.target_uuid,
                                weight = it.weight
                            )
                        )
                    }
                    mPresenter.addFocus(tbFocus, targetList)
                } else {
                    // If the detail has not loaded, or loaded as null, the save button does
                    // nothing in edit mode.
                    focusDetail?.apply {
                        val tImestamp = DateUtils.formatDateTime(Date(System.currentTimeMillis()))
                        // Keeps the loaded uuid and create_time and stamps update_time with the
                        // current time.
                        val tbFocus = FocusTb(
                            focus_uuid = focus_uuid,
                            title = newFocusName,
                            create_time = create_time,
                            update_time = tImestamp
                        )
                        //构建一个List<FocusChildTb>
                        val targetList = mutableListOf<FocusChildTb>()
                        targetAdapter.data.forEach {
                            targetList.add(
                                FocusChildTb(
                                    focus_uuid = tbFocus.focus_uuid,
                                    target_uuid = it.target_uuid,
                                    weight = it.weight
                                )
                            )
                        }
                        mPresenter.updateFocus(tbFocus, targetList)
                    }
                }
            }
        }

        // Runs after the listeners are set, so the loaded data fills an adapter that is already
        // wired up.
        if (!isNew) {
            title_layout.setTitle(getString(R.string.edit_focus))
            mPresenter.selectFocusDetailById(focusUuid)
        }
    }

    /**
     * Created when the activity is built, so it is ready when initParams attaches it to the
     * RecyclerView.
     */
    val targetAdapter = NewFocusAddTargetAdapter()

    /**
     * 当前焦点UUID
     */
    var focusUuid: String = ""

    /**
     * 界面数据绑定
     */
    private var focusDetail: FocusListBean? = null

    /**
     * 已选目标ID集合
     */
    private var chooseTargetIdList = mutableListOf<String>()

    /**
     * Weight per target uuid. It outlives list rebuilds in onActivityResult, which start every
     * target at weight 1.
     */
    val weightMap = mutableMapOf<String, Int>()


    override fun addFocusSuccess() {
        finish()
    }

    override fun updateFocusSuccess() {
        finish()
    }

    /**
     * Shows the earliest begin date and the latest end date over all listed targets, or dash
     * placeholders when the list is empty. Dates are compared as strings, so the order is only
     * chronological for a fixed, zero-padded format. The first item seeds both bounds, and later
     * items only widen them. Hyphens become dots for display.
     */
    fun initRageDate() {
        if (targetAdapter.data.isNullOrEmpty()) {
            tv_start_date.text = "----------"
            tv_end_date.text = "----------"
        } else {
            var beginDate = ""
            var endDate = ""
            targetAdapter.data.forEach {
                if (beginDate.isEmpty()) {
                    beginDate = it.begin_date
                    endDate = it.end_date
                } else {
                    if (beginDate > it.begin_date)
                        beginDate = it.begin_date
                    if (endDate < it.end_date)
                        endDate = it.end_date
                }

            }
            tv_start_date.text = beginDate.replace("-", ".")
            tv_end_date.text = endDate.replace("-", ".")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled pick, leaves the list as it was.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
            val targetList = data?.getParcelableArrayListExtra<TargetTb>("key_target_list")
            // The list and ids are cleared before the result is read, so a result without the
            // extra leaves an empty list and placeholder dates.
            targetAdapter.setList(null)
            chooseTargetIdList.clear()
            targetList?.run {
                // Sorts by begin date, and by end date when two begin dates are equal, so the
                // display order does not depend on the order in which targets were picked.
                sortWith { o1, o2 ->
                    if (o1.begin_date != o2.begin_date) {
                        return@sortWith o1.begin_date.compareTo(o2.begin_date)
                    } else {
                        return@sortWith o1.end_date.compareTo(o2.end_date)
                    }
                }

                this.forEach {
                    val focusTargetBean = FocusTargetBean(
                        it.target_uuid,
                        it.title,
                        it.begin_date,
                        it.end_date,
                        "",
                        1
                    )
                    // A target chosen before gets its stored weight back, and a new one starts at
                    // 1.
                    val weight = weightMap[it.target_uuid] ?: 1
                    focusTargetBean.weight = weight
                    targetAdapter.addData(focusTargetBean)

                    chooseTargetIdList.add(it.target_uuid)
                }
            }
            initRageDate()
        }
    }


    /**
     * 是否是新的焦点
     */
    private var isNew = true

    /**
     * Rebuilds weightMap and the id list only from the loaded targets. A null detail clears the
     * weights and the stored detail but leaves the list untouched.
     */
    override fun selectFocusDetailSuccess(focusDetail: FocusListBean?) {
        this.focusDetail = focusDetail
        weightMap.clear()
        focusDetail?.run {
            focus_edt_name.setText(focusDetail.title)
            //处理排序
            targetList?.run {
                // Uses the same begin-then-end ordering as a fresh pick, so both paths show
                // targets in the same order.
                sortWith { o1, o2 ->
                    if (o1.begin_date != o2.begin_date) {
                        return@sortWith o1.begin_date.compareTo(o2.begin_date)
                    } else {
                        return@sortWith o1.end_date.compareTo(o2.end_date).toInt()
                    }
                }
            }
            targetAdapter.setList(targetList)
            chooseTargetIdList.clear()
            targetAdapter.data.forEach {
                chooseTargetIdList.add(it.target_uuid)
                weightMap[it.target_uuid] = it.weight
            }
            //设置日期
            initRageDate()
        }
    }

    companion object {

        const val KEY_FOCUS_UUID = "key_focus_uuid"

        @JvmStatic
        fun start(context: Context?, focusUuid: String? = null) {
            context?.startActivity(Intent(context, NewFocusActivity::class.java).apply {
                putExtra(KEY_FOCUS_UUID, focusUuid)
            })
        }
    }

}
