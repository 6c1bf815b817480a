/*
 * Shows a tree of nodes, targets and key results in a RecyclerView through ChildNodeAdapter. It
 * loads either every node or only the children of the node uuid passed to newInstance. Query
 * results come back from the presenter through the *Success callbacks. Those callbacks turn flat
 * NodeTb rows into root NodeBeans, let the presenter attach children, and in the all-nodes path
 * set connector-line data with listSort before handing the list to the adapter. Item child clicks
 * are routed by view id to handlers that open activities or dialogs. The list reloads on resume,
 * when the fragment is unhidden, after a node delete, and on a "refreshAll" bus event while
 * visible.
 */
package com.rallarex.okrandroid.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.kr.activity.KRDetailActivity
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.kr.activity.ShareActivity
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.dialog.DeleteKrOrTargetDialog
import com.rallarex.okrandroid.main.contract.NodeListContract
import com.rallarex.okrandroid.main.dialog.AddNodeDialog
import com.rallarex.okrandroid.main.presenter.NodeListPresenter
import com.rallarex.okrandroid.node.activity.NewNodeActivity
import com.rallarex.okrandroid.node.adapter.ChildNodeAdapter
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import com.rallarex.okrandroid.tool.getColorResByHexColor
import app.util.AppUtils
import app.util.LogUtils

class NodeListFragment : RxBaseFragment<NodeListPresenter>(), NodeListContract.IView {
    /**
     * Null or empty means the fragment lists all nodes; otherwise it lists the direct children of
     * this node. Read from the arguments in initView.
     */
    private var nodeUuid: String? = ""
    private var nodeDeleteDialog: DeleteDialog? = null
    /**
     * Created once with the fragment; each refresh replaces its data through setList rather than
     * making a new adapter.
     */
    private val nodeAdapter = ChildNodeAdapter()
    private var targetDeleteDialog: DeleteKrOrTargetDialog? = null

    companion object {
        /**
         * Stores the uuid under the "nodeUuid" key, which initView reads back. A null uuid is
         * stored as null and selects the all-nodes mode.
         */
        fun newInstance(nodeUuid: String?): NodeListFragment {
            val fragment = NodeListFragment()
            val bundle = Bundle()
            bundle.putString("nodeUuid", nodeUuid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_node_list
    }

    override fun initParams() {
        // Both dialogs are built only if the fragment has an activity; if they stay null, the
        // delete handlers' safe calls make them do nothing.
        nodeDeleteDialog = activity?.let {
            DeleteDialog(
                it,
                "节点",
                "当前节点及下属节点都会被删除，请谨慎操作"
            )
        }
        targetDeleteDialog = activity?.let {
            DeleteKrOrTargetDialog(it, false)
        }
        // Each branch casts the clicked item to the bean type its view id belongs to. An id placed
        // on an item of another bean type would throw ClassCastException here.
        nodeAdapter.setOnItemChildClickListener { adapter, view, i ->
            val node = adapter.data[i] as BaseNode
            when (view.id) {
                R.id.item_child_kr_edit -> {
                    onKrEdit(nodeKrBean = node as NodeKrBean)
                }

                R.id.item_child_node_add -> {
                    onNodeAddClick(node = node as NodeBean)
                }

                R.id.item_child_node_delete -> {
                    onNodeDeleteClick(node = node as NodeBean)
                }

                R.id.item_child_node_edit -> {
                    onNodeEditClick(node = node as NodeBean)
                }

                R.id.item_child_node_icon -> {
                    onNodeAddChildClick(node = node as NodeBean)
                }

                R.id.item_child_node_shared -> {
                    onNodeSharedClick(node = node as NodeBean)
                }

                R.id.item_child_node_title -> {
                    onNodeClick(node = node as NodeBean)
                }

                R.id.item_child_target_delete -> {
                    onTargetDeleteClick(nodeTarget = node as NodeTargetBean)
                }

                R.id.item_child_target_edit -> {
                    onTargetEditClick(nodeTarget = node as NodeTargetBean)
                }

                R.id.item_child_target_shared -> {
                    onTargetSharedClick(nodeTarget = node as NodeTargetBean)
                }

                R.id.item_node_kr_group -> {
                    onKrClick(node as NodeKrBean)
                }

                R.id.item_node_target_group -> {
                    onTargetClick(node as NodeTargetBean)
                }
            }
        }
        // Observed with the fragment as lifecycle owner. Only the "refreshAll" value reloads, and
        // only while the fragment is visible; a hidden fragment reloads in onHiddenChanged when it
        // is shown.
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java)
            .observe(this) {
                if ("refreshAll" == it && isVisible) {
                    refreshNodeData()
                }
            }
    }

    /**
     * Chooses the query by mode: no uuid loads all node data, a uuid loads that node's children.
     * The `?: ""` fallback is never reached because of the empty check.
     */
    private fun refreshNodeData() {
        if (nodeUuid.isNullOrEmpty()) {
            mPresenter?.selectNodeAllData()
        } else {
            mPresenter?.selectNodeListByNodeUuid(nodeUuid ?: "")
        }
    }

    override fun initView(view: View?) {
        this.view!!.findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.node_list_recycler).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = nodeAdapter
        }
        // nodeUuid is only set here from the arguments, so refreshNodeData sees the all-nodes mode
        // until this runs.
        arguments?.let {
            nodeUuid = it.getString("nodeUuid")
        }
        LogUtils.logDebug("node_uuid=====$nodeUuid")
        // In child-list mode the list background becomes transparent; the all-nodes mode keeps the
        // layout's background.
        if (!nodeUuid.isNullOrEmpty()) {
            this.view!!.findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.node_list_recycler).setBackgroundResource(com.rallarex.okrmanagement.R.color.colorTransparent)
        }
        // The adapter shows this view, with its no-nodes icon and message, whenever the list it is
        // given is empty.
        val emptyLayout =
            layoutInflater.inflate(com.rallarex.okrmanagement.R.layout.empty_layout, null, true)
        val emptyImg = emptyLayout.findViewById<ImageView>(com.rallarex.okrmanagement.R.id.empty_img)
        val emptyContent =
            emptyLayout.findViewById<TextView>(com.rallarex.okrmanagement.R.id.empty_content)
        emptyImg.setImageResource(com.rallarex.okrmanagement.R.drawable.ic_empty_node)
        emptyContent.text = "暂无节点"
        nodeAdapter.setEmptyView(emptyLayout)
    }

    /**
     * Reloads with the same mode, all nodes or one node's children, that the fragment was opened
     * with.
     */
    override fun deleteNodeSuccess() {
        refreshNodeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Walks the tree recursively and gives each child NodeBean or NodeTargetBean its ancestor
     * levels that need vertical connector lines, and flags the final child with isLastOne. A
     * parent's level is added only when it has more than one child. For example, root level 0 with
     * children A and B gives both [0] and marks B last; A with one child C gives C the copy [0],
     * also marked last. Other child types get no line data.
     */
    fun listSort(nodeBean: NodeBean, levelList: MutableList<Int>, maxPosition: Int) {
        LogUtils.logDebug("nodeBean..===${nodeBean.title}")
        val childNode = nodeBean.childNode
        if (childNode != null) {
            // A copy, so appending this level never changes the list held by the parent or its
            // siblings. Siblings share this one instance, which is not changed after the loop.
            val levelList1: MutableList<Int> = mutableListOf()
            levelList1.addAll(levelList)
            if (childNode.size > 1) {
                levelList1.add(nodeBean.level)
            }

            for (index in childNode.indices) {
                if (childNode[index] is NodeBean) {
                    val childNodeBean = childNode[index] as NodeBean
                    childNodeBean.levelLineList = levelList1
                    if (index == childNode.size - 1) {
                        childNodeBean.isLastOne = true
                    }
                    childNodeBean.childNode?.let {
                        // 传递当前节点作为子节点的父节点
                        listSort(
                            nodeBean = childNodeBean,
                            levelList = levelList1,
                            maxPosition = it.size - 1
                        )
                    }
                } else if (childNode[index] is NodeTargetBean) {
                    val childNodeTarget = childNode[index] as NodeTargetBean
                    childNodeTarget.levelLineList = levelList1
                    if (index == childNode.size - 1) {
                        childNodeTarget.isLastOne = true
                    }
                }
            }
        }
    }

    /**
     * Reloads each time the fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshNodeData()
        }
    }

    /**
     * Opens the KR detail only when the bean has a parent; otherwise the click does nothing.
     */
    fun onKrClick(nodeKrBean: NodeKrBean) {
        nodeKrBean.parent?.let {
            KRDetailActivity.startKRDetailActivity(activity, nodeKrBean.kr, it)
        }
    }

    fun onKrEdit(nodeKrBean: NodeKrBean) {

    }

    /**
     * Only nodes with user_type 1 react to the icon. Like most handlers here, it goes on only when
     * AppUtils.isFastClick() returns true.
     */
    fun onNodeAddChildClick(node: NodeBean) {
        if (node.user_type != 1) {
            return
        }
        if (!AppUtils.isFastClick()) {
            return
        }
        NewNodeActivity.startAddChildNode(activity, node.node_uuid, node.title, node.image_url)
    }

    /**
     * The dialog offers three actions. Two add a child node or a target under this node; the third
     * adds a node under this node's own parent.
     */
    fun onNodeAddClick(node: NodeBean) {
        if (!AppUtils.isFastClick()) {
            return
        }
        context?.let {
            AddNodeDialog(it).apply {
                addChildNodeCallBack = {
                    NewNodeActivity.startAddChildNode(
                        this@NodeListFragment.activity,
                        node.node_uuid,
                        node.title,
                        node.image_url
                    )
                }
                addChildTargetCallBack = {
                    NewTargetActivity.startNewTargetActivity(
                        this@NodeListFragment.activity,
                        node.node_uuid,
                        node.image_url,
                        node.title
                    )
                }
                // Uses p_node_uuid, so the new node is placed next to this node; root rows have an
                // empty p_node_uuid.
                addNodeCallBack = {
                    NewNodeActivity.startAddChildNode(this@NodeListFragment.activity, node.p_node_uuid)
                }
                show()
            }
        }
    }

    fun onNodeClick(node: NodeBean) {

    }

    /**
     * The shared dialog's callback is replaced on each click, so confirming deletes the node
     * clicked last. The list is reloaded later through deleteNodeSuccess.
     */
    fun onNodeDeleteClick(node: NodeBean) {
        if (!AppUtils.isFastClick()) {
            return
        }
        nodeDeleteDialog?.deleteCallBack = {
            mPresenter?.deleteNode(node)
            nodeDeleteDialog?.dismiss()
        }
        nodeDeleteDialog?.show()
    }

    fun onNodeEditClick(node: NodeBean) {
        if (!AppUtils.isFastClick()) {
            return
        }
        NewNodeActivity.start(activity, node.node_uuid)
    }


    fun onNodeSharedClick(node: NodeBean) {
        if (!AppUtils.isFastClick()) {
            return
        }
        // Passes the whole NodeBean to the share screen.
        activity?.let {
            ShareActivity.startShareActivity(it, node)
        }
    }

    /**
     * Reloads on every resume, so changes made in the opened activities appear when the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        refreshNodeData()
    }

    fun onTargetClick(nodeTarget: NodeTargetBean) {
        TargetDetailActivity.startTargetDetailActivity(activity, nodeTarget.target.target_uuid)
    }

    /**
     * The dialog passes a value into the callback, and it goes on unchanged as deleteTarget's
     * second argument.
     */
    fun onTargetDeleteClick(nodeTarget: NodeTargetBean) {
        if (!AppUtils.isFastClick()) {
            return
        }
        targetDeleteDialog?.deleteCallback = {
            mPresenter?.deleteTarget(nodeTarget.target.target_uuid, it)
            targetDeleteDialog?.dismiss()
        }
        targetDeleteDialog?.show()
    }

    fun onTargetEditClick(nodeTarget: NodeTargetBean) {
        if (!AppUtils.isFastClick()) {
            return
        }
        NewTargetActivity.startEditTargetActivity(activity, nodeTarget.target.target_uuid)
    }

    /**
     * Both branches open the same share screen with the target's hex color mapped by
     * getColorResByHexColor. Only the user_type 1 branch is gated by isFastClick.
     */
    fun onTargetSharedClick(nodeTarget: NodeTargetBean) {
        if (nodeTarget.target.user_type == 1) {
            if (!AppUtils.isFastClick()) {
                return
            }
            val color = getColorResByHexColor(nodeTarget.target.color)
            ShareActivity.startShareActivity(activity, nodeTarget.target, color)
        } else {
            val color = getColorResByHexColor(nodeTarget.target.color)
            ShareActivity.startShareActivity(activity, nodeTarget.target, color)
        }

    }

    /**
     * The presenter gives an already built list of BaseNode, which goes to the adapter unchanged.
     */
    override fun selectNodeAllDataSuccess(nodeList: List<BaseNode>?) {
        nodeAdapter.setList(nodeList)
    }

    /**
     * Roots are rows with an empty p_node_uuid, all at level 0. Removing each root from nodeList
     * leaves only child rows for getChildItem. Stepping i back keeps the index on the row that
     * shifted into the removed slot. For example, [R1, C1, R2] becomes [C1] after the loop.
     */
    override fun selectNodeListAllSuccess(nodeList: MutableList<NodeTb>?) {
        if (nodeList != null) {
            val baseNodeList = mutableListOf<NodeBean>()
            var i = 0
            while (i < nodeList.size) {
                val nodeTb = nodeList[i]
                if (nodeTb.p_node_uuid.isEmpty()) {
                    baseNodeList.add(
                        NodeBean(
                            nodeTb.node_uuid,
                            nodeTb.title,
                            nodeTb.image_url,
                            nodeTb.p_node_uuid,
                            nodeTb.is_share,
                            nodeTb.permissions,
                            nodeTb.user_type,
                            nodeTb.can_quit_share,
                            level = 0,
                            targetCount = nodeTb.targetCount
                        )
                    )
                    nodeList.remove(nodeTb)
                    i--
                }
                i++
            }
            for (nodeBean in baseNodeList) {
                (mPresenter as NodeListPresenter).getChildItem(nodeBean, nodeList)
            }
            LogUtils.logDebug("nodeBean..===${baseNodeList.size}")
            // Each root starts listSort with an empty ancestor list; roots with no childNode are
            // skipped.
            for (nodeBean in baseNodeList) {
                LogUtils.logDebug("nodeBean..===${nodeBean.title}")
                nodeBean.childNode?.let {
                    listSort(nodeBean, mutableListOf(), it.size - 1)
                }
            }
            LogUtils.logDebug("baseNodeList=====${Gson().toJson(baseNodeList)}")

            nodeAdapter.setList(baseNodeList)
        }
    }

    /**
     * Same construction as the all-nodes path, but roots are the rows whose parent is nodeUuid.
     * listSort is not run here.
     */
    override fun selectNodeListByNodeUuidSuccess(nodeList: MutableList<NodeTb>?) {
        if (nodeList != null) {
            val baseNodeList = mutableListOf<NodeBean>()
            var i = 0
            while (i < nodeList.size) {
                val nodeTb = nodeList[i]
                if (nodeTb.p_node_uuid == nodeUuid) {
                    baseNodeList.add(
                        NodeBean(
                            nodeTb.node_uuid,
                            nodeTb.title,
                            nodeTb.image_url,
                            nodeTb.p_node_uuid,
                            nodeTb.is_share,
                            nodeTb.permissions,
                            nodeTb.user_type,
                            nodeTb.can_quit_share,
                            level = 0,
                            targetCount = nodeTb.targetCount
                        )
                    )
                    nodeList.remove(nodeTb)
                    i--
                }
                i++
            }
            for (nodeBean in baseNodeList) {
                mPresenter?.getChildItem(nodeBean, nodeList)
            }
            LogUtils.logDebug("nodeBean..===${baseNodeList.size}")
            for (nodeBean in baseNodeList) {
                LogUtils.logDebug("nodeBean..===${nodeBean.title}")
            }
            nodeAdapter.setList(baseNodeList)
        }
    }


}
