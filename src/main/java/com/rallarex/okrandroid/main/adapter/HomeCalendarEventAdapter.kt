/*
 * Binds calendar events as swipeable rows, each wrapped in a SmartSwipeWrapper that gets a new
 * SlidingConsumer on every bind. All consumers join one exclusive group, so opening one row's
 * swipe can close another's. Swiping is unlocked only when isEditable is set and the event's
 * user_type is not 2, and user_type 2 also hides the add-KR and delete actions. The time text
 * joins a start and an end, read as dates for all-day events and as second timestamps otherwise.
 */
package com.rallarex.okrandroid.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrmanagement.R
import app.util.DateUtils
import app.util.LogUtils

class HomeCalendarEventAdapter(private val isShowKrTitle: Boolean = false) : BaseQuickAdapter<CalendarEventBean, BaseViewHolder>(R.layout.item_home_data) {
    /**
     * A single group is shared by every row, so the swipe library can coordinate their open
     * states.
     */
    private val swipeConsumerExclusiveGroup: SwipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)
    // 可编辑
    var isEditable: Boolean = false

    override fun convert(holder: BaseViewHolder, item: CalendarEventBean) {
        val swipeConsumer: SwipeConsumer = SlidingConsumer()
        swipeConsumer.addListener(object : SimpleSwipeListener() {
            override fun onSwipeOpened(wrapper: SmartSwipeWrapper, consumer: SwipeConsumer, direction: Int) {
                super.onSwipeOpened(wrapper, consumer, direction)
            }
        }).addToExclusiveGroup(swipeConsumerExclusiveGroup)
        val smartSwipeWrapper: SmartSwipeWrapper? = holder.itemView.findViewById(R.id.item_home_data_ssw)
        // Consumers left from the holder's previous bind are taken out of the group before they
        // leave the wrapper, so the group does not keep growing as holders are recycled.
        smartSwipeWrapper?.allConsumers?.forEach { swipeConsumerExclusiveGroup.remove(it) }
        smartSwipeWrapper?.removeAllConsumers()
        val consumer: SlidingConsumer? = smartSwipeWrapper?.addConsumer(swipeConsumer) as SlidingConsumer?
        consumer?.setRelativeMoveFactor(1F)

        // A change to isEditable changes the locks only when rows are rebound.
        if (isEditable && item.user_type != 2){
            swipeConsumer.unlockAllDirections()
        } else{
            swipeConsumer.lockAllDirections()
        }

        holder.itemView.findViewById<ImageView>(R.id.item_home_data_icon).setImageResource(R.drawable.ic_home_item_calendar)
        holder.itemView.findViewById<TextView>(R.id.item_home_data_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.item_home_data_type).text = "日历"
        holder.itemView.findViewById<TextView>(R.id.item_home_data_file_size).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_kr_title).visibility = if(isShowKrTitle) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_kr_title).text = item.kr_title

        // All-day events use begin_date and end_date with dashes swapped for dots. Timed events
        // format begin_time and end_time, in seconds times 1000, as yyyy.MM.dd HH:mm. A
        // non-numeric time string makes toLong throw.
        val startDate = if (item.is_all_day == 1) {
            item.begin_date.replace("-",".")
        }else {
            DateUtils.getInstance().formatMillis(item.begin_time.toLong() * 1000,"yyyy.MM.dd HH:mm")
        }
        val endDate = if (item.is_all_day == 1) {
            item.end_date.replace("-",".")
        }else {
            LogUtils.logDebug("it.end_time--=${item.title}")
            LogUtils.logDebug("it.end_time--=${item.end_time}")
            DateUtils.getInstance().formatMillis(item.end_time.toLong() * 1000,"yyyy.MM.dd HH:mm")
        }
        holder.itemView.findViewById<TextView>(R.id.item_home_data_time).text = "$startDate-$endDate"

        holder.setGone(R.id.item_home_add_kr,item.user_type == 2)
        holder.setGone(R.id.item_home_delete,item.user_type == 2)

        // The cast requires the wrapper's layout params to be MarginLayoutParams, or it throws
        // ClassCastException.
        val params = holder.itemView.findViewById<SmartSwipeWrapper>(R.id.item_home_data_ssw).layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0,0,0,0)
    }


}
