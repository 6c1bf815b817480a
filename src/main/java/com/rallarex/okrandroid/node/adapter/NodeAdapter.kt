/*
 * Outer list adapter in which each row hosts its own nested RecyclerView with a new
 * ChildNodeAdapter holding just that row's item. Child clicks from the nested list are routed by
 * view id to one OnNodeClickListener: node ids go to node callbacks, target ids to target
 * callbacks and KR ids to KR callbacks. Arrow ids expand or collapse the tapped item inside the
 * nested adapter instead. Nothing is forwarded while no listener is set.
 */
package com.rallarex.okrandroid.node.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import com.rallarex.okrmanagement.R
import com.billy.android.swipe.SwipeConsumerExclusiveGroup

class NodeAdapter : BaseQuickAdapter<BaseNode, BaseViewHolder>(R.layout.item_node) {
    private  val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)
    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        val recyclerView= holder.getView<RecyclerView>(R.id.item_child_node_recycler)
        // A new child adapter is created on every bind, so the nested list always reflects the
        // item just bound.
        val childNodeAdapter = ChildNodeAdapter()
        recyclerView.layoutManager= LinearLayoutManager(this.context)
        recyclerView.adapter = childNodeAdapter
        // Clears the list before adding the single item that roots this row's nested tree.
        childNodeAdapter.setList(null)
        childNodeAdapter.addData(item)
        // Each id's cast assumes the row's bean type, e.g. node ids to NodeBean and target ids to
        // TargetBean; registered ids not matched here, such as add and KR delete, do nothing.
        childNodeAdapter.setOnItemChildClickListener { adapter, view, position ->
            val mNode = adapter.data[position] as BaseNode
            when(view.id){
                R.id.item_child_node_delete ->{
                    listener?.onNodeDeleteClick(mNode as NodeBean)
                }
                R.id.item_child_node_edit ->{
                    listener?.onNodeEditClick(mNode as NodeBean)
                }
                R.id.item_child_node_shared ->{
                    listener?.onNodeSharedClick(mNode as NodeBean)
                }
                R.id.item_child_node_arrow ->{
                    // Toggles the node's children in place, animated and notified, with the
                    // provider's payload so the row can rebind partially.
                    childNodeAdapter.expandOrCollapse(position,true,true,NodeProvider.EXPAND_COLLAPSE_PAYLOAD)
                }
                R.id.item_child_node_title ->{
                    listener?.onNodeClick(mNode as NodeBean)
                }
                R.id.item_child_node_icon ->{
                    // The icon tap is forwarded as an add-child request.
                    listener?.onNodeAddChildClick(mNode as NodeBean)
                }
                R.id.item_node_target_group ->{
                    listener?.onTargetClick(mNode as NodeTargetBean)
                }
                R.id.item_child_target_delete ->{
                    listener?.onTargetDeleteClick(mNode as NodeTargetBean)
                }
                R.id.item_child_target_shared ->{
                    listener?.onTargetSharedClick(mNode as NodeTargetBean)
                }
                R.id.item_child_target_edit ->{
                    listener?.onTargetEditClick(mNode as NodeTargetBean)
                }
                R.id.item_child_target_node_arrow ->{
                    childNodeAdapter.expandOrCollapse(position,true,true,NodeProvider.EXPAND_COLLAPSE_PAYLOAD)
                }
                R.id.item_child_kr_edit ->{
                    listener?.onKrEdit(mNode as NodeKrBean)
                }
                R.id.item_node_kr_group ->{
                    listener?.onKrClick(mNode as NodeKrBean)
                }
            }
        }

    }

    /**
     * Set through setOnNodeClickListener; passing null turns off all forwarding.
     */
    private var listener : OnNodeClickListener? = null

    interface OnNodeClickListener{
        fun onNodeDeleteClick(node : NodeBean)
        fun onNodeEditClick(node : NodeBean)
        fun onNodeSharedClick(node : NodeBean)
        fun onNodeClick(node : NodeBean)
        fun onNodeAddChildClick(node: NodeBean)
        fun onTargetClick(nodeTarget: NodeTargetBean)
        fun onTargetDeleteClick(nodeTarget: NodeTargetBean)
        fun onTargetEditClick(nodeTarget: NodeTargetBean)
        fun onTargetSharedClick(nodeTarget: NodeTargetBean)
        fun onKrEdit(nodeKrBean: NodeKrBean)
        fun onKrClick(nodeKrBean: NodeKrBean)
    }

    fun setOnNodeClickListener(listener: OnNodeClickListener?){
        this.listener = listener
    }
}
