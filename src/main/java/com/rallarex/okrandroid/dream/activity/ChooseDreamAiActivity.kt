package com.rallarex.okrandroid.dream.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.dream.contract.ChooseDreamAiContract
import com.rallarex.okrandroid.dream.presenter.ChooseDreamAiPresenter
import com.rallarex.okrandroid.main.activity.OpenLinkAction
import com.rallarex.okrandroid.main.bean.AiProblemModel
import com.rallarex.okrandroid.main.bean.ChatDataModel
import com.rallarex.okrandroid.main.dialog.AiCreateErrorDialog
import com.rallarex.okrandroid.params.AiDreamParams
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_choose_dream_ai.*

/**
 * AI poster: the user describes the poster (or taps an example question), and the chosen dreams'
 * or targets' uuids go with it to createAiImage / createAiImageByTarget. The poster url is posted
 * like getDreamImage's, so the screen that opened the picker shows the share dialog.
 */
class ChooseDreamAiActivity : RxBaseActivity<ChooseDreamAiPresenter>(), ChooseDreamAiContract.IView {

    companion object {
        private const val KEY_UUIDS = "key_uuids"
        private const val KEY_BY_TARGET = "key_by_target"

        /** uuids: the chosen targets' uuids, joined with commas. */
        fun startByTarget(context: Context, uuids: String) = start(context, uuids, true)

        /** uuids: the chosen dreams' uuids, joined with commas. */
        fun startByDream(context: Context, uuids: String) = start(context, uuids, false)

        private fun start(context: Context, uuids: String, byTarget: Boolean) {
            context.startActivity(
                Intent(context, ChooseDreamAiActivity::class.java)
                    .putExtra(KEY_UUIDS, uuids)
                    .putExtra(KEY_BY_TARGET, byTarget)
            )
        }
    }

    private val problemAdapter = ProblemAdapter()

    override fun setContentViewId(): Int = R.layout.activity_choose_dream_ai

    override fun initParams() {
        title_layout.onLeftClickCallBack { finish() }
        val uuids = intent.getStringExtra(KEY_UUIDS) ?: ""
        val byTarget = intent.getBooleanExtra(KEY_BY_TARGET, false)

        recycler_problems.layoutManager = LinearLayoutManager(this)
        recycler_problems.adapter = problemAdapter
        problemAdapter.setOnItemClickListener { _, _, position ->
            et_view.setText(problemAdapter.data[position])
            et_view.setSelection(et_view.text.length)
        }
        resetCreating()
        bt_create.setOnClickListener {
            // The AI poster is for VIP users only.
            if (!AppUtils.requireVip(this)) return@setOnClickListener
            val prompt = et_view.text.toString().trim()
            if (prompt.isEmpty()) {
                ToastManager.shortShow("请输入您想要的海报内容")
                return@setOnClickListener
            }
            if (!AppUtils.isFastClick()) return@setOnClickListener
            val screen = getScreenInfo()
            val params = AiDreamParams(uuids).apply {
                propmt = prompt
                screen_width = screen.widthPixels.toString()
                screen_height = screen.heightPixels.toString()
            }
            if (byTarget) mPresenter?.getAiImageByTarget(params) else mPresenter?.getAiImageByDream(params)
        }
        mPresenter?.getExampleQuestions()
    }

    override fun bindProblems(aiProblemModel: AiProblemModel?) {
        problemAdapter.setList(aiProblemModel?.list)
    }

    override fun getAiImageSuccess(chatDataModel: ChatDataModel) {
        if (chatDataModel.url.isNullOrEmpty()) {
            ToastManager.shortShow("海报生成失败，请重试")
            return
        }
        // Same channel as getDreamImage: the dream tab or the target tab shows the share dialog.
        LiveEventBus.get("live_event_bus_key_dream_image", String::class.java).post(chatDataModel.url)
        finish()
    }

    override fun showCreating() {
        bt_create.isEnabled = false
        tv_creating.visibility = View.VISIBLE
    }

    override fun resetCreating() {
        bt_create.isEnabled = true
        tv_creating.visibility = View.GONE
    }

    override fun showErrorDialog(chatDataModel: ChatDataModel) {
        val dialog = AiCreateErrorDialog(this, chatDataModel.error_title ?: "", chatDataModel.error_msg ?: "")
        // The button opens the help link when the answer carries one.
        if (!chatDataModel.link.isNullOrEmpty()) dialog.buttonCallback = OpenLinkAction(chatDataModel, dialog)
        dialog.show()
    }

    /** A poster answer has no to-do list; the presenter never calls this here. */
    override fun goToAiTodoList(chatData: ChatDataModel) {
    }

    private class ProblemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_problem) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_problem, item)
        }
    }
}
