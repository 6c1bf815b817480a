/*
 * Shows one node passed in as a NodeBean extra, with its title in the top bar and two tabs, a
 * target list and a child-node list, held as fragments in the node_detail_fragment container.
 * initParams reads the bean, derives the shared and can-quit flags, builds both fragments once and
 * wires the tab labels to switchFragment. It then wires a more-menu popup whose callback index
 * picks the Gantt chart, quit-share or new target, add child node, or share. The IView callbacks
 * quitShareSuccess and deleteNodeSuccess both close the screen, and onActivityResult patches the
 * held bean after an edit result.
 */
package com.rallarex.okrandroid.node.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.gantt.GanttChartActivity
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.kr.activity.ShareActivity
import com.rallarex.okrandroid.kr.dialog.QuitShareDialog
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.main.fragment.NodeListFragment
import com.rallarex.okrandroid.main.fragment.TargetListFragment
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.contract.NodeDetailContract
import com.rallarex.okrandroid.node.presenter.NodeDetailPresenter
import com.rallarex.okrandroid.tool.lunchActivity
import app.util.AppUtils

class NodeDetailActivity : RxBaseActivity<NodeDetailPresenter>(), NodeDetailContract.IView {

    companion object {
        /**
         * Starts the screen with nodeBean as a Parcelable extra under KEY_NODE_BEAN; if activity
         * is null the intent is built but nothing starts.
         */
        fun start(activity: Activity?, nodeBean: NodeBean) {
            val intent = Intent(activity, NodeDetailActivity::class.java)
            intent.putExtra(KEY_NODE_BEAN, nodeBean)
            activity?.startActivity(intent)
        }
        const val KEY_NODE_BEAN = "KEY_NODE_BEAN"

        /**
         * Result extra keys read in onActivityResult to update the held bean's title and image.
         */
        const val KEY_NODE_TITLE = "key_node_title"
        const val KEY_NODE_IMG = "key_node_img"
    }

    /**
     * Only a result with this request code and RESULT_OK is applied in onActivityResult.
     */
    private val REQUEST_CODE_NODE_EDIT = 2343

    /**
     * Null if the launching intent carried no KEY_NODE_BEAN extra; then the title stays blank,
     * both flags stay false and both fragments get a null node_uuid.
     */
    var nodeBean: NodeBean? = null

    /**
     * Set once in initParams from the bean and passed to the more menu each time it opens;
     * isSharedNode also picks the quit-share branch of menu item 1.
     */
    var isSharedNode = false
    var isCanQuitShared = false

    /**
     * Hides every other visible fragment, then shows f if it was already added or adds it to
     * node_detail_fragment otherwise, so each tab's fragment is created once and keeps its state
     * across switches.
     */
    private fun switchFragment(f: Fragment) {
        supportFragmentManager.fragments.forEach {
            if (it != f && !it.isHidden) {
                supportFragmentManager.beginTransaction()
                    .hide(it)
                    .commit()
            }
        }

        if (f.isAdded) {
            supportFragmentManager.beginTransaction()
                .show(f)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .add(com.rallarex.okrmanagement.R.id.node_detail_fragment, f)
                .commit()
        }
    }

    override fun initParams() {

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(findViewById<TextView>(R.id.toplayout_txt_title))
                .init()


        // Read once here; the title, flags, fragments and menu actions all work from this bean.
        nodeBean = intent.getParcelableExtra(KEY_NODE_BEAN)

        val nodeUuid = nodeBean?.node_uuid

        findViewById<TextView>(R.id.toplayout_txt_title)
                .text = nodeBean?.title


        nodeBean?.let {

            // user type 2 marks a shared node
            isSharedNode = it.user_type == 2

            // 1 means the share can be quit
            isCanQuitShared = it.can_quit_share == 1

            // Only user_type 2 gets the shared icon at the left of the title; any other value
            // clears the compound drawables.
            if (it.user_type == 2)
                findViewById<TextView>(R.id.toplayout_txt_title)
                        .setCompoundDrawablesWithIntrinsicBounds(com.rallarex.okrmanagement.R.drawable.ic_node_shared, 0, 0, 0)
            else
                findViewById<TextView>(R.id.toplayout_txt_title)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        }

        // The target tab starts selected and its fragment is shown first; the bold typeface is
        // applied only on a later click.
        findViewById<TextView>(R.id.node_target)
                .isSelected = true

        // Both fragments are created up front and captured by the click listeners, so the same two
        // instances are reused on every switch.
        val fragment1 = TargetListFragment.newInstance(nodeUuid)
        val fragment2 = NodeListFragment.newInstance(nodeUuid)

        switchFragment(fragment1)

        findViewById<TextView>(R.id.node_target)
                .setOnClickListener {

                    findViewById<TextView>(R.id.node_child_node)
                            .isSelected = false
                    findViewById<TextView>(R.id.node_child_node)
                            .typeface = Typeface.DEFAULT

                    findViewById<TextView>(R.id.node_target)
                            .isSelected = true
                    findViewById<TextView>(R.id.node_target)
                            .typeface = Typeface.DEFAULT_BOLD

                    switchFragment(fragment1)
                }

        findViewById<TextView>(R.id.node_child_node)
                .setOnClickListener {

                    findViewById<TextView>(R.id.node_target)
                            .isSelected = false
                    findViewById<TextView>(R.id.node_target)
                            .typeface = Typeface.DEFAULT

                    findViewById<TextView>(R.id.node_child_node)
                            .isSelected = true
                    findViewById<TextView>(R.id.node_child_node)
                            .typeface = Typeface.DEFAULT_BOLD

                    switchFragment(fragment2)
                }

        // more menu
        val dialog = MoreMenuPopupWindow(this)
        // The popup reports the tapped item as an index from 0 to 3; any other value does nothing.
        dialog.callBack = {
            when (it) {
                0 -> {//gantt chart
                    // Opens the Gantt chart with status 4 and this node's uuid as extras.
                    this@NodeDetailActivity.lunchActivity(GanttChartActivity::class.java, mutableListOf("status" to 4, "nodeId" to nodeBean?.node_uuid))
                }

                // Item 1 means quit share for a shared node and new target otherwise.
                1 -> {
                    if (isSharedNode) {

                        val quitShareDialog = QuitShareDialog(this)
                        quitShareDialog.tip = "\u9000\u51fa\u5171\u4eab\u540e\uff0c\u5f53\u524d\u8282\u70b9\u53ca\u4e0b\u5c5e\u8282\u70b9\u90fd\u4f1a\u88ab\u5220\u9664\uff0c\u8bf7\u8bf7\u8c28\u614e\u64cd\u4f5c"
                        quitShareDialog.btnText = "\u786e\u8ba4\u9000\u51fa"
                        // Confirming calls cancelShareNode on the presenter with the current bean;
                        // nothing is sent if the bean is null.
                        quitShareDialog.quitShareCallBack = {
                            nodeBean?.let { bean ->
                                mPresenter.cancelShareNode(bean)
                            }
                        }
                        quitShareDialog.show()

                    } else {
                        // Here and in items 2 and 3, the launch happens only when
                        // AppUtils.isFastClick() returns true.
                        if (AppUtils.isFastClick()) {
                            NewTargetActivity.startNewTargetActivity(this, nodeBean?.node_uuid, nodeBean?.image_url, nodeBean?.title)
                        }
                    }
                }

                2 -> {
                    if (AppUtils.isFastClick()) {
                        nodeBean?.let { node ->
                            NewNodeActivity.startAddChildNode(this, node.node_uuid, node.title, node.image_url)
                        }
                    }
                }
                3 -> {
                    if (AppUtils.isFastClick()) {
                        ShareActivity.startShareActivity(this, nodeBean)
                    }
                }
            }
        }


        findViewById<ImageView>(R.id.node_detail_more)
                .setOnClickListener {
                    // Menu contents are set right before each show from the current flags.
                    dialog.setShowType("type_node_detail", isSharedNode, isCanQuitShared)
                    dialog.showAsDropDown(findViewById<ImageView>(R.id.node_detail_more))
                }
    }

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_node_detail
    }

    /**
     * A null data or missing extras leave the bean unchanged, and an empty title or image is
     * ignored too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_NODE_EDIT && resultCode == Activity.RESULT_OK) {
            val nodeTitle = data?.getStringExtra(KEY_NODE_TITLE)
            val nodeImg = data?.getStringExtra(KEY_NODE_IMG)

            if (!nodeTitle.isNullOrEmpty())
                nodeBean?.title = nodeTitle

            if (!nodeImg.isNullOrEmpty())
                nodeBean?.image_url = nodeImg

            // Runs even when nodeTitle is null or empty, and sets the activity title, not the
            // toplayout_txt_title TextView.
            setTitle(nodeTitle)
        }
    }

    override fun quitShareSuccess() {
        // Posts on LIVE_EVENT_BUS_KEY_PULL_DATA to notify any subscriber of that key before
        // closing the screen.
        LiveEventBus.get<String>("LIVE_EVENT_BUS_KEY_PULL_DATA").post("a")
        finish()
    }

    /**
     * Closes the screen once the presenter reports the node deleted.
     */
    override fun deleteNodeSuccess() {
        finish()

    }
}
