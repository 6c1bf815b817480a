/*
 * Shows a grid or list of node icon names as images, loading each through Glide from the URL
 * ImageTool builds for that name. The row whose name equals the value passed to setSelectImgName
 * is marked selected.
 */
package com.rallarex.okrandroid.node.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrmanagement.R

class NodeIconAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_node_icon) {

    fun getSelectPosition(): Int {
        return selectPosition
    }

    private val selectPosition = -1

    private var selectImgName = ""

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.item_img_node_icon)
        val imgUrl = ImageTool.getNoteIconUrl(context, item)
        Glide.with(context).load(imgUrl).into(imageView)
        imageView.isSelected = item == selectImgName
    }

    /**
     * Only stores the name; rows bound after this call reflect it, already bound rows do not
     * change until rebound.
     */
    fun setSelectImgName(imgName: String) {
        selectImgName = imgName
    }

}
