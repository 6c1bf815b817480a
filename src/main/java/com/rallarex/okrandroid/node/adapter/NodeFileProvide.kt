/*
 * Renders file entries in the node tree by handing each row's binding to a HomeDataAdapter created
 * once in the constructor, then indenting the row according to its depth. On every bind it casts
 * the node to NodeFileBean and binds its fileDataBea. It then copies the owning FileNodeAdapter's
 * reload callback into the delegate and sets the row's start margin from the node level.
 */
package com.rallarex.okrandroid.node.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.kr.adapter.FileNodeAdapter
import com.rallarex.okrandroid.main.adapter.HomeDataAdapter
import com.rallarex.okrandroid.node.bean.NodeFileBean
import com.rallarex.okrandroid.tool.getDp

class NodeFileProvide(
    override val itemViewType: Int,//节点viewType
    override val layoutId: Int,
    context: Context,
) : BaseNodeProvider() {

    private lateinit var homeDataAdapter: HomeDataAdapter

    init {
        homeDataAdapter = HomeDataAdapter(
            this,
            isShowGridLayout = false,
            activity = context,
        )
    }


    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val data = item as NodeFileBean
        homeDataAdapter.convert(helper, data.fileDataBea)
        val nodeFileAdapter = getAdapter() as FileNodeAdapter
        // The callback is copied on every bind, so the delegate always uses the tree adapter's
        // current one; the cast above throws if the provider is attached to any other adapter
        // type.
        homeDataAdapter.notifyReloadDataCallback = nodeFileAdapter.notifyReloadDataCallback
        val layoutParams =
            helper.itemView.layoutParams as RecyclerView.LayoutParams
        // 30dp per level plus a 15dp base, e.g. level 2 gives 30*2+15 = 75dp, converted to pixels
        // by getDp.
        val marginStart = getDp(30) * data.level + getDp(15)
        layoutParams.marginStart = marginStart
    }



}
