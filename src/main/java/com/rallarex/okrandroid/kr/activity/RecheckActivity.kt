/*
 * Shows the review screen for one target, in either create or edit mode, driven by intent extras
 * set through the companion starters. Setup tints the header in the passed color, fills the
 * editors from any passed ReplayTb, then asks the presenter for the KR list, which returns through
 * bindKRList and setAllFinishedTasks. Text watchers and the rating listener copy each later edit
 * into replayTb, and KR grades are written into the adapter's own items. Saving goes through
 * addRecheck, leaving through updateReplay (only when replayTb exists), and deleting through
 * deleteRecheck.
 */
package com.rallarex.okrandroid.kr.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.kr.adapter.RecheckKrListAdapter
import com.rallarex.okrandroid.kr.contract.RecheckContract
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.dialog.ScoreDialog
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.function.strokeWithColorRes
import com.rallarex.okrandroid.kr.presenter.RecheckPresenter

import kotlinx.android.synthetic.main.activity_recheck.*

import app.util.DateUtils

/**
 * 回顾页面（新建、编辑）
 */
class RecheckActivity : RxBaseActivity<RecheckPresenter>(), RecheckContract.IView {

    /**
     * Filled by refreshKrList from the intent; the save button does nothing while this or its
     * target_uuid is null.
     */
    var targetTb: TargetTb? = null
    /**
     * Null in create mode and when startEditRecheck was called without a replay; the watchers,
     * back-save and delete all skip their work in that case.
     */
    var replayTb: ReplayTb? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_recheck
    }

    @SuppressLint("SetTextI18n")
    override fun initParams() {
        // A missing extra counts as create mode.
        val isNew = intent.getBooleanExtra(KEY_IS_NEW, true)
        // Edit mode clears the second right icon of the title bar, which carries the save callback
        // below.
        if (!isNew) title_layout.setRight2Src(null)
        tv_delete_recheck.visibility = (if (isNew) View.GONE else View.VISIBLE)
        // This is a color resource id, not a color value, so every use goes through
        // getColorStateList or getColor.
        val mainColor = intent.getIntExtra(KEY_MAIN_COLOR, R.color.text_blizzard_blue)
        iv_top_bg.backgroundTintList = getColorStateList(getBgColorByTextColor(mainColor))
        iv_target.imageTintList = getColorStateList(mainColor)
        iv_top_left_bg.imageTintList = getColorStateList(getBgColorByTextColor(mainColor))
        val drawable = cl_organize_progress.background as GradientDrawable
        // Alpha 102 of 255 makes the gradient run from 40% opacity to the full main color.
        drawable.colors = intArrayOf(
                ColorStateList.valueOf(getColor(mainColor)).withAlpha(102).defaultColor,
                ColorStateList.valueOf(getColor(mainColor)).defaultColor)
        iv_high_lights.imageTintList = getColorStateList(mainColor)
        iv_inadequacy.imageTintList = getColorStateList(mainColor)
        iv_regular.imageTintList = getColorStateList(mainColor)
        iv_action.imageTintList = getColorStateList(mainColor)
        iv_self_evaluation.imageTintList = getColorStateList(mainColor)

        // Editors are filled before the watchers are attached further down, so these setText calls
        // do not write back into replayTb.
        replayTb = intent.getParcelableExtra(KEY_REPLAY_TB)
        replayTb?.let {
            rating_bar.setRating(it.stars.toFloat())
            et_high_lights.setText(it.brightened_dot)
            et_inadequacy.setText(it.deficiency)
            et_regular.setText(it.law)
            et_action.setText(it.action)
        }

        recycler_view.run {
            layoutManager = LinearLayoutManager(this@RecheckActivity)
            val recheckKrListAdapter = RecheckKrListAdapter()
            // Re-reads the same extra with the same default, so the adapter and the header always
            // share one color.
            recheckKrListAdapter.selectColor = intent.getIntExtra(KEY_MAIN_COLOR, R.color.text_blizzard_blue)
            // Only views registered here reach the child click listener below.
            recheckKrListAdapter.addChildClickViewIds(R.id.tv_score, R.id.view_finished_task,
                    R.id.view_unfinished_task, R.id.view_punch_clock_task)
            recheckKrListAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // 分数
                    R.id.tv_score -> {
                        ScoreDialog(this@RecheckActivity).run {
                            val kr = adapter.data[position] as KRTb
                            this.mainColor = recheckKrListAdapter.selectColor
                            score = kr.grade
                            // A negative s only closes the dialog; otherwise the grade is set on
                            // the adapter's own KRTb, so later addRecheck or updateReplay calls
                            // receive it. For example s = 8 shows the score label followed by "8".
                            scoreOnClickCallback = { s ->
                                val textView = view as TextView
                                if (s >= 0) {
                                    kr.grade = s
                                    textView.text = getString(R.string.score) + "$s"
                                    textView.setTextColor(getColor(recheckKrListAdapter.selectColor))
                                    textView.strokeWithColorRes(colorRes = recheckKrListAdapter.selectColor)
                                }
                                dismiss()
                            }
                            show()
                        }
                    }
                    // 已完成
                    R.id.view_finished_task -> {
                        TaskListActivity.startFinishedTaskListActivity(this@RecheckActivity, adapter.data[position] as KRTb)
                    }
                    // 未完成
                    R.id.view_unfinished_task -> {
                        TaskListActivity.startUnFinishedTaskListActivity(this@RecheckActivity, adapter.data[position] as KRTb)
                    }
                    // 每日打卡
                    R.id.view_punch_clock_task -> {
                        TaskListActivity.startPunchClockListActivity(this@RecheckActivity, adapter.data[position] as KRTb)
                    }
                }
            }
            adapter = recheckKrListAdapter
        }

        // finish() is followed by onBackPressed() so that leaving by the title arrow also saves
        // the edited replay through updateReplay.
        title_layout.goBackCallBack {
            finish()
            onBackPressed()
        }
        title_layout.onRight2ClickCallBack {
            // The timestamp is whole seconds: 12345678 ms becomes "12345". The KR list passed is
            // the adapter's data with any grades changed in the dialog.
            targetTb?.target_uuid?.let { target_uuid ->
                mPresenter.addRecheck(
                        target_uuid,
                        rating_bar.getRating().toInt(),
                        (recycler_view.adapter as RecheckKrListAdapter).data,
                        et_high_lights.text.toString(),
                        et_inadequacy.text.toString(),
                        et_regular.text.toString(),
                        et_action.text.toString(),
                        "${System.currentTimeMillis() / 1000}")
            }
        }
        tv_delete_recheck.setOnClickListener {
            DeleteDialog(this@RecheckActivity, "复盘记录").run {
                show()
                // The callback is set after show() but before the user can tap, so the order is
                // harmless.
                deleteCallBack = {
                    replayTb?.replay_uuid?.let {
                        mPresenter.deleteRecheck(it)
                    }
                    dismiss()
                }
            }
        }

        // Must run during setup because it is what sets targetTb, which the save button needs.
        refreshKrList()
        et_action.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                replayTb?.action = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        et_high_lights.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                replayTb?.brightened_dot = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        et_inadequacy.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                replayTb?.deficiency = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        et_regular.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                replayTb?.law = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Stores normalCount truncated to an Int; ratingCount and running are unused.
        rating_bar.setOnRatingChangeListener { ratingCount, normalCount, running ->
            replayTb?.stars = normalCount.toInt()
        }
    }

    /**
     * In create mode replayTb is null, so going back saves nothing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        replayTb?.let {
            mPresenter.updateReplay(it, (recycler_view.adapter as RecheckKrListAdapter).data)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun refreshKrList() {
        // Reads the target again from the launch intent, so every refresh starts from the values
        // the screen was opened with.
        targetTb = intent.getParcelableExtra(KEY_TARGET_TB)
        targetTb?.let {
            tv_name.text = it.title
            // Both dates arrive as yyyy-MM-dd; their dashes become dots, and the two dates are
            // then joined by a single "-".
            tv_date.text = it.begin_date.replace("-", ".") + "-" + it.end_date.replace("-", ".")
            // progress is a fraction: 1 or more shows "100", otherwise one decimal of the
            // percentage, so 0.456 shows "45.6".
            val p = if (it.progress >= 1) {
                "100"
            } else {
                "${String.format("%.1f", (it.progress * 100))}"
            }
            tv_progress.text = p
            // Truncates, so 0.456 sets the bar to 45.
            progress_bar.progress = (it.progress * 100).toInt()
            // Both dates are parsed with the same pattern and handed to the presenter, which
            // formats the day count.
            val begin_time = DateUtils.parseMillisWithPattern(it.begin_date, "yyyy-MM-dd")
            val end_time = DateUtils.parseMillisWithPattern(it.end_date, "yyyy-MM-dd")
            tv_days.text = mPresenter.getDays(begin_time, end_time)
            // The replay's kr_score goes to the presenter with the KR query; it falls back to ""
            // when no replay was passed.
            val krId = intent.getParcelableExtra<ReplayTb>(KEY_REPLAY_TB)?.kr_score ?: ""
            // Any nonzero is_weight is treated as a weighted target.
            mPresenter.getKrList(it.target_uuid, it.is_weight != 0, krId)
        }
    }

    /**
     * Called by the presenter after getKrList; replaces the adapter's whole list.
     */
    override fun bindKRList(krTbList: MutableList<KRTb>?) {
        (recycler_view.adapter as RecheckKrListAdapter).setList(krTbList)
    }

    /**
     * Presenter callback that shows the total count of finished tasks.
     */
    override fun setAllFinishedTasks(allFinishedTaskCount: Int) {
        tv_tasks.text = allFinishedTaskCount.toString()
    }

    companion object {
        /**
         * Extra keys shared by the two starters and the reads in initParams and refreshKrList.
         */
        private const val KEY_TARGET_TB = "key_target_tb"
        private const val KEY_REPLAY_TB = "key_replay_tb"
        private const val KEY_MAIN_COLOR = "key_main_color"
        private const val KEY_IS_NEW = "key_is_new"

        /**
         * Passes no replay, so the screen opens in create mode with replayTb null.
         */
        fun startNewRecheck(context: Context, targetTb: TargetTb, colorRes: Int) {
            Intent(context, RecheckActivity::class.java).run {
                putExtra(KEY_TARGET_TB, targetTb)
                putExtra(KEY_MAIN_COLOR, colorRes)
                putExtra(KEY_IS_NEW, true)
                context.startActivity(this)
            }
        }

        /**
         * Passes KEY_IS_NEW false even when replayTb is null; in that case the screen hides the
         * save icon and has nothing to update or delete.
         */
        fun startEditRecheck(context: Context, targetTb: TargetTb, colorRes: Int, replayTb: ReplayTb? = null) {
            Intent(context, RecheckActivity::class.java).run {
                putExtra(KEY_TARGET_TB, targetTb)
                putExtra(KEY_REPLAY_TB, replayTb)
                putExtra(KEY_MAIN_COLOR, colorRes)
                putExtra(KEY_IS_NEW, false)
                context.startActivity(this)
            }
        }
    }

}
