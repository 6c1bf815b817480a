/*
 * Turns a typed goal into a new target. initParams asks the presenter for example questions, and
 * bindProblems fills the example list and keeps the help link. Tapping an example copies it into
 * the input, and the create button sends the trimmed text to the presenter's getChatData.
 * showCreating, resetCreating, showErrorDialog and goToAiTodoList are the view callbacks for that
 * request. The last of them opens NewTargetActivity with the chosen items and closes this screen.
 */
package com.rallarex.okrandroid.main.fragment

import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.main.activity.OpenLinkAction
import com.rallarex.okrandroid.main.bean.AiProblemModel
import com.rallarex.okrandroid.main.bean.ChatDataModel
import com.rallarex.okrandroid.main.contract.AiCreateTodoContract
import com.rallarex.okrandroid.main.dialog.AiCreateErrorDialog
import com.rallarex.okrandroid.main.presenter.AiCreateTodoPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.fragment_ai_create_todo.*

/**
 * The user describes a goal (or taps an example question); the AI answer becomes a new target
 * whose KRs are the answer's items.
 */
class AiCreateTodoFragment : RxBaseFragment<AiCreateTodoPresenter>(), AiCreateTodoContract.IView {

    /**
     * Link of the one-to-one help page, from the example questions; read by AiCreateTodoActivity.
     */
    var strOneToOneLink: String? = null

    // Holds only the example question strings; the item click reads back from its data by
    // position.
    private val problemAdapter = ProblemAdapter()

    companion object {
        // Extras read by NewTargetActivity: the target title and the KR items (ChatDataListModel[]).
        const val KEY_AI_TITLE = "key_ai_title"
        // NewTargetActivity reads both keys, so renaming either one breaks the hand-over of the
        // title and items.
        const val KEY_AI_LIST = "key_ai_list"
    }

    override fun setLayoutId(): Int = R.layout.fragment_ai_create_todo

    override fun initView(view: View?) {
        recycler_problems.layoutManager = LinearLayoutManager(activity)
        recycler_problems.adapter = problemAdapter
        // Tapping an example replaces the input text and moves the cursor to the end, so the
        // question can be edited or sent as it is.
        problemAdapter.setOnItemClickListener { _, _, position ->
            et_view.setText(problemAdapter.data[position])
            et_view.setSelection(et_view.text.length)
        }
        bt_create.setOnClickListener {
            // Whitespace-only input trims to empty and only shows the toast.
            val content = et_view.text.toString().trim()
            if (content.isEmpty()) {
                ToastManager.shortShow("请输入您的目标")
            } else if (AppUtils.isFastClick()) {
                // The request is sent only when AppUtils.isFastClick() returns true, which gates
                // repeated taps.
                mPresenter?.getChatData(content)
            }
        }
    }

    override fun initParams() {
        mPresenter?.getExampleQuestions()
    }

    // A null model sets the link to null and passes null to the adapter's setList.
    override fun bindProblems(problem: AiProblemModel?) {
        strOneToOneLink = problem?.link
        problemAdapter.setList(problem?.list)
    }

    override fun showCreating() {
        // Disabling the button keeps a second request from starting while one is shown as running;
        // resetCreating enables it again.
        bt_create.isEnabled = false
        tv_creating.visibility = View.VISIBLE
    }

    override fun resetCreating() {
        bt_create.isEnabled = true
        tv_creating.visibility = View.GONE
    }

    override fun showErrorDialog(t: ChatDataModel) {
        // A missing title or message becomes an empty string; without a link no buttonCallback is
        // set.
        val dialog = AiCreateErrorDialog(requireActivity(), t.error_title ?: "", t.error_msg ?: "")
        // The button opens the help link when the answer carries one.
        if (!t.link.isNullOrEmpty()) dialog.buttonCallback = OpenLinkAction(t, dialog)
        dialog.show()
    }

    override fun goToAiTodoList(t: ChatDataModel) {
        // Only items marked isChoose are sent. For example, three items with two chosen give an
        // array of two, and a null list gives an empty array.
        val items: Array<Parcelable> = t.list?.filter { it.isChoose }?.toTypedArray<Parcelable>() ?: emptyArray()
        val intent = Intent(activity, NewTargetActivity::class.java)
            .putExtra(KEY_AI_TITLE, t.title ?: "")
            .putExtra(KEY_AI_LIST, items)
        startActivity(intent)
        // Closes this screen right after launching the target screen.
        finishActivity()
    }

    private class ProblemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_problem) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_problem, item)
        }
    }
}
