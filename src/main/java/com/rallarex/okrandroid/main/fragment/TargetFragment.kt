/*
 * Hosts a two-tab screen that swaps between a target list and a node list inside this fragment,
 * and offers a drop-down menu for creating targets or nodes, opening a Gantt chart or sharing a
 * dream poster. The tab methods record the current tab in isShowType, restyle the two headers and
 * hand off to switchFragment, which hides and shows child fragments. Dream sharing takes two
 * routes: a LiveEventBus message carrying a poster URL, or chosen targets returned to
 * onActivityResult that the presenter turns into a DreamImageModel for getDreamImageSuccess.
 */
package com.rallarex.okrandroid.main.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.dream.dialog.ShareDetailDialog
import com.rallarex.okrandroid.gantt.GanttChartActivity
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.main.activity.ChooseTargetActivity
import com.rallarex.okrandroid.main.contract.TargetContract
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.main.presenter.TargetPresenter
import com.rallarex.okrandroid.node.activity.NewNodeActivity
import com.rallarex.okrandroid.tool.lunchActivity
import com.rallarex.okrmanagement.R
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_target.*
import app.util.AppUtils

class TargetFragment : RxBaseFragment<TargetPresenter>(), TargetContract.IView,
    OnFragmentSwitchListener {

    /**
     * Both child fragments are created once with this fragment and reused, so switching tabs hides
     * and shows the same instances rather than rebuilding them.
     */
    private val targetListFragment: TargetListFragment = TargetListFragment()
    private val nodeListFragment: NodeListFragment = NodeListFragment()

    private var isShowType = 1 // 1-目标列表;2-节点列表
    /**
     * Passed as the "status" extra when the Gantt chart is opened; kept current by
     * onFragmentSwitch.
     */
    private var ganttStatus = 0

    /**
     * Presenter callback after getDreamImage; a null model shows nothing, otherwise the returned
     * URL is set as the poster of a share dialog.
     */
    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
        if (dreamImageModel != null) {
            val dreamShareView: View =
                LayoutInflater.from(activity).inflate(R.layout.dream_share_layout, null)
            activity?.let {
                val shareDetailDialog = ShareDetailDialog(dreamShareView, it)
                shareDetailDialog.setPosterView(dreamImageModel.url)
                shareDetailDialog.show(it.window)
            }
        }
    }

    override fun initParams() {
        // Registered with this fragment as lifecycle owner; each posted string is used as the
        // poster of a new share dialog.
        LiveEventBus.get("live_event_bus_key_dream_image", String::class.java)
            .observe(this) {
                // Messages that arrive while this fragment is hidden or not attached are dropped.
                if (isVisible) {
                    activity?.let { act ->
                        val dreamShareView: View =
                            LayoutInflater.from(context).inflate(R.layout.dream_share_layout, null)
                        val shareDetailDialog = ShareDetailDialog(dreamShareView, act)
                        shareDetailDialog.setPosterView(it)
                        shareDetailDialog.show(act.window)
                    }
                }
            }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_target
    }

    override fun initView(view: View?) {
        // Makes status bar icons dark and uses target_view_node as the title bar, then opens the
        // target tab as the default.
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(target_view_node).init()
        showTargetList()

        target_view_target.setOnClickListener {
            showTargetList()
        }
        target_view_node.setOnClickListener {
            showNodeList()
        }

        // Null when there is no context; every later use of the popup is null-safe, so the menu
        // then does nothing.
        val moreMenuPopupWindow: MoreMenuPopupWindow? = context?.let { MoreMenuPopupWindow(it) }
        moreMenuPopupWindow?.callBack = { position: Int ->
            when (position) {
                0 -> {
                    activity?.let {
                        // The new-target action runs only when AppUtils.isFastClick() returns
                        // true.
                        if (AppUtils.isFastClick()) {
                            // VIP users open the new-target screen directly; everyone else gets a
                            // target count first.
                            if (AppUtils.hasVip()) {
                                it.lunchActivity(NewTargetActivity::class.java)
                            } else {
                                // The count is read from the database on the io scheduler and
                                // handled on the main thread. For example, a count of 0 opens
                                // NewTargetActivity, while a count of 1 or more shows GoBuyDialog
                                // instead.
                                Observable.just("")
                                    .map { DbSelectTool.selectTargetNum() }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { targetNum ->
                                        if (targetNum >= 1) {
                                            val goBuyDialog = GoBuyDialog(it)
                                            goBuyDialog.show()
                                        } else {
                                            it.lunchActivity(NewTargetActivity::class.java)
                                        }

                                    }
                            }
                        }
                    }
                }
                1 -> { // 新建节点
                    NewNodeActivity.start(activity)
                }
                2 -> { // 甘特图
                    activity?.let {
                        it.lunchActivity(
                            GanttChartActivity::class.java,
                            mutableListOf(Pair("status", ganttStatus))
                        )
                    }
                }
                3 -> { // 分享梦想
                    ChooseTargetActivity.startByDream(this)
                }

            }

        }
        // The menu type follows the current tab. Only the node-tab branch checks
        // AppUtils.isFastClick() and returns when it is false.
        targetf_more.setOnClickListener {
            if (isShowType == 2) {
                if (!AppUtils.isFastClick()) {
                    return@setOnClickListener
                }
                moreMenuPopupWindow?.setShowType("type_node_list")
                moreMenuPopupWindow?.showAsDropDown(targetf_more)
            } else {
                moreMenuPopupWindow?.setShowType("type_target_list")
                moreMenuPopupWindow?.showAsDropDown(targetf_more)
            }
        }
    }

    /**
     * Switches to the target tab first when another tab is showing, so that targetListFragment is
     * attached before it is told to show doing targets.
     */
    fun showDoingTarget() {
        if (isShowType != 1) {
            showTargetList()
        }
        targetListFragment.showDoingTarget()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only request code 444 is handled, and only with RESULT_OK and a "key_target_list"
            // extra.
            requestCode == 444 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val targetList =
                        data?.getParcelableArrayListExtra<TargetTb>("key_target_list")
                    if (targetList != null) {
                        // Joins the target_uuid values with commas and no trailing separator. For
                        // example, two targets with uuids a and b give "a,b".
                        val targetUuidList = StringBuilder()
                        for (i in targetList.indices) {
                            if (targetUuidList.isNotEmpty()) {
                                targetUuidList.append(",")
                            }
                            targetUuidList.append(targetList[i].target_uuid)
                        }
                        mPresenter?.getDreamImage(targetUuidList.toString())
                    }
                }
            }
        }
    }

    /**
     * Marks the node tab as current, shows node styling (bold 18sp node header, 14sp faded target
     * header), then swaps in nodeListFragment.
     */
    fun showNodeList() {
        isShowType = 2
        target_target.typeface = Typeface.DEFAULT
        target_node.typeface = Typeface.DEFAULT_BOLD
        target_target_bg.visibility = View.INVISIBLE
        target_node_bg.visibility = View.VISIBLE
        target_target.textSize = 14f
        target_target.setTextColor(resources.getColor(R.color.text_color_70))
        target_node.textSize = 18f
        target_node.setTextColor(resources.getColor(R.color.text_color))
        switchFragment(nodeListFragment)
    }

    /**
     * Hides every visible child fragment except the target, each in its own transaction. It then
     * shows the target if it is already added, or adds it to target_frame_layout on first use.
     */
    private fun switchFragment(targetFragment: Fragment) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment != targetFragment && !fragment.isHidden) {
                childFragmentManager.beginTransaction().hide(fragment).commit()
            }
        }
        if (targetFragment.isAdded) {
            childFragmentManager.beginTransaction().show(targetFragment).commit()
        } else {
            childFragmentManager.beginTransaction()
                .add(R.id.target_frame_layout, targetFragment).commit()
        }
    }

    /**
     * Marks the target tab as current, swaps in targetListFragment, then applies the mirror of the
     * node-tab styling.
     */
    fun showTargetList() {
        isShowType = 1
        switchFragment(targetListFragment)
        target_target_bg.visibility = View.VISIBLE
        target_node_bg.visibility = View.INVISIBLE
        target_target.typeface = Typeface.DEFAULT_BOLD
        target_node.typeface = Typeface.DEFAULT
        target_target.textSize = 18f
        target_target.setTextColor(resources.getColor(R.color.text_color))
        target_node.textSize = 14f
        target_node.setTextColor(resources.getColor(R.color.text_color_70))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Stores the status reported by a child, so the next Gantt chart launch from the menu uses it.
     */
    override fun onFragmentSwitch(status: Int) {
        ganttStatus = status
    }
}
