/*
 * Binds the second-level rows of the Gantt side menu. For view type 2, which GanttMenuAdapter
 * assigns to GanttMenuChildItem, it writes the item's name and title into the child layout; other
 * node types are left untouched.
 */
package com.rallarex.okrandroid.gantt

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrmanagement.R

class GanttItemChildProvider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.layout_gantt_menu_child_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is GanttChartBean.GanttMenuChildItem) {
            helper.setText(R.id.gantt_menu_item_name, item.name)
            helper.setText(R.id.gantt_menu_item_index, item.title)
        }
    }
}
