/*
 * Shows one target's records as a list, either reflection records or recheck records, chosen by an
 * Intent extra that one of the two companion starters sets. initParams reads the extras and sets
 * targetTb first. It then sets up the branch for the chosen type: title, header tint, adapter,
 * click handlers and the add icon. It asks the presenter to load the records, and the presenter's
 * results come back through bindReflectList or bindRecheckList, which cast the RecyclerView's
 * adapter to the type that branch installed. Deletes go through a confirmation dialog to the
 * presenter, and taps open RichEditActivity or RecheckActivity.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.editable
import com.rallarex.okrandroid.kr.adapter.RecheckRecordAdapter
import com.rallarex.okrandroid.kr.adapter.ReflectionRecordAdapter
import com.rallarex.okrandroid.kr.contract.RecordListContract
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.presenter.RecordListPresenter
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import kotlinx.android.synthetic.main.activity_record_list.*

/**
 * 复盘、反思记录
 */
class RecordListActivity : RxBaseActivity<RecordListPresenter>(), RecordListContract.IView {

    // The two type values pick the branch in initParams, and the keys are shared by both starters
    // and initParams, so any change must be made on both sides.
    companion object {
        private const val RECORD_LIST_TYPE_REFLECTION = 0
        private const val RECORD_LIST_TYPE_RECHECK = 1

        private const val KEY_RECORD_LIST_TYPE = "record_list_type"
        private const val KEY_MAIN_COLOR = "main_color"
        private const val KEY_TARGET_TB = "key_target_tb"
        private const val KEY_SHOW_ADD_RECHECK = "key_show_add_recheck"

        /**
         * 反思记录
         */
        fun startReflectionRecordListActivity(
            activity: Activity?, targetTb: TargetTb,
        ) {
            val intent = Intent(activity, RecordListActivity::class.java)
            intent.putExtra(KEY_RECORD_LIST_TYPE, RECORD_LIST_TYPE_REFLECTION)
            // The reflection starter always sends a fixed color resource id instead of taking one
            // from the caller.
            intent.putExtra(KEY_MAIN_COLOR, R.color.colorBg_E8F3F9)
            intent.putExtra(KEY_TARGET_TB, targetTb)
            activity?.startActivity(intent)
        }

        /**
         * 复盘记录
         */
        fun startRecheckRecordListActivity(
            activity: Activity?, targetTb: TargetTb, mainColor: Int, isShowAddRecheck: Boolean = true
        ) {
            val intent = Intent(activity, RecordListActivity::class.java)
            intent.putExtra(KEY_RECORD_LIST_TYPE, RECORD_LIST_TYPE_RECHECK)
            intent.putExtra(KEY_MAIN_COLOR, mainColor)
            intent.putExtra(KEY_TARGET_TB, targetTb)
            // Defaults to true, and the recheck branch reads it back to decide whether the add
            // icon shows.
            intent.putExtra(KEY_SHOW_ADD_RECHECK, isShowAddRecheck)
            activity?.startActivity(intent)
        }

    }


    override fun initParams() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        // The value is a color resource id, not a color int, and falls back to text_blizzard_blue
        // when the extra is missing.
        val mainColor = intent.getIntExtra(
            KEY_MAIN_COLOR, R.color.text_blizzard_blue
        )
        // Read before the branch because every branch and the final visibility step depend on it;
        // if it is null, no list is requested and taps do nothing.
        targetTb = intent.getParcelableExtra<TargetTb>(KEY_TARGET_TB)
        // An Intent without the type extra is shown as the reflection list.
        when (intent.getIntExtra(KEY_RECORD_LIST_TYPE, RECORD_LIST_TYPE_REFLECTION)) {
            //反思记录
            RECORD_LIST_TYPE_REFLECTION -> {
                // The add icon shows only for an editable target; a null target hides it.
                title_layout.findViewById<ImageView>(com.rallarex.okrandroid.R.id.title_right_two_iv)?.isVisible =
                    this@RecordListActivity.targetTb?.editable ?: false
                iv_top_bg.backgroundTintList = getColorStateList(R.color.white)
                title_layout.setTitle(getString(
                   R.string.reflection_record
                ))
                val reflectionRecordAdapter = ReflectionRecordAdapter()
                reflectionRecordAdapter.addEmptyView(
                    R.drawable.ic_empty_reflect,
                    getString(R.string.empty_reflect_content)
                )
                reflectionRecordAdapter.addChildClickViewIds(R.id.cl_item, R.id.iv_delete)
                // The position indexes the adapter's current data at the moment of the click.
                reflectionRecordAdapter.setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.cl_item -> {
                            targetTb?.let {
                                val editable = it.editable
                                val item = reflectionRecordAdapter.data[position]
                                RichEditActivity.startEditReflectActivity(
                                    this, item, editable = editable
                                )
                            }

                        }
                        R.id.iv_delete -> {

                            val deleteDialog = DeleteDialog(this, "反思记录")
                            deleteDialog.show()
                            // The callback reads data[position] only when the user confirms, so it
                            // deletes whatever item sits at that index then.
                            deleteDialog.deleteCallBack = {
                                mPresenter.deleteReflect(
                                    reflectionRecordAdapter.data[position].reflect_uuid
                                )
                                deleteDialog.dismiss()
                            }
                        }
                    }

                }
                // The adapter is attached before the load request, so the cast in bindReflectList
                // finds a ReflectionRecordAdapter.
                recycler_view.adapter = reflectionRecordAdapter
                targetTb?.let {
                    mPresenter.getReflectionRecordList(it.target_uuid)
                }
                title_layout.onRight2ClickCallBack {
                    targetTb?.let {
                        // A new reflection can only be written when the target has a uuid;
                        // otherwise the tap is ignored.
                        it.target_uuid?.let { uuid ->
                            RichEditActivity.startWriteReflectActivity(this, uuid,
                                isNew = true)
                        }
                    }
                }
            }
            //复盘记录
            RECORD_LIST_TYPE_RECHECK -> {
                // If the Intent lacks the flag, the add icon is shown.
                title_layout.findViewById<ImageView>(com.rallarex.okrandroid.R.id.title_right_two_iv)?.isVisible =
                    intent.getBooleanExtra(KEY_SHOW_ADD_RECHECK, true)
                // The header tint comes from the main color through getBgColorByTextColor, unlike
                // the fixed white tint in the reflection branch.
                iv_top_bg.backgroundTintList =
                    getColorStateList(getBgColorByTextColor(mainColor))
                title_layout.setTitle(getString(R.string.recheck_record))
                val recheckRecordAdapter = RecheckRecordAdapter()
                recheckRecordAdapter.addEmptyView(
                    R.drawable.ic_empty_recheck, getString(R.string.empty_recheck_content)
                )
                targetTb?.let {
                    mPresenter.getRecheckRecordList(targetUUID = it.target_uuid)
                }
                // A tap on the whole row opens that record for editing, together with the target
                // and the same main color.
                recheckRecordAdapter.setOnItemClickListener { _, view, position ->
                    targetTb?.let {
                        RecheckActivity.startEditRecheck(
                            this,
                            it,
                            mainColor,
                            recheckRecordAdapter.data[position],
                        )
                    }
                }
                recycler_view.adapter = recheckRecordAdapter
                title_layout.onRight2ClickCallBack {
                    targetTb?.let {
                        RecheckActivity.startNewRecheck(
                            this, it, mainColor
                        )
                    }
                }
            }
        }
        // Runs after the per-type setup, so when targetTb is present, a user_type of 1 keeps the
        // per-type visibility of visibleRight2Iv and any other value hides it.
        targetTb?.let {
            // If the icon view cannot be found, the fallback is GONE.
            title_layout.setVisibleRight2Iv(if (it.user_type == 1) {
                title_layout.findViewById<ImageView>(com.rallarex.okrandroid.R.id.title_right_two_iv)?.visibility ?: View.GONE
            } else {
                View.GONE
            })
        }
        // Going back only finishes this screen.
        title_layout.goBackCallBack {
            this.finish()
        }
    }

    // The cast holds only when the recheck branch installed the adapter; in the reflection list
    // this call would throw ClassCastException.
    override fun bindRecheckList(replayTb: List<ReplayTb>?) {
        (recycler_view.adapter as RecheckRecordAdapter).setList(replayTb)
    }

    // The cast holds only when the reflection branch installed the adapter; the list, null
    // included, goes straight to setList.
    override fun bindReflectList(reflectTbs: List<ReflectTb>?) {
        (recycler_view.adapter as ReflectionRecordAdapter).setList(reflectTbs)
    }

    // Set in initParams from the Intent, and read by the click callbacks later, when they run.
    var targetTb: TargetTb? = null

    // This layout supplies recycler_view, title_layout and iv_top_bg, which the code reaches
    // through the synthetic import.
    override fun setContentViewId(): Int = R.layout.activity_record_list
}
