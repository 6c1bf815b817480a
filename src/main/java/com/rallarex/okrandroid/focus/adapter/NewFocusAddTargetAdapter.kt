/*
 * Binds each FocusTargetBean to a row that shows its title and weight, and gives the row's swipe
 * wrapper a sliding consumer. The consumer is created on the first bind and reused when the holder
 * is recycled. Every bound consumer joins one exclusive group that the adapter holds.
 */
package com.rallarex.okrandroid.focus.adapter

import android.widget.TextView
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.consumer.SlidingConsumer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.focus.bean.FocusTargetBean
import com.rallarex.okrmanagement.R
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.listener.SimpleSwipeListener

/**
 * 创建关联目标
 */
class NewFocusAddTargetAdapter : BaseQuickAdapter<FocusTargetBean, BaseViewHolder>(R.layout.item_new_focus_add_target) {

    /**
     * One instance lives as long as the adapter, so consumers from all rows it binds belong to the
     * same group.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)

    override fun convert(holder: BaseViewHolder, item: FocusTargetBean) {
        var slidingConsumer: SlidingConsumer? = null
        holder.getView<SmartSwipeWrapper>(R.id.main_ui_wrap_view).let {
            // An empty list means this wrapper has never been bound; a recycled holder keeps its
            // consumer, so this check stops a new one from stacking up on each rebind.
            if (it.allConsumers.size == 0) {
                slidingConsumer = it.addConsumer(SlidingConsumer()) as SlidingConsumer
                slidingConsumer?.setRelativeMoveFactor(1f)?.setMaxSettleDuration(600)
            } else {
                // Relies on index 0 holding the SlidingConsumer added on the first bind.
                slidingConsumer = it.allConsumers[0] as SlidingConsumer
            }
            // Clearing first keeps a recycled consumer from gaining one more listener per bind.
            slidingConsumer?.removeAllListeners()
            slidingConsumer?.addListener(object : SimpleSwipeListener() {
                override fun onSwipeOpened(
                    wrapper: SmartSwipeWrapper, consumer: SwipeConsumer,
                    direction: Int
                ) {
                }

                override fun onSwipeProcess(
                    wrapper: SmartSwipeWrapper, consumer: SwipeConsumer,
                    direction: Int, settling: Boolean, progress: Float
                ) {
                }
            })
            // only one item may stay swiped open at a time
            swipeConsumerExclusiveGroup.add(slidingConsumer)
            slidingConsumer?.addToExclusiveGroup(swipeConsumerExclusiveGroup)
        }


            holder.itemView.findViewById<TextView>(id.tv_target_name).text = item.title
            // Weight is an Int shown as decimal text, so the default 1 displays "1".
            holder.itemView.findViewById<TextView>(id.tv_weight).text = item.weight.toString()

    }



}
