/*
 * Binds objective-node rows in the tree. Each row gets a title with a shared badge,
 * add/edit/delete/share buttons chosen by user_type, a target count, a level indent image, a swipe
 * wrapper and an expand arrow. isHome picks the mode: home rows load the icon, show targetCount
 * and can swipe. Other rows lock swiping, show num and keep the indent area invisible. Every bind
 * replaces the holder's swipe consumer and registers the new one in the
 * SwipeConsumerExclusiveGroup shared by all rows. EXPAND_COLLAPSE_PAYLOAD links the arrow click to
 * the payload overload of convert; NodeKrProvider uses the same constant.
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
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import app.util.LogUtils
import com.billy.android.swipe.SwipeConsumerExclusiveGroup

class NodeProvider
    (
    override val itemViewType: Int,//节点viewType
    override val layoutId: Int, private val swipeConsumerExclusiveGroup: SwipeConsumerExclusiveGroup,
    private val isHome: Boolean = true,//是否是主页多数据源

) : BaseNodeProvider() {

    private val numMarginsDp = getDp(13)
    private val imageWidth: Int = getDp(30)
    private val imageHeight: Int = getDp(48)
    private val imagePadding = getDp(3)

    /**
     * 修改箭头方向
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        // Only NodeBean rows are expected here; any other node type throws on this cast.
        data as NodeBean
        val node: BaseExpandNode = data
        val imageView = helper.getView<ImageView>(R.id.item_child_node_arrow)
        // Same rule as in NodeKrProvider: 0° when expanded, -90° when collapsed, animated only for
        // the payload refresh.
        if (node.isExpanded) {//展开
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .start()
            } else {
                imageView.rotation = 0f
            }
        } else { //折叠
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(-90f)
                    .start()
            } else {
                imageView.rotation = -90f
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as NodeBean
        helper.setText(R.id.item_child_node_title, item.title)
        val titleView = helper.getView<TextView>(R.id.item_child_node_title)
        helper.setGone(R.id.item_child_node_add, item.user_type == 2)
        helper.setGone(R.id.item_child_node_edit, item.user_type == 2)
        helper.setGone(R.id.item_child_node_delete, item.user_type == 2)

        // Owners (user_type 1) always see the share button; for others it shows only when
        // can_quit_share is 1, e.g. user_type 2 with can_quit_share 0 hides it.
        if (item.user_type != 1) {
            helper.setGone(R.id.item_child_node_shared, item.can_quit_share != 1)
        } else {
            helper.setGone(R.id.item_child_node_shared, false)
        }
        // Shared nodes get a leading badge unless node_uuid is "默认"; the else branch clears the
        // drawable so recycled rows lose an earlier badge.
        if (item.user_type == 2 && "默认" != item.node_uuid) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_node_shared, 0, 0, 0
            )
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
        }
        val imageView = helper.getView<ImageView>(R.id.item_child_node_icon)
        // The icon is loaded only in home mode.
        if (isHome) Glide.with(context).load(ImageTool.getNoteIconUrl(item.image_url))
            .into(imageView)
        val arrowImg = helper.getView<ImageView>(R.id.item_child_node_arrow)
        val tvNum = helper.getView<TextView>(R.id.item_child_target_num)
        val layoutParams: LinearLayout.LayoutParams = tvNum.layoutParams as LinearLayout.LayoutParams
        // Arrow visibility follows childNode, while the count's visibility follows targetCount or
        // num below. When the arrow is gone the count takes a 13dp end margin to keep its spacing.
        if (item.childNode.isNullOrEmpty()) { // 节点已经没有子节点
            arrowImg.visibility = View.GONE
            layoutParams.setMargins(0, 0, numMarginsDp, 0)
        } else {
            arrowImg.visibility = View.VISIBLE
            layoutParams.setMargins(0, 0, 0, 0)
        }
        setArrowSpin(helper, item, false)
        tvNum.layoutParams = layoutParams
        val swipe_wrapper = helper.getView<SmartSwipeWrapper>(R.id.item_child_node_ssw)
        // The snapshot of the old consumers is taken first so they can be dropped from the shared
        // group before the wrapper forgets them. Otherwise the group would keep consumers from
        // earlier binds of this holder.
        for (old in swipe_wrapper.allConsumers.toList()) swipeConsumerExclusiveGroup.remove(old)
        swipe_wrapper.removeAllConsumers()
        val ssc = SlidingConsumer()
        ssc.addListener(object : SimpleSwipeListener() {
            override fun onSwipeOpened(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int
            ) {
                super.onSwipeOpened(wrapper, consumer, direction)
            }
        }).addToExclusiveGroup(swipeConsumerExclusiveGroup)
        (swipe_wrapper.addConsumer(ssc) as SlidingConsumer).setRelativeMoveFactor(1F)
        // Non-home rows still get a consumer but cannot be swiped in any direction.
        if (!isHome) ssc.lockAllDirections()
        // Home mode hides the count when targetCount is 0 or negative; the other mode hides it
        // unless num is positive.
        if (isHome) {
            helper.setText(R.id.item_child_target_num, item.targetCount.toString())
            helper.setGone(R.id.item_child_target_num, item.targetCount <= 0)
        } else {
            helper.itemView.findViewById<TextView>(id.item_child_target_num).text =
                item.num.toString()
            helper.itemView.findViewById<TextView>(id.item_child_target_num).visibility =
                if (item.num > 0) View.VISIBLE else View.GONE
        }
        // Non-home uses INVISIBLE so the indent still takes space. In home mode root nodes (empty
        // p_node_uuid) drop it entirely with GONE.
        helper.itemView.findViewById<RelativeLayout>(id.item_child_node_level_icon_group)?.visibility =
            if (!isHome) View.INVISIBLE else if (item.p_node_uuid.isEmpty()) View.GONE else View.VISIBLE

        val item_child_node_level_icon_group =
            helper.getView<RelativeLayout>(R.id.item_child_node_level_icon_group)

        val marginParams: LinearLayout.LayoutParams = item_child_node_level_icon_group
            .layoutParams as LinearLayout.LayoutParams
        // Unlike KR rows there is no extra half step, e.g. level 3 gives 90dp.
        marginParams.width = item.level * imageWidth
        item_child_node_level_icon_group.layoutParams = marginParams
        item_child_node_level_icon_group.removeAllViews()

        // The group is cleared just above, so each bind leaves exactly one connector image, placed
        // in the last slot, e.g. level 3 starts at 60dp.
        val image = ImageView(MyApplication.context)
        val rp = RelativeLayout.LayoutParams(imageWidth, imageHeight)
        image.layoutParams = rp
        image.left = (item.level - 1) * imageWidth
        val relativeLayoutParams = image.layoutParams as RelativeLayout.LayoutParams
        relativeLayoutParams.marginStart = (item.level - 1) * imageWidth
        LogUtils.logDebug("--===image.left==" + image.left)
        image.setImageResource(R.drawable.ic_child_node_icon_last)
        image.setPadding(imagePadding, 0, imagePadding, 0)
        item_child_node_level_icon_group.addView(image)
        // Uses layoutPosition at click time and sends the payload that the overload below turns
        // into an animated arrow turn.
        helper.itemView.findViewById<ImageView>(com.rallarex.okrandroid.R.id.item_child_node_arrow)
            ?.setOnClickListener {
                getAdapter()?.expandOrCollapse(
                    helper.layoutPosition,
                    true,
                    true,
                    EXPAND_COLLAPSE_PAYLOAD
                )
            }
    }

    // Only EXPAND_COLLAPSE_PAYLOAD is handled; other payloads leave the row unchanged.
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                // 增量刷新，使用动画变化箭头
                setArrowSpin(helper, item, true)
            }
        }

    }



    companion object {
        /**
         * Shared Int payload checked by both this provider and NodeKrProvider to tell an
         * expand/collapse refresh from a full bind.
         */
        const val EXPAND_COLLAPSE_PAYLOAD = 110 //展开或折叠
    }
}
