/*
 * Lists selectable LabelTb rows inside swipe wrappers. Each bind reuses or creates one
 * SlidingConsumer on the row's wrapper and joins it to a shared exclusive group, so opening one
 * row's swipe closes the others. setList empties that group whenever the data is replaced.
 */
package com.rallarex.okrandroid.main.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrmanagement.R

class LabelListAdapter : BaseQuickAdapter<LabelTb, BaseViewHolder>(R.layout.item_label_list) {
    /**
     * Filled by convert as rows bind and cleared by setList.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)

    override fun setList(list: Collection<LabelTb>?) {
        super.setList(list)
        // Runs after the new list is set, so consumers from old rows are dropped and newly bound
        // rows re-add their own.
        swipeConsumerExclusiveGroup.clear();
    }

    override fun convert(holder: BaseViewHolder, item: LabelTb) {
        val smartSwipeWrapper = holder.getView<SmartSwipeWrapper>(R.id.main_ui_wrap_view)
        // 复用已添加的滑动消费者，没有时新建一个
        val consumer: SlidingConsumer = if (smartSwipeWrapper.allConsumers.size == 0) {
            val slidingConsumer = SlidingConsumer()
            val drawer = smartSwipeWrapper.addConsumer(slidingConsumer) as SlidingConsumer
            // Sets the relative move factor to 1 and caps settling at 600 ms.
            drawer.setRelativeMoveFactor(1f).setMaxSettleDuration(600)
            slidingConsumer
        } else smartSwipeWrapper.allConsumers[0] as SlidingConsumer

        // Clearing first stops a recycled consumer from piling up one listener per bind.
        consumer.removeAllListeners()
        consumer.addListener(object : SimpleSwipeListener() {
            override fun onSwipeOpened(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int
            ) {
            }

            override fun onSwipeProcess(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int,
                settling: Boolean,
                progress: Float
            ) {
            }

        })
        swipeConsumerExclusiveGroup.add(consumer)
        // Links the group and the consumer from both sides.
        consumer.addToExclusiveGroup(swipeConsumerExclusiveGroup)

        holder.itemView.findViewById<ImageFilterView>(id.iv_selected).isSelected = item.isSelected
        holder.itemView.findViewById<AppCompatTextView>(id.tv_tag_name).text = item.name
        // Unselected rows clear the tint so recycled views do not keep the selected color.
        holder.itemView.findViewById<ImageFilterView>(id.iv_selected).imageTintList =
            if (item.isSelected) MyApplication.context.getColorStateList(R.color.color_184195) else null
    }
}
