/*
 * A node provider that draws view type 1 rows of a tree list as selectable system calendar
 * entries, binding each CalendarModel's title, shown state and color. Click handling goes through
 * the library base class, and the only registered child click target is the show toggle.
 */
package com.rallarex.okrandroid.main.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.R.id as AppId
import com.rallarex.okrandroid.notes.bean.CalendarModel
import com.rallarex.okrmanagement.R
import com.billy.android.swipe.SwipeConsumerExclusiveGroup

class CalendarProvider(private val swipeConsumerExclusiveGroup: SwipeConsumerExclusiveGroup) :
    BaseNodeProvider() {

    /**
     * The node adapter sends type 1 rows to this provider and inflates the layout below for them.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_system_calendar

    init {
        addChildClickViewIds(R.id.item_calendar_check_show)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(holder: BaseViewHolder, baseNode: BaseNode) {
        // The cast throws ClassCastException if a node that is not a CalendarModel is bound as
        // type 1.
        baseNode as CalendarModel
        holder.itemView.findViewById<TextView>(AppId.item_calendar_name).text = baseNode.title
        // The selected state drives the check image: isShow 1 is selected and any other value is
        // not.
        holder.itemView.findViewById<ImageView>(AppId.item_calendar_check).isSelected =
            baseNode.isShow == 1
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // model needs a valid color such as a #RRGGBB value.
        holder.itemView.findViewById<ImageView>(AppId.item_calendar_check).imageTintList =
            ColorStateList.valueOf(Color.parseColor(baseNode.color))
    }

    /**
     * Both click overrides only pass the call to the base provider.
     */
    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        super.onChildClick(helper, view, data, position)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
    }
}
