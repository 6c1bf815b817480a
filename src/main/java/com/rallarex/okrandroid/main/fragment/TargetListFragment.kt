/*
 * Shows targets in a RecyclerView under six tabs (ongoing, not started, not reviewed, reviewed,
 * marked and all) and sends row actions to dialogs, other screens and the presenter.
 * refreshNodeData asks the presenter for data, and the presenter answers through the three
 * *Success callbacks. Those callbacks fill the adapter according to showType, and the all-targets
 * answer is cached in targetListBean so status tabs can switch without a new query. Expanded rows
 * are remembered per tab as lists of target uuids: saveExpandDate writes them when a row is
 * toggled and initExpandData reapplies them when data arrives. Reloads happen on resume, on
 * becoming unhidden, on a "refreshAll" bus message while visible, and after a KR score update.
 */
package com.rallarex.okrandroid.main.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.kr.activity.KRDetailActivity
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.kr.activity.ShareActivity
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrandroid.kr.dialog.DeleteKrOrTargetDialog
import com.rallarex.okrandroid.kr.dialog.PunchClockDialog
import com.rallarex.okrandroid.main.adapter.TargetListAdapter
import com.rallarex.okrandroid.main.bean.HomeTargetBean
import com.rallarex.okrandroid.main.contract.TargetListContract
import com.rallarex.okrandroid.main.dialog.TargetSettingDialog
import com.rallarex.okrandroid.main.presenter.TargetListPresenter
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrmanagement.R

class TargetListFragment : RxBaseFragment<TargetListPresenter>(), TargetListContract.IView {
    /**
     * Holds the last result of selectAllTarget, with one list per status tab. Only
     * selectAllTargetSuccess assigns it, so the node and marked queries leave it unchanged, and
     * status tab switches read whatever it last held.
     */
    private var targetListBean: HomeTargetBean? = null

    /**
     * Null or empty selects the home list; any other value makes every reload go to the node
     * query. The one exception is the marked tab's click. initView replaces this default with the
     * "nodeUuid" argument, which may be null.
     */
    private var nodeUuid: String? = ""
    /**
     * Target uuids of expanded rows, kept as one list per tab so each tab restores its own
     * expanded rows across reloads. saveExpandDate rebuilds each list wholesale from the rows
     * currently shown.
     */
    private var markExpandIdList: MutableList<String> = ArrayList()
    private var allExpandIdList: MutableList<String> = ArrayList()
    private var doingExpandIdList: MutableList<String> = ArrayList()
    private var unDoingExpandIdList: MutableList<String> = ArrayList()
    private var unReplayExpandIdList: MutableList<String> = ArrayList()
    private var replayExpandIdList: MutableList<String> = ArrayList()
    val targetAdapter = TargetListAdapter()
    /**
     * Holds the current tab, one of the TYPE_ constants, and starts at TYPE_ALL. showDoingTarget
     * may set it before the view exists, and initView then reads it to choose the highlighted tab.
     */
    private var showType = TYPE_ALL

    /**
     * Passes the tab status code on only if the parent fragment implements
     * OnFragmentSwitchListener; with any other parent, or none, nothing happens. The codes used
     * here are 0 ongoing, 1 not started, 2 reviewed, 3 not reviewed, 7 marked and 8 all.
     */
    private fun changeGanttStatus(status: Int) {
        val fragment = parentFragment
        if (fragment is OnFragmentSwitchListener) {
            fragment.onFragmentSwitch(status)
        }
    }

    /**
     * A non-empty nodeUuid always wins, even on the marked tab. Otherwise the marked tab loads the
     * marked list and every other tab loads all targets, whose answer also refreshes the cache for
     * the status tabs.
     */
    private fun refreshNodeData() {
        if (!nodeUuid.isNullOrEmpty()) {
            mPresenter?.selectTargetListByNodeUuid(nodeUuid ?: "")
        } else {
            if (showType == TYPE_MARK) {
                mPresenter.selectHomeMarkTargetList()
            } else {
                mPresenter?.selectAllTarget()
            }
        }
    }

    /**
     * Saves the expanded rows into the list that belongs to the current tab, so a toggle on one
     * tab does not change another tab's saved state.
     */
    private fun saveExpandItem() {
        when (showType) {
            TYPE_MARK -> saveExpandDate(markExpandIdList)
            TYPE_ALL -> saveExpandDate(allExpandIdList)
            TYPE_DOING -> saveExpandDate(doingExpandIdList)
            TYPE_UN_DOING -> saveExpandDate(unDoingExpandIdList)
            TYPE_UN_REPLAY -> saveExpandDate(unReplayExpandIdList)
            TYPE_REPLAY -> saveExpandDate(replayExpandIdList)
        }
    }

    /**
     * Clears selection and bold from all six tab labels before marking the given one, so exactly
     * one label ends up selected. showDoingTarget reads this selected state to tell whether the
     * ongoing tab is already active.
     */
    private fun setTypeStyle(textView: TextView) {
        requireView().findViewById<TextView>(R.id.target_list_ongoing).isSelected = false
        requireView().findViewById<TextView>(R.id.target_list_un_start).isSelected = false
        requireView().findViewById<TextView>(R.id.target_list_un_reply).isSelected = false
        requireView().findViewById<TextView>(R.id.target_list_reply).isSelected = false
        requireView().findViewById<TextView>(R.id.target_list_mark).isSelected = false
        requireView().findViewById<TextView>(R.id.target_list_all).isSelected = false
        requireView().findViewById<TextView>(R.id.target_list_ongoing).typeface = Typeface.DEFAULT
        requireView().findViewById<TextView>(R.id.target_list_un_start).typeface = Typeface.DEFAULT
        requireView().findViewById<TextView>(R.id.target_list_un_reply).typeface = Typeface.DEFAULT
        requireView().findViewById<TextView>(R.id.target_list_reply).typeface = Typeface.DEFAULT
        requireView().findViewById<TextView>(R.id.target_list_mark).typeface = Typeface.DEFAULT
        requireView().findViewById<TextView>(R.id.target_list_all).typeface = Typeface.DEFAULT
        textView.isSelected = true
        textView.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Sets isExpand to true on each target whose target_uuid appears in uuidList and never sets it
     * to false, so unlisted rows keep the value they arrived with. For example, uuids ["a"] over
     * targets a and b expands a and leaves b alone. An empty uuidList returns without touching
     * anything.
     */
    fun initExpandData(uuidList: List<String>, targetList: List<TargetListBean>) {
        if (uuidList.isEmpty()) {
            return
        } else {
            targetList.forEach { targetListBean ->
                uuidList.forEach { uuid ->
                    if (targetListBean.target_uuid == uuid) {
                        targetListBean.isExpand = true
                        return@forEach
                    }
                }
            }
        }
    }

    override fun setLayoutId(): Int = R.layout.fragment_target_list

    /**
     * Observes the refresh bus with this fragment as lifecycle owner. Only the exact message
     * "refreshAll" triggers a reload, and only while the fragment is visible, so hidden instances
     * rely on onHiddenChanged or onResume instead.
     */
    override fun initParams() {
        val  fragment = this
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java).observe(fragment) { s ->
            if ("refreshAll" == s && fragment.isVisible) {
                fragment.refreshNodeData()
            }
        }
    }

    override fun initView(view: View?) {
        arguments?.apply {
            // getString gives null when the argument is absent, so nodeUuid can become null here;
            // null and empty both mean the home list.
            nodeUuid = getString("nodeUuid")
        }
        LogUtils.logDebug("node_uuid=====$nodeUuid")
        // In node mode the list group gets a transparent background instead of its layout
        // background.
        if (!nodeUuid.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.target_list_group)
                .setBackgroundResource(R.color.colorTransparent)
        }
        requireView().findViewById<RecyclerView>(R.id.target_list_recycler).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.target_list_recycler).adapter = targetAdapter
        // The adapter shows this view when its list is empty, including after a success callback
        // receives a null list.
        val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
        val img = emptyView.findViewById<ImageView>(R.id.empty_img)
        val text = emptyView.findViewById<TextView>(R.id.empty_content)
        img.setImageResource(R.drawable.ic_empty_target)
        text.text = "暂无目标"
        targetAdapter.setEmptyView(emptyView)
        // showType is TYPE_ALL here unless showDoingTarget ran before the view was created; any
        // other value, TYPE_MARK included, highlights the all tab.
        if (showType == TYPE_DOING) {
            val doingText = requireView().findViewById<TextView>(R.id.target_list_ongoing)
            setTypeStyle(doingText)
        } else {
            val allText = requireView().findViewById<TextView>(R.id.target_list_all)
            setTypeStyle(allText)
        }
        // 进行中
        val fragment = this
        // Leaving the marked tab needs a reload because the adapter holds the marked list.
        // showType is set before refreshNodeData so the query loads all targets instead of marked
        // ones. From any other tab, the cached startTarget list is shown directly.
        requireView().findViewById<TextView>(R.id.target_list_ongoing).setOnClickListener {
            if (fragment.showType == TYPE_MARK) {
                fragment.showType = TYPE_DOING
                fragment.refreshNodeData()
            } else {
                fragment.showType = TYPE_DOING
                fragment.targetAdapter.setList(fragment.targetListBean?.startTarget)
            }
            val doingText = fragment.requireView().findViewById<TextView>(R.id.target_list_ongoing)
            fragment.setTypeStyle(doingText)
            fragment.changeGanttStatus(0)

        }
        // 未启动
        requireView().findViewById<TextView>(R.id.target_list_un_start).setOnClickListener {
            // Follows the same pattern as the ongoing tab, using the unstartTarget list and status
            // 1.
            if (fragment.showType == TYPE_MARK) {
                fragment.showType = TYPE_UN_DOING
                fragment.refreshNodeData()
            } else {
                fragment.showType = TYPE_UN_DOING
                fragment.targetAdapter.setList(fragment.targetListBean?.unstartTarget)
            }
            val unStartText = fragment.requireView().findViewById<TextView>(R.id.target_list_un_start)
            fragment.setTypeStyle(unStartText)
            fragment.changeGanttStatus(1)
        }
        // 未复盘
        requireView().findViewById<TextView>(R.id.target_list_un_reply).setOnClickListener {
            // Follows the same pattern as the ongoing tab, using the unReclayTarget list and
            // status 3.
            if (fragment.showType == TYPE_MARK) {
                fragment.showType = TYPE_UN_REPLAY
                fragment.refreshNodeData()
            } else {
                fragment.showType = TYPE_UN_REPLAY
                fragment.targetAdapter.setList(fragment.targetListBean?.unReclayTarget)
            }
            val unReplayText = fragment.requireView().findViewById<TextView>(R.id.target_list_un_reply)
            fragment.setTypeStyle(unReplayText)
            fragment.changeGanttStatus(3)
        }
        // 已复盘
        requireView().findViewById<TextView>(R.id.target_list_reply).setOnClickListener {
            // Follows the same pattern as the ongoing tab, using the replayTarget list and status
            // 2.
            if (fragment.showType == TYPE_MARK) {
                fragment.showType = TYPE_REPLAY
                fragment.refreshNodeData()
            } else {
                fragment.showType = TYPE_REPLAY
                fragment.targetAdapter.setList(fragment.targetListBean?.replayTarget)
            }
            val replayText = fragment.requireView().findViewById<TextView>(R.id.target_list_reply)
            fragment.setTypeStyle(replayText)
            fragment.changeGanttStatus(2)
        }
        // 标记收藏
        requireView().findViewById<TextView>(R.id.target_list_mark).setOnClickListener {
            // Queries the home marked list directly rather than through refreshNodeData, so this
            // click ignores nodeUuid; later reloads on this tab still follow refreshNodeData's
            // order.
            fragment.showType = TYPE_MARK
            val markText = fragment.requireView().findViewById<TextView>(R.id.target_list_mark)
            fragment.setTypeStyle(markText)
            fragment.mPresenter?.selectHomeMarkTargetList()
            fragment.changeGanttStatus(7)

        }
        // 全部
        requireView().findViewById<TextView>(R.id.target_list_all).setOnClickListener {
            // Follows the same pattern as the ongoing tab, using the allTarget list and status 8.
            if (fragment.showType == TYPE_MARK) {
                fragment.showType = TYPE_ALL
                fragment.refreshNodeData()
            } else {
                fragment.showType = TYPE_ALL
                fragment.targetAdapter.setList(fragment.targetListBean?.allTarget)
            }
            val allText = fragment.requireView().findViewById<TextView>(R.id.target_list_all)
            fragment.setTypeStyle(allText)
            fragment.changeGanttStatus(8)
        }
        // One delete dialog is created per view and reused, and each delete request overwrites its
        // deleteCallback with the row captured at that moment. It is null when the fragment has no
        // activity.
        val deleteDialog: DeleteKrOrTargetDialog? = activity?.let {
            DeleteKrOrTargetDialog(it, false)
        }
        // With no item animator, notifyItemChanged and remove redraw rows at once without change
        // animations.
        requireView().findViewById<RecyclerView>(R.id.target_list_recycler).itemAnimator = null
        // Registers these two row views so that clicks on them reach the child click listener
        // below.
        targetAdapter.addChildClickViewIds(
            R.id.item_target_group,
            R.id.item_target_kr_progress_group
        )
        targetAdapter.setOnItemLongClickListener { _, _, position ->
            val targetListBean = targetAdapter.data[position]
            // The settings dialog opens only when user_type is 1 or can_quit_share is 1. For any
            // other row the long press returns true and nothing else happens.
            if (targetListBean.user_type != 1 && targetListBean.can_quit_share != 1) {
                return@setOnItemLongClickListener true
            }
            fragment.activity?.apply {
                val targetSettingDialog = TargetSettingDialog(this)
                targetSettingDialog.userType = targetListBean.user_type
                targetSettingDialog.markStatus = targetListBean.is_mark
                // Flips is_mark between 1 and 0 locally, sends the new value to the presenter and
                // redraws the row without waiting for a reply. It runs only when
                // AppUtils.isFastClick returns true.
                targetSettingDialog.addMarkCallBack = {
                    if (AppUtils.isFastClick()) {
                        if (targetListBean.is_mark == 1) {
                            targetListBean.is_mark = 0
                        } else {
                            targetListBean.is_mark = 1
                        }
                        fragment.mPresenter?.updateTargetMarkStatus(
                            targetListBean.target_uuid,
                            targetListBean.is_mark
                        )
                        targetAdapter.notifyItemChanged(position)
                    }
                }
                // Both branches open the share screen with the row's color mapped through
                // getColorResByHexColor. Only when user_type is 1 is the call gated by
                // AppUtils.isFastClick.
                targetSettingDialog.sharedCallBack = {
                    if (targetListBean.user_type == 1) {
                        if (AppUtils.isFastClick()) {
                            val resHexColor = getColorResByHexColor(targetListBean.color)
                            ShareActivity.startShareActivity(
                                fragment.activity,
                                targetListBean, resHexColor
                            )
                        }
                    } else {
                        val resHexColor = getColorResByHexColor(targetListBean.color)
                        ShareActivity.startShareActivity(
                            fragment.activity,
                            targetListBean, resHexColor
                        )
                    }
                }
                // The presenter answers a copy through copyTargetSuccess, which posts a pull-data
                // bus event.
                targetSettingDialog.copyCallBack = {
                    fragment.mPresenter.copyTarget(targetListBean.target_uuid)
                }
                targetSettingDialog.editCallBack = {
                    if (AppUtils.isFastClick()) {
                        NewTargetActivity.startEditTargetActivity(
                            fragment.activity,
                            targetListBean.target_uuid
                        )
                    }
                }
                // On confirm, the value the delete dialog passes goes to deleteTarget together
                // with the uuid. The row at the long-pressed position is then removed from the
                // adapter without waiting for the presenter, and the dialog closes.
                targetSettingDialog.deleteCallBack = {
                    if (AppUtils.isFastClick()) {
                        deleteDialog?.deleteCallback = {
                            fragment.mPresenter?.deleteTarget(targetListBean.target_uuid, it)
                            fragment.targetAdapter.remove(position)
                            deleteDialog?.dismiss()
                        }
                        deleteDialog?.show()
                    }
                }
                targetSettingDialog.show()
            }
            // The dialog path returns false, unlike the true returned for rows that cannot open
            // the dialog.
            return@setOnItemLongClickListener false
        }
        targetAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_target_group -> {
                    TargetDetailActivity.startTargetDetailActivity(
                        fragment.activity,
                        targetAdapter.data[position].target_uuid
                    )
                }
                // Flips the row's expansion, redraws only that row, then saves the current tab's
                // expanded uuids so the next reload can restore them through initExpandData.
                R.id.item_target_kr_progress_group -> {
                    targetAdapter.data[position].isExpand = !targetAdapter.data[position].isExpand
                    targetAdapter.notifyItemChanged(position)
                    fragment.saveExpandItem()
                }
            }
        }
        // Opens the KR detail screen with both the KR and the target it belongs to.
        targetAdapter.setKrClickCallBack { _target, _kr ->
            KRDetailActivity.startKRDetailActivity(fragment.activity, _kr, _target)
        }
        targetAdapter.setAddScoreCallBack { _target, _kr ->
            if (AppUtils.isFastClick()) {
                // The dialog is tinted with the target's color. Its callback is assigned after
                // show and sends the chosen score to updateKr, whose success triggers
                // refreshNodeData.
                val punchClockDialog = PunchClockDialog(
                    targetAdapter.context,
                    _kr, _target.color
                )
                punchClockDialog.show()
                punchClockDialog.punchClockScoreCallBack = { score ->
                    fragment.mPresenter.updateKr(_kr.kr_uuid, score)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.target_list_recycler).adapter = targetAdapter
    }

    /**
     * A fragment switched by show and hide does not get onResume again, so a reload is requested
     * each time this one becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshNodeData()
        }
    }

    /**
     * Reloads with the current tab's query on every resume, so data changed on other screens is
     * fetched again.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("-----===---=onResume")
        refreshNodeData()
    }

    /**
     * Clears the given list in place, then adds the uuid of every expanded adapter row. For rows a
     * (expanded), b and c (expanded) the list becomes ["a", "c"], and uuids saved earlier for rows
     * no longer shown are dropped.
     */
    fun saveExpandDate(mutableList: MutableList<String>) {
        mutableList?.clear()
        targetAdapter.data.forEach {
            if (it.isExpand) {
                mutableList?.add(it.target_uuid)
            }
        }
    }

    /**
     * Caches the answer, restores each status list's expanded rows from its own uuid list, then
     * shows the list for the current tab. setList(null) empties the adapter first. TYPE_MARK has
     * no branch, so on the marked tab the adapter stays empty here.
     */
    override fun selectAllTargetSuccess(homeTargetBean: HomeTargetBean?) {
        targetListBean = homeTargetBean
        targetListBean?.apply {
            allTarget?.let {
                initExpandData(allExpandIdList, it)
            }
            startTarget?.let {
                initExpandData(doingExpandIdList, it)
            }
            unstartTarget?.let {
                initExpandData(unDoingExpandIdList, it)
            }
            unReclayTarget?.let {
                initExpandData(unReplayExpandIdList, it)
            }
            replayTarget?.let {
                initExpandData(replayExpandIdList, it)
            }
        }
        targetAdapter.setList(null)
        when (showType) {
            TYPE_ALL -> {
                targetAdapter.setList(targetListBean?.allTarget)
            }
            TYPE_DOING -> {
                targetAdapter.setList(targetListBean?.startTarget)
            }
            TYPE_UN_DOING -> {
                targetAdapter.setList(targetListBean?.unstartTarget)
            }
            TYPE_UN_REPLAY -> {
                targetAdapter.setList(targetListBean?.unReclayTarget)
            }
            TYPE_REPLAY -> {
                targetAdapter.setList(targetListBean?.replayTarget)
            }
        }
    }

    /**
     * Restores expanded rows from markExpandIdList before display; a null list leaves the adapter
     * empty so the empty view shows.
     */
    override fun selectHomeMarkTargetListSuccess(targetList: List<TargetListBean>?) {
        targetAdapter.setList(null)
        targetList?.apply {
            initExpandData(markExpandIdList, this)
        }
        targetAdapter.setList(targetList)
    }

    /**
     * Restores no expansion state here, so node rows keep the flags they arrived with, and
     * targetListBean is not updated.
     */
    override fun selectTargetListByNodeUuidSuccess(targetList: List<TargetListBean>?) {
        targetAdapter.setList(null)
        targetAdapter.setList(targetList)
    }

    /**
     * If the doing tab is already selected, or there is no view yet, only showType is set, with
     * no reload and no status change.
     */
    fun showDoingTarget() {
        // Checks through view? first, so nothing throws before the view exists; initView later
        // reads showType and highlights the ongoing tab.
        if (view?.findViewById<TextView>(R.id.target_list_ongoing) == null ||
            requireView().findViewById<TextView>(R.id.target_list_ongoing).isSelected
        ) {
            showType = TYPE_DOING
            return
        }
        // From here on this matches a click on the ongoing tab: a reload when leaving the marked
        // tab, the cached list otherwise.
        if (showType == TYPE_MARK) {
            showType = TYPE_DOING
            refreshNodeData()
        } else {
            showType = TYPE_DOING
            targetAdapter.setList(targetListBean?.startTarget)
        }
        val doingText = requireView().findViewById<TextView>(R.id.target_list_ongoing)
        setTypeStyle(doingText)
        changeGanttStatus(0)
    }

    /**
     * Posts to a different bus key from the one observed in initParams, so this fragment does not
     * reload itself from its own post.
     */
    override fun copyTargetSuccess() {
        LiveEventBus.get<String>("LIVE_EVENT_BUS_KEY_PULL_DATA").post("a")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TYPE_MARK = 1  // 收藏标记的目标
        const val TYPE_ALL = 2   // 全部
        const val TYPE_DOING = 3 // 进行中
        const val TYPE_UN_DOING = 4 // 未启动
        const val TYPE_UN_REPLAY = 5 // 未复盘
        const val TYPE_REPLAY = 6 // 已复盘
        /**
         * A null or empty nodeUuid gives the home list; any other value sends every tab except the
         * marked tab's click to that node's query.
         */
        fun newInstance(nodeUuid: String?): TargetListFragment {
            val targetListFragment = TargetListFragment()
            val bundle = Bundle()
            bundle.putString("nodeUuid", nodeUuid)
            targetListFragment.arguments = bundle
            return targetListFragment
        }
    }

    /**
     * A KR score change reloads the list with the current tab's query, so the new score is shown.
     */
    override fun updateKrSuccess() {
        refreshNodeData()
    }
}
