/*
 * Binds reflection records inside a swipe wrapper. Each row shows the formatted belong_time and
 * the content, hides the content when it is empty, and hides the divider on the first row. On a
 * holder's first bind convert creates a sliding consumer; later binds reuse it and replace its
 * listeners. The consumers of all rows join one exclusive group held by the adapter.
 */
package com.rallarex.okrandroid.kr.adapter

import android.text.TextUtils
import androidx.annotation.LayoutRes
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrmanagement.R
import app.util.DateUtils

/**
 * 反思记录
 *
 */
class ReflectionRecordAdapter(@LayoutRes layoutId: Int = R.layout.item_reflecation_record) :
    BaseQuickAdapter<ReflectTb, BaseViewHolder>(layoutId) {

    /**
     * There is one group per adapter, and the consumers of all rows share it.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)



    override fun convert(holder: BaseViewHolder, item: ReflectTb) {

        val smartSwipe = holder.getView<SmartSwipeWrapper>(R.id.main_ui_wrap_view)

        val slidingConsumer: SlidingConsumer
        // An empty consumer list means this wrapper is being bound for the first time. The new
        // consumer gets a relative move factor of 1 and a settle duration capped at 600.
        if (smartSwipe.allConsumers.size == 0) {
            slidingConsumer = SlidingConsumer()
            (smartSwipe.addConsumer(slidingConsumer) as SlidingConsumer).setRelativeMoveFactor(1f).setMaxSettleDuration(600)
        } else {
            // On later binds the code takes the first consumer to be the SlidingConsumer added
            // above. Any other consumer type would fail this cast.
            slidingConsumer = smartSwipe.getAllConsumers().get(0) as SlidingConsumer
        }
        // Clearing listeners first stops rebinds from stacking listeners on the same consumer.
        slidingConsumer.removeAllListeners()
        slidingConsumer.addListener(object : SimpleSwipeListener() {
            override fun onSwipeProcess(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int,
                settling: Boolean,
                progress: Float
            ) {
            }

            override fun onSwipeOpened(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int
            ) {

            }

        })
        // Both the group and the consumer record the membership. This runs on every bind, not only
        // the first.
        swipeConsumerExclusiveGroup.add(slidingConsumer)
        slidingConsumer.addToExclusiveGroup(swipeConsumerExclusiveGroup)



        // belong_time is multiplied by 1000 before formatting, so it is read as seconds.
        holder.setText(
            R.id.tv_title,
            DateUtils.getInstance().formatMillis(item.belong_time.toLong()*1000,"yyyy.MM.dd HH:mm")
        )
        holder.setText(R.id.tv_content,item.content)
        holder.setGone(R.id.tv_content,TextUtils.isEmpty(item.content))
        holder.setGone(R.id.view_line,holder.layoutPosition==0)
    }
}
