/*
 * Shows tasks in a list that mixes task rows with a finished-section title row, choosing each
 * row's type by whether kr_uuid is empty. Task rows reuse one sliding swipe consumer per wrapper,
 * locked when the adapter is not editable, and join an exclusive group that setList empties after
 * each data change. The date text, checkbox icon, strike-through and colors follow is_finish and
 * is_recurrence. setList(list, isClickExpand) can toggle a collapsed state that keeps only
 * unfinished items, and the title row's arrow shows that state on its next bind.
 */
package com.rallarex.okrandroid.kr.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id.tv_kr_title
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.main.bean.TimeModel
import com.rallarex.okrmanagement.R
import app.util.DateUtils

class TaskListAdapter(private val isEditable: Boolean = true,val isShowKrTitle:Boolean=false) :
        BaseDelegateMultiAdapter<TodoTb, BaseViewHolder>() {
    /**
     * True shows every item and false keeps only unfinished ones; setList flips it when asked and
     * reads it when filtering.
     */
    var isExpand = true
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)

    init {
        setMultiTypeDelegate(object :BaseMultiTypeDelegate<TodoTb>(){
            override fun getItemType(data: List<TodoTb>, position: Int): Int {
                // A null or empty kr_uuid marks the finished-section title row; any other value
                // makes a task row.
                return if(TextUtils.isEmpty(data[position].kr_uuid)){
                    TYPE_FINISH_TITLE
                }else{
                    TYPE_TASK
                }
            }
        })
        // Both types are mapped to layouts here, and convert dispatches on the same two constants.
        getMultiTypeDelegate()
                ?.addItemType(TYPE_TASK,R.layout.item_task_list)
                ?.addItemType(TYPE_FINISH_TITLE,R.layout.item_finish_title)
    }


    private fun bindTaskItem(holder: BaseViewHolder, item: TodoTb){

        val mMainUiWrapView = holder.getView<SmartSwipeWrapper>(R.id.item_home_data_ssw)
        // A consumer is created only on a wrapper's first bind; recycled holders reuse it.
        val consumer = if (mMainUiWrapView.allConsumers.size == 0) {
            val slidingConsumer = SlidingConsumer()
            (mMainUiWrapView.addConsumer(slidingConsumer) as SlidingConsumer).setRelativeMoveFactor(1.0f).setMaxSettleDuration(600)
            slidingConsumer
        } else {
            mMainUiWrapView.allConsumers[0] as SlidingConsumer
        }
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
        consumer.addToExclusiveGroup(swipeConsumerExclusiveGroup)

        // When the adapter is not editable, swiping is locked so the row cannot slide open.
        if (isEditable) {
            consumer.unlockAllDirections()
        } else {
            consumer.lockAllDirections()
        }

        holder.setText(R.id.tv_name, item.title)

        // The repeat count is shown only when is_recurrence is non-zero.
        holder.setGone(R.id.tv_repeat, item .run{is_recurrence } == 0)
        holder.setGone(R.id.tv_date, TextUtils.isEmpty(item.begin_time))
        holder.setText(R.id.tv_repeat, "${item.repeatCount}")

        holder.itemView.findViewById<TextView>(tv_kr_title).visibility = if(isShowKrTitle) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(tv_kr_title).text = item.krTitle

        //主动设置时间显示...
        val beginModel: TimeModel? = if (TextUtils.isEmpty(item.begin_time)) null
        else DateUtils.getInstance().toTimeModel(item.begin_time.toLong().times(1000))
        // begin_time and end_time hold seconds and are scaled to milliseconds, and an empty string
        // yields null. An empty begin_time therefore skips the date block below, and tv_date was
        // already hidden above.
        val endModel: TimeModel? = if (TextUtils.isEmpty(item.end_time)) null
        else DateUtils.getInstance().toTimeModel(item.end_time.toLong().times(1000))
        // Finished rows use text_color_70. Unfinished rows use text_color_warm unless the time
        // that applies is in the future, which is begin for one-off tasks and end for recurring
        // ones; otherwise they use colorTheme. A recurring task with an empty end_time has no
        // endModel, so it is always warm while unfinished.
        if (beginModel != null) {
            // Non-recurring tasks show only the begin time. Recurring tasks show the begin–end
            // range, or only the begin time when end_time is empty.
            if(item.is_recurrence == 0){//不重复时显示begin_time
                holder.setText(R.id.tv_date, beginModel.showTime)
            }else{
                // Both stamps use the "yyyy.MM.dd HH:mm" format and are joined by " ~ ".
                val mDate =  DateUtils.getInstance().formatMillis(item.begin_time.toLong().times(1000),"yyyy.MM.dd HH:mm")+ (if (TextUtils.isEmpty(item.end_time)) "" else " ~ " + DateUtils.getInstance().formatMillis(item.end_time.toLong().times(1000),"yyyy.MM.dd HH:mm"))
                holder.setText(R.id.tv_date,mDate)
            }
            // Unfinished items whose time is no longer in the future are highlighted
            holder.setTextColor(R.id.tv_date, ContextCompat.getColor(MyApplication.context, if (item.is_finish == UNFINISH && !((beginModel.isFuture && item.is_recurrence == 0) || (endModel?.isFuture == true && item.is_recurrence != 0)))
                R.color.text_color_warm
            else if (item.is_finish != UNFINISH)
                R.color.text_color_70
            else
                R.color.colorTheme))
        }
        // Any is_finish other than UNFINISH (0) counts as finished; for example, 1 shows
        // icon_select.
        holder.setImageResource(R.id.iv_selected,if (item.is_finish != UNFINISH) R.drawable.icon_select else R.drawable.ic_radio_uncheck )

        val tvName = holder.getView<TextView>(R.id.tv_name)
        // setFlags replaces all paint flags. Finished rows get strike-through with
        // anti-aliasing; unfinished rows get anti-aliasing only.
        tvName.getPaint().setFlags(if (item.is_finish != UNFINISH) Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG);
        tvName.setTextColor(if (item.is_finish != UNFINISH)
            MyApplication.context.getColor(R.color.text_color_40)
        else
            MyApplication.context.getColor(R.color.text_color)
        );
    }

    /**
     * @param isClickExpand 是否反转列表状态
     */
    fun setList(list: Collection<TodoTb>?, isClickExpand: Boolean) {
        // Stays null when list is null, so the collapsed branch also passes null on.
        var todoList: MutableList<TodoTb>? = null
        // With isClickExpand false, the current state is kept and only the data is refreshed.
        if(isClickExpand) isExpand = !isExpand
        if(isExpand){
            super.setList(list)
        }else{
            if(list != null){
                todoList = ArrayList()
                // In the collapsed state, unfinished items are kept in their original order.
                list.forEach {
                    if(it.is_finish == UNFINISH) todoList.add(it)
                }
            }
            super.setList(todoList)
        }
        // Consumers bound for the previous data are dropped from the group, and later binds add
        // them back.
        swipeConsumerExclusiveGroup.clear()
    }

    override fun convert(holder: BaseViewHolder, item: TodoTb) {
        when(holder.itemViewType){
            TYPE_TASK->{
                bindTaskItem(holder,item)
            }
            TYPE_FINISH_TITLE->{
                // The title row's arrow points down while expanded and right while collapsed.
                holder.getView<ImageView>(R.id.iv_arrow).
                setImageResource(if (isExpand) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right)
            }
        }
    }

    companion object{
        const val TYPE_TASK = 0
        const val TYPE_FINISH_TITLE = 10
        /**
         * The is_finish value of an unfinished task; every other value counts as finished.
         */
        const val UNFINISH = 0 //未完成
    }
}
