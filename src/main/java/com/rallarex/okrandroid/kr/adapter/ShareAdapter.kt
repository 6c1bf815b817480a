/*
 * Binds each shared member into a row that shows an avatar, a nickname, a creator badge and a
 * delete icon. Each row's swipe wrapper keeps one sliding consumer. It is created on the row's
 * first bind and reused when the holder is recycled. Every bound consumer joins one exclusive
 * group owned by the adapter. setList replaces the data and then empties that group, so later
 * binds fill it again.
 */
package com.rallarex.okrandroid.kr.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.kr.bean.ShareMember
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.function.strokeWithColorRes
import com.rallarex.okrmanagement.R

class ShareAdapter(layoutResId: Int = R.layout.item_share) :
        BaseQuickAdapter<ShareMember, BaseViewHolder>(layoutResId) {
    /**
     * Read on every bind together with each member's user_type to decide whether the delete icon
     * shows, so rows reflect a change only when rebound.
     */
    var isCreatorUser:Boolean = false
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)
    /**
     * A color resource id, not a color int; convert resolves it through getColor and also passes
     * it to the stroke helper.
     */
    var mainColor = R.color.text_blizzard_blue

    override fun convert(holder: BaseViewHolder, item: ShareMember) {

        val mMainUiWrapView = holder.getView<SmartSwipeWrapper>(R.id.main_ui_wrap_view)
        // A recycled holder still carries the consumer added on its first bind, so a new one is
        // created only when the wrapper has none.
        val consumer = if (mMainUiWrapView.allConsumers.size == 0) {
            val slidingConsumer = SlidingConsumer()
            (mMainUiWrapView.addConsumer(slidingConsumer) as SlidingConsumer).setRelativeMoveFactor(1.0f).setMaxSettleDuration(600)
            slidingConsumer
        } else {
            mMainUiWrapView.allConsumers[0] as SlidingConsumer
        }
        // Old listeners are cleared first so that a recycled row does not gain one more listener
        // on every bind.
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

        // Every bound row's consumer is registered in the shared exclusive group, which setList
        // empties when the data is replaced.
        swipeConsumerExclusiveGroup.add(consumer)
        consumer.addToExclusiveGroup(swipeConsumerExclusiveGroup)

        val mTvCreator = holder.getView<TextView>(R.id.tv_creator)
        // Only user_type "1" shows the badge, outlined with a 0.5dp stroke and text in mainColor;
        // any other value hides it.
        if (item.user_type == "1") {
            mTvCreator.strokeWithColorRes(getDp(0.5f), mainColor)
            mTvCreator.setTextColor(MyApplication.context.getColor(mainColor))
            mTvCreator.visibility = View.VISIBLE
        } else {
            mTvCreator.visibility = View.GONE
        }

        //展开箭头...
        holder.setGone(R.id.iv_arrow_down,true)

        //权限
        holder.setText(R.id.tv_permissions,if(item.rw=="1") R.string.edit else R.string.read)
        // The permission label gets its text from rw ("1" gives edit, anything else read), and
        // this line then hides it on every bind.
        holder.setGone(R.id.tv_permissions,true)
        // The icon shows only when isCreatorUser is true and the member's user_type is not "1";
        // for example, a creator viewing a member of type "2" sees it.
        holder.setGone(R.id.iv_delete,!isCreatorUser || item.user_type=="1")

        holder.setText(R.id.tv_name, item.nickname)
        Glide.with(context).load(item.headimgurl).into(holder.getView<ImageView>(R.id.iv_head))

    }

    override fun setList(list: Collection<ShareMember>?) {
        super.setList(list)
        swipeConsumerExclusiveGroup.clear()
    }
}
