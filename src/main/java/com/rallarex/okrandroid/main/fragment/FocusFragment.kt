/*
 * Shows the user's list of focuses, lets them add, edit, delete and expand focuses, and remembers
 * which ones are expanded across reloads. The presenter loads the list, and it comes back through
 * selectFocusSuccess. That method marks each focus whose uuid is in allExpandIdList as expanded
 * before handing the list to the adapter. allExpandIdList is rebuilt from the adapter's flags
 * whenever a row is toggled, and addFocus can add to it. Reloads run when the view is set up, on
 * every onResume, and whenever the fragment is un-hidden.
 */
package com.rallarex.okrandroid.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.focus.activity.NewFocusActivity
import com.rallarex.okrandroid.focus.adapter.FocusListAdapter
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.contract.FocusContract
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.main.dialog.TargetSettingDialog
import com.rallarex.okrandroid.main.presenter.FocusPresenter
import com.rallarex.okrmanagement.R

class FocusFragment : RxBaseFragment<FocusPresenter>(), FocusContract.IView {
    val focusAdapter = FocusListAdapter()
    /**
     * Holds the focus_uuid values to mark expanded on the next load, because each reload brings
     * new beans whose isExpand flags start over.
     */
    private var allExpandIdList: MutableList<String> = ArrayList()
    override fun initParams() {
        // ImmersionBar uses the add button as the title bar, so that view is offset below the
        // status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(requireView().findViewById<ImageView>(com.rallarex.okrandroid.R.id.focus_add)).init()
        requireView().findViewById<ImageView>(com.rallarex.okrandroid.R.id.focus_add).setOnClickListener {
            // The click only goes on when isFastClick returns true.
            if (!AppUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Without VIP only one focus may be created
            if (!AppUtils.hasVip() && focusAdapter.data.size >= 1) {
                context?.let { GoBuyDialog(it).show() }
                return@setOnClickListener
            }
            context?.let { NewFocusActivity.start(it) }
        }
        requireView().findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.focus_recycler).setLayoutManager(LinearLayoutManager(context))
        // With no item animator, the notifyItemChanged call made on expand and collapse redraws
        // the row without a change animation.
        requireView().findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.focus_recycler).setItemAnimator(null)
        val view = requireView().findViewById<View>(com.rallarex.okrandroid.R.id.focus_recycler) as RecyclerView
        // The parent is null, so the attachToRoot flag has no effect and the inflated view itself
        // is returned.
        val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
        val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
        val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
        emptyImg.setImageResource(R.drawable.ic_empty_focus)
        emptyContent.text = "暂无聚焦"
        focusAdapter.setEmptyView(emptyView)
        // Only these two child views send taps to the child-click listener below.
        focusAdapter.addChildClickViewIds(R.id.item_target_group, R.id.item_target_kr_progress_group)

        focusAdapter.setOnItemLongClickListener { _, _, position ->
            val item = focusAdapter.data.get(position)
            val activity = activity
            if (activity != null) {
                val settingDialog = TargetSettingDialog(activity)
                settingDialog.isFocus = true
                settingDialog.editCallBack = {
                    if (AppUtils.isFastClick()) {
                        // NewFocusActivity is opened with an existing uuid to edit; the add button
                        // opens it with no uuid.
                        NewFocusActivity.start(this@FocusFragment.activity, item.focus_uuid)
                    }
                }
                settingDialog.deleteCallBack = {
                    if (AppUtils.isFastClick()) {
                        val deleteDialog = DeleteDialog(activity, "聚焦", getString(R.string.delete_tip))
                        deleteDialog.deleteCallBack = {
                            mPresenter.deleteFocus(item.focus_uuid)
                            focusAdapter.remove(position)
                            deleteDialog.dismiss()
                        }
                        deleteDialog.show()
                    }
                }
                settingDialog.show()
            }
            // Under Android's long-click convention, false means the long press is not reported as
            // consumed.
            false
        }
        focusAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_target_group -> NewFocusActivity.start(activity, focusAdapter.data.get(position).focus_uuid)
                R.id.item_target_kr_progress_group -> {
                    val bean = focusAdapter.data.get(position)
                    bean.isExpand = !bean.isExpand
                    focusAdapter.notifyItemChanged(position)
                    // Done after the flag flips, so the saved ids match the adapter's current
                    // state.
                    saveExpandItem()
                }
            }
        }
        focusAdapter.setTargetClickCallBack { _focus, _target ->
            TargetDetailActivity.Companion.startTargetDetailActivity(activity, _target.target_uuid)
        }
        view.setAdapter(focusAdapter)
        mPresenter.selectFocus()
    }

    /**
     * Clears the list and rebuilds it from the adapter. For example, if rows A and C are expanded
     * and B is not, the list becomes exactly [A, C].
     */
    private fun saveExpandItem() {
        allExpandIdList.clear()
        for (bean in focusAdapter.data) {
            if (bean.isExpand) allExpandIdList.add(bean.focus_uuid)
        }
    }

    override fun initView(view: View?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_focus
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshNodeData()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshNodeData()
    }

    override fun selectFocusSuccess(list: List<FocusListBean>?) {
        if (list != null)
            // A nested scan, so the cost grows with list size times the number of saved ids; break
            // stops after the first matching id.
            for (focus in list) {
                for (expandId in allExpandIdList) {
                    if (focus.focus_uuid == expandId) {
                        focus.isExpand = true
                        break
                    }
                }
            }
        focusAdapter.setList(list)
    }

    private fun refreshNodeData() {
        // Guards the call with a null check on mPresenter.
        if (mPresenter != null)
            mPresenter.selectFocus()
    }

    /**
     * The id stays in the list, so that focus shows expanded on later loads, until saveExpandItem
     * next rebuilds the list from the adapter.
     */
    fun addFocus(expandId: String) {
        allExpandIdList.add(expandId)
    }
}
