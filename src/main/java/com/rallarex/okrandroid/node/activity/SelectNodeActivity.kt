/*
 * Lets the user pick a parent node from a tree built from a flat node list, or pick the leading
 * "none" row, and returns the choice to the caller. The companion starts the screen for a result
 * with the current selection and, optionally, a node being edited. initParams reads those extras,
 * wires the list and asks the presenter for all nodes. The selectNodeListAll callback rebuilds the
 * tree and restores the highlight. Clicks move the highlight and update the uuid/title/image
 * fields, which finishPage sends back as the result.
 */
package com.rallarex.okrandroid.node.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.node.adapter.SelectNodeAdapter
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeLineBean
import com.rallarex.okrandroid.node.contract.SelectNodeContract.IView
import com.rallarex.okrandroid.node.presenter.SelectNodePresenter
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_select_node.*

class SelectNodeActivity : RxBaseActivity<SelectNodePresenter>(), IView {

    companion object {
        /**
         * Each key names both the starting selection extra and the returned result extra, so
         * callers read the result under the same key they sent.
         */
        const val KEY_SELECT_NODE_UUID = "key_select_node_uuid"
        const val KEY_SELECT_NODE_TITLE = "key_select_node_title"
        const val KEY_SELECT_NODE_IMG = "key_select_node_img"
        const val KEY_SELECT_NODE_IS_EDIT = "key_select_is_edit"
        /**
         * Uuid of the node being edited; it and its whole subtree are left out of the tree so a
         * node cannot be chosen as its own ancestor.
         */
        const val KEY_SELECT_EDIT_NODE_UUID = "key_select_edit_node_uuid"
        /**
         * Request code passed to startActivityForResult; the caller matches it in
         * onActivityResult.
         */
        const val SELECT_NODE = 2343

        /**
         * Starts the screen outside edit mode, with an empty edit uuid, so no node is excluded.
         */
        fun startSelectNodeActivity(activity: Activity?, selectNodeId: String) {
            startSelectNodeActivity(activity, selectNodeId, false, "")
        }

        fun startSelectNodeActivity(
            activity: Activity?,
            selectNodeId: String,
            isEditNode: Boolean,
            editNodeId : String
        ) {
            val intent = Intent(activity, SelectNodeActivity::class.java)
            intent.putExtra(KEY_SELECT_NODE_UUID, selectNodeId)
            intent.putExtra(KEY_SELECT_NODE_IS_EDIT, isEditNode)
            intent.putExtra(KEY_SELECT_EDIT_NODE_UUID, editNodeId)
            // A null activity makes the safe call skip the launch without error.
            activity?.startActivityForResult(intent, SELECT_NODE)
        }
    }

    private var isEditNode = false
    // Adapter index of the highlighted row, or -1 when the initial uuid matched no row.
    private var selectNodePosition = 0
    private val selectAdapter = SelectNodeAdapter()
    // An empty uuid means the "none" row is selected, both at start and in the result.
    private var selectNodeUuid = ""
    private var selectNodeTitle = ""
    private var selectNodeImg = ""
    private var editNodeUuid = ""

    override fun setContentViewId(): Int {
        return R.layout.activity_select_node
    }

    override fun initParams() {

        title = "所属节点"

        // The selection must be read before the presenter request below, because selectNodeListAll
        // uses it to restore the highlight.
        selectNodeUuid = intent.getStringExtra(KEY_SELECT_NODE_UUID) ?: ""
        isEditNode = intent.getBooleanExtra(KEY_SELECT_NODE_IS_EDIT, false)
        editNodeUuid = intent.getStringExtra(KEY_SELECT_EDIT_NODE_UUID) ?: ""

        select_node_recycler.layoutManager = LinearLayoutManager(this)
        select_node_recycler.adapter = selectAdapter
        selectAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_child_node_title, R.id.item_child_node_no_node -> {
                    // Reacts only when a different row is tapped and that row has view type 1 or
                    // 3, so re-tapping the highlighted row does nothing.
                    if (selectNodePosition != position && (selectAdapter.getItemViewType(position) == 1 || selectAdapter.getItemViewType(
                            position
                        ) == 3)
                    ) {
                        // getOrNull yields null when the position is -1, so nothing is cleared
                        // when no row was highlighted.
                        val baseNode1 = selectAdapter.data.getOrNull(selectNodePosition) as? BaseNode
                        if(baseNode1 is NodeBean){
                            baseNode1.isSelect = false
                        } else if (baseNode1 is NodeLineBean){
                            baseNode1.isSelect = false
                        }
                        if (selectNodePosition >= 0) selectAdapter.notifyItemChanged(selectNodePosition)
                        val baseNode = selectAdapter.data[position] as BaseNode
                        if(baseNode is NodeBean){
                            baseNode.isSelect = true
                            selectNodeUuid = baseNode.node_uuid
                            selectNodeTitle = baseNode.title
                            selectNodeImg = baseNode.image_url
                        } else if (baseNode is NodeLineBean){
                            baseNode.isSelect = true
                            selectNodeUuid = ""
                            selectNodeTitle = "无"
                            selectNodeImg = ""
                        }
                        selectAdapter.notifyItemChanged(position)
                        selectNodePosition = position
                    }
                }
            }
        }
        selectAdapter.setOnItemClickListener { adapter, view, position ->

        }
        // The adapter and click listener are set up first, so the list is ready when the presenter
        // calls back selectNodeListAll.
        mPresenter?.selectNodeListAll()
        select_node_sure.setOnClickListener { finishPage() }
    }

    // Recursively attaches to parentNode every node in nodeList whose p_node_uuid equals its uuid,
    // at level parent+1, then does the same for each child, building the subtree depth first.
    private fun getChildItem(parentNode: NodeBean, nodeList: ArrayList<NodeTb>) {
        val childNodeList = mutableListOf<NodeBean>()
        val parentNodeId = parentNode.node_uuid
        nodeList.forEach {
            // Skipping the edited node also drops its descendants, since they are never reached
            // from an attached parent.
            if(isEditNode && it.node_uuid == editNodeUuid){
                return@forEach
            }
            if (parentNodeId == it.p_node_uuid) {
                childNodeList.add(
                    NodeBean(
                        it.node_uuid, it.title, it.image_url, it.p_node_uuid, it.is_share,
                        it.permissions, it.user_type, it.can_quit_share, parentNode.level + 1, null,
                        targetCount = it.targetCount
                    )
                )
            }
        }
        parentNode.childNodeList = childNodeList
        // The same children go into both childNodeList and childNode, each as its own list.
        parentNode.childNode = ArrayList(childNodeList)
        if (childNodeList.isNotEmpty() && childNodeList.isNotEmpty()) {
            childNodeList.forEach { childNode ->
                getChildItem(childNode, nodeList)
            }
        }
    }

    // Builds the top level as a leading type-1 line row, then a type-2 line row plus a level-0
    // NodeBean for each root (empty p_node_uuid). Roots are removed from the working copy, so only
    // non-root nodes are searched when the children are attached.
    override fun selectNodeListAll(nodes: List<NodeTb>?) {
        val nodeList: MutableList<BaseNode> = mutableListOf()
        val nbNodes = ArrayList(nodes)
        nodeList.add(NodeLineBean(1, null))
        var i = 0
        while (i < nbNodes.size) {
            val node = nbNodes[i]
            if (node.p_node_uuid.isEmpty()) {
                if (isEditNode && node.node_uuid == editNodeUuid) {
                    i++
                    continue
                }
                nodeList.add(NodeLineBean(2, null))
                nodeList.add(
                    NodeBean(
                        node.node_uuid, node.title, node.image_url, node.p_node_uuid, node.is_share,
                        node.permissions, node.user_type, node.can_quit_share, 0,
                        targetCount = node.targetCount
                    )
                )
                // Removing shifts later items left, so i is stepped back to re-read the same
                // index; e.g. [A root, B root, C]: A removed, i goes -1 then 0, and B is read at
                // index 0.
                nbNodes.remove(node)
                i--
            }
            i++
        }

        // Only NodeBean entries, the roots, get children; the line rows are skipped.
        val nodeListIterator = nodeList.iterator()
        while (nodeListIterator.hasNext()) {
            val next = nodeListIterator.next()
            if (next is NodeBean) {
                getChildItem(next, nbNodes)
            }
        }
        selectAdapter.setList(nodeList)
        // With no starting uuid, row 0, the type-1 line row added first, is highlighted.
        if (selectNodeUuid.isEmpty()) {
            selectNodePosition = 0
            selectNodeTitle = "无"
            selectNodeImg = ""
            val baseNode = selectAdapter.data[selectNodePosition] as NodeLineBean
            baseNode.isSelect = true
            selectAdapter.notifyItemChanged(selectNodePosition)
        } else {
            // Scans the top-level rows for the starting uuid; if none matches, the position stays
            // -1 and no row is highlighted.
            selectNodePosition = -1
            var i = 0
            while (i < selectAdapter.data.size) {
                val baseNode = selectAdapter.data[i] as BaseNode
                if (baseNode is NodeBean && selectNodeUuid == baseNode.node_uuid) {
                    selectNodePosition = i
                    selectNodeTitle = baseNode.title
                    selectNodeImg = baseNode.image_url
                    baseNode.isSelect = true
                    selectAdapter.notifyItemChanged(selectNodePosition)
                    break
                }
                i++
            }
        }
    }

    // Returns RESULT_OK with whatever is selected; if the list has not loaded yet, the title and
    // image are still empty.
    fun finishPage() {
        val intent = Intent()
        intent.putExtra(KEY_SELECT_NODE_UUID, selectNodeUuid)
        intent.putExtra(KEY_SELECT_NODE_TITLE, selectNodeTitle)
        intent.putExtra(KEY_SELECT_NODE_IMG, selectNodeImg)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
