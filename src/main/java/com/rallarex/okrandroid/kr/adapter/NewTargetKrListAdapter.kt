/*
 * Shows KRTb items as numbered, reorderable rows, each wrapped in a sliding swipe consumer.
 * startDrag attaches an ItemTouchHelper built on ITHCallBack with this adapter. The
 * DragEventListener overrides move items in data while dragging and rebind all rows when a drag
 * ends. One exclusive group collects every row's consumer as it is bound, and it is cleared when a
 * new list is set.
 */
package com.rallarex.okrandroid.kr.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.tool.drag.ITHCallBack
import com.rallarex.okrmanagement.R
import drag.DragEventListener

class NewTargetKrListAdapter(layoutResId:Int = R.layout.item_new_target_list) : BaseQuickAdapter<KRTb, BaseViewHolder>(layoutResId),
    DragEventListener {

    /**
     * Collects each bound row's SlidingConsumer; setList clears it, so the consumers of replaced
     * rows leave the group.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)

    var isShowWeight = false
    /**
     * A color resource id, applied on each bind to the number text and as the tint of the number
     * icon.
     */
    var selectColor = R.color.text_blizzard_blue

    override fun onDragMode(viewHolder: RecyclerView.ViewHolder?): Int {
        //该类型条目不可拖拽
        if (viewHolder?.itemViewType == 268436275) {
            // Rows of view type 268436275 can be neither dragged nor swiped.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        }
        // The first argument gives the drag directions (up and down), the second the swipe
        // directions (left only).
        return ItemTouchHelper.Callback.makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT
        )
    }

    override fun onItemSelect(source: RecyclerView.ViewHolder?) {

    }

    override fun onItemMove(source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) {
        val sourcePosition = source!!.layoutPosition
        val targetPosition = target!!.layoutPosition
        // Moves that touch a position at or past data.size are ignored.
        if (sourcePosition >= data.size || targetPosition >= data.size) {
            return
        }
        // Remove-then-insert shifts the rows in between: for [A,B,C], moving 0 to 2 gives [B,C,A].
        // Row numbers stay stale until onDragFinish rebinds.
        data.add(targetPosition, data.removeAt(sourcePosition))
        notifyItemMoved(sourcePosition, targetPosition)
    }

    override fun onItemClearState(source: RecyclerView.ViewHolder?) {

    }

    override fun setList(list: Collection<KRTb>?) {
        super.setList(list)
        swipeConsumerExclusiveGroup.clear()
    }

    fun startDrag(recyclerView: RecyclerView?) {
        val callback = ITHCallBack(this)
        val mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun convert(holder: BaseViewHolder, item: KRTb) {
        val mainWrapView = holder.getView<SmartSwipeWrapper>(R.id.main_ui_wrap_view)
        val listConsumers = mainWrapView.allConsumers
        val slidingConsumer: SlidingConsumer
        // A recycled wrapper already holds its consumer, so one is created only on the first bind.
        if (listConsumers.size == 0) {
            slidingConsumer = SlidingConsumer()
            (mainWrapView.addConsumer(slidingConsumer) as SlidingConsumer).setRelativeMoveFactor(1f).setMaxSettleDuration(600)
        } else {
            slidingConsumer = listConsumers[0] as SlidingConsumer
        }

        // Removing the old listeners keeps a recycled row from gaining one more listener on each
        // bind.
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

            override fun onSwipeOpened(wrapper: SmartSwipeWrapper, consumer: SwipeConsumer, direction: Int) {
            }
        })
        //互斥打开
        swipeConsumerExclusiveGroup.add(slidingConsumer)
        slidingConsumer.addToExclusiveGroup(swipeConsumerExclusiveGroup)

        val position = holder.layoutPosition
        holder.setGone(R.id.tv_weight, !isShowWeight)
        holder.setText(R.id.tv_kr_number, (position + 1).toString())
        holder.setText(R.id.tv_kr_name, item.title)
        holder.setText(R.id.tv_weight, item.weight.toString())
        holder.setTextColor(R.id.tv_kr_number, MyApplication.context.getColor(selectColor))
        val imageView = holder.getView<ImageView>(R.id.iv_kr_number)
        imageView.imageTintList = MyApplication.context.getColorStateList(selectColor)
    }

    override fun onDragFinish() {
        // A full rebind renumbers the rows to match the new order.
        notifyDataSetChanged()
    }
}
