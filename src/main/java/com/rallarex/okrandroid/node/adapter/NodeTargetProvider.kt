/*
 * Binds one target row in a node tree list. It sets the title, tints the icon from the target's
 * hex color and shows or hides the menu entries by user_type. It rebuilds a sliding swipe consumer
 * on the row and adds it to an optional exclusive group. An indent strip is sized by the item's
 * level and refilled with one connector image, either the last-child or the regular one. A full
 * bind sets the expand arrow's rotation without animation. Clicking the arrow asks the adapter to
 * expand or collapse the row with SelectNodeProvider's payload, and the payload bind then animates
 * the arrow.
 */
package com.rallarex.okrandroid.node.adapter

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

import app.util.LogUtils

import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup

/**
 * itemViewType and layoutId tie this provider to one row type of a node adapter. The exclusive
 * group, when given, is shared by the rows so their swipe consumers are kept mutually exclusive.
 */
class NodeTargetProvider(
    override val itemViewType: Int,
    override val layoutId: Int,
    private val swipeConsumerExclusiveGroup: SwipeConsumerExclusiveGroup?,
    val isHome: Boolean = true
) : BaseNodeProvider() {

    private val numMarginsDp = 13.dp

    /**
     * 图片宽度
     */
    private val imageWidth = 30.dp


    /**
     * Height of each connector image in the level strip. Its width is imageWidth, and the strip is
     * level * imageWidth wide.
     */
    private val imageHeight = 48.dp

    /**
     * Horizontal padding on both sides of the connector image, which shrinks the drawable inside
     * its imageWidth box.
     */
    private val imagePadding = 3.dp



    /**
     * Rotates the expand arrow to 0 degrees when the node is expanded and to -90 degrees when it
     * is collapsed. With isAnimate it eases there over 200 ms; otherwise it jumps. The node must
     * be a BaseExpandNode or the cast throws.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        data as BaseExpandNode
        val imageView: ImageView = helper.getView(R.id.item_child_target_node_arrow)
        if (data.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
            } else {
                imageView.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(-90f).start()
            } else {
                imageView.rotation = -90f
            }
        }
    }

    /**
     * Full bind. The item must be a NodeTargetBean. Each view state is set in both branches
     * because a recycled holder keeps whatever the previous item left on it.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as NodeTargetBean
        val target: TargetTb = item.target
        helper.setText(R.id.item_node_target_title, target.title)
        val textView = helper.getView<TextView>(R.id.item_node_target_title)

        //设置图标
        val targetIcon = helper.getView<ImageView>(R.id.item_node_target_icon)
        targetIcon.setImageTintList(getColorStateList(target.color.getColorResByHexColor()))

        //菜单
        helper.setGone(R.id.item_child_target_edit, target.user_type == 2)
        helper.setGone(R.id.item_child_target_delete, target.user_type == 2)
        // The shared entry is hidden only when user_type is not 1 and can_quit_share is not 1. For
        // user_type 1 it is always shown.
        if (target.user_type != 1) {
            helper.setGone(R.id.item_child_target_shared, target.can_quit_share != 1)
        } else {
            helper.setGone(R.id.item_child_target_shared, false)
        }
        // For user_type 2 the shared marker sits to the left of the title. Other types clear it,
        // so a recycled row drops the marker.
        if (target.user_type == 2) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_node_shared, 0, 0, 0)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        //侧滑
        //1.设置侧滑
        //2.添加互斥

        //侧滑布局
        val swipeWrapper = helper.getView<SmartSwipeWrapper>(R.id.item_node_target_ssw)
        // Each earlier consumer leaves the exclusive group and then the wrapper. Rebinding a
        // recycled row therefore leaves one fresh consumer instead of stacking them. The loop
        // walks a copied list rather than the live collection it is clearing.
        for (old in swipeWrapper.allConsumers.toList()) swipeConsumerExclusiveGroup?.remove(old)
        swipeWrapper.removeAllConsumers()
        // The new consumer joins the exclusive group. Once it is added to the wrapper, its
        // relative move factor is set to 1, so the wrapped content moves along with the revealed
        // menu.
        val consumer: SwipeConsumer = SlidingConsumer()
        (swipeWrapper.addConsumer(consumer.apply {
            //侧滑状态监听，并加入互斥组
            this.addListener(object : SimpleSwipeListener() {
                override fun onSwipeOpened(
                    wrapper: SmartSwipeWrapper,
                    consumer: SwipeConsumer,
                    direction: Int
                ) {
                    super.onSwipeOpened(wrapper, consumer, direction)
                }
            }).addToExclusiveGroup(swipeConsumerExclusiveGroup)
        }) as SlidingConsumer).apply {
            this.setRelativeMoveFactor(1f)
        }

        // Outside home, every direction is locked, so the row cannot be swiped open.
        if (!isHome) {
            consumer.lockAllDirections()
        }


        //线条 根据level 移动图标
        val level = helper.getView<RelativeLayout>(R.id.item_node_target_level_icon_group)
        // The strip widens with depth. At level 3 with imageWidth 30dp it is 90dp wide; at level 0
        // its width is 0. The params must be LinearLayout params or the cast throws.
        level.layoutParams.let {
            it as LinearLayout.LayoutParams
            it.width = item.level * imageWidth
            level.layoutParams = it
        }
        // The strip is cleared on each bind, so a recycled row holds exactly one connector image.
        level.removeAllViews()
        val image = ImageView(MyApplication.context)
        var layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
        image.layoutParams = layoutParams
        //设置左移
        image.left = (item.level - 1) * imageWidth
        // The image is pushed into the last slot of the strip. At level 3 its start margin is 2 *
        // 30dp = 60dp, so it fills the rightmost 30dp.
        image.layoutParams.let {
            it as RelativeLayout.LayoutParams
            it.marginStart = (item.level - 1) * imageWidth
        }
        LogUtils.logDebug("--===image.left==" + image.left)

        //设置图片
        image.setImageResource(if (item.isLastOne) R.drawable.ic_child_node_icon_last else R.drawable.ic_child_node_icon)
        image.setPadding(imagePadding, 0, imagePadding, 0)
        level.addView(image)

        //设置可展开item 数量
        helper.itemView.findViewById<TextView>(com.rallarex.okrandroid.R.id.item_child_target_num)?.let {
            // The text shows the child count. The count view and the arrow are hidden when num is
            // 0 and shown otherwise. The ?. calls skip any of these views the layout lacks.
            it.text = item.num.toString()
        }
        helper.itemView.findViewById<TextView>(com.rallarex.okrandroid.R.id.item_child_target_num)?.apply {
            visibility =
                if (item.num == 0) View.GONE
                else View.VISIBLE
        }
        //设置旋转箭头
        helper.itemView.findViewById<ImageView>(com.rallarex.okrandroid.R.id.item_child_node_arrow)?.apply {
            visibility =
                if (item.num == 0) View.GONE
                else View.VISIBLE
        }
        // A full bind sets the arrow without animation; only the payload bind animates it.
        setArrowSpin(helper, item, false)

        //设置点击 展开或者关闭
        helper.itemView.findViewById<ImageView>(com.rallarex.okrandroid.R.id.item_child_target_node_arrow)?.setOnClickListener {
            // layoutPosition is read when the click happens, so a row that has moved since binding
            // still toggles itself. The payload makes the adapter rebind the row through the
            // payload convert.
            getAdapter()?.let { adpter ->
                adpter.expandOrCollapse(helper.layoutPosition, true, true, SelectNodeProvider.EXPAND_COLLAPSE_PAYLOAD)
            }
        }
    }

    /**
     * Partial bind. Each payload that is the Int 110 animates the arrow to match the node's
     * current expanded state. Other payloads change nothing here.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == SelectNodeProvider.EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }
}
