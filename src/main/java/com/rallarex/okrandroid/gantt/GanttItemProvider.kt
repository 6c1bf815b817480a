/*
 * Binds and handles clicks for the top-level rows of the Gantt side menu, which are view type 1 in
 * GanttMenuAdapter. Binding shows the item's name and a rounded colour dot. A click toggles the
 * row's expansion in the adapter, then passes the item's children and the item itself to the
 * callback given at construction.
 */
package com.rallarex.okrandroid.gantt

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

class GanttItemProvider(private val getChildList: (List<BaseNode>,BaseExpandNode) -> Unit) : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = com.rallarex.okrmanagement.R.layout.layout_gantt_menu_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is GanttChartBean.GanttMenuItem) {
            helper.setText(R.id.gantt_menu_item_name, item.name)
            // With a null color the dot keeps whatever drawable it already had; an unparseable
            // color gives a shape with no fill or stroke.
            item.color?.let { colorStr ->
                val bgDrawable = GradientDrawable()
                bgDrawable.shape = GradientDrawable.RECTANGLE// 设置图形
                colorStr.parseColor()?.let { bgDrawable.setColor(it.toInt()) }
                bgDrawable.cornerRadius = 3f.getDp().toFloat()/*角度*/
                colorStr.parseColor()?.let { bgDrawable.setStroke(1, it.toInt()) }

                helper.setImageDrawable(R.id.gantt_menu_item_point, bgDrawable)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
        // The node is read at the clicked position, and the callback runs only after
        // expandOrCollapse, so it sees the node after the toggle.
        var info = getAdapter()?.getItem(position)
        getAdapter()?.expandOrCollapse(position, false, true, 110)
        if (info is GanttChartBean.GanttMenuItem){
            getChildList(info.childNode,info)
        }
    }
}
