/*
 * Binds one node row in the selection tree. It sets the title, adding a shared marker for
 * user_type 2, and hides menu entries for user_type 2. Glide loads the icon from the image URL,
 * and a check mark appears only when the node is selected. Indentation comes from the level: top
 * rows hide the start icon and offset the node icon, while deeper rows show the start icon shifted
 * by depth. A full bind always hides the count and the arrow, but a payload equal to
 * EXPAND_COLLAPSE_PAYLOAD still animates the arrow; NodeTargetProvider uses the same constant.
 */
package com.rallarex.okrandroid.node.adapter

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrmanagement.R

import com.billy.android.swipe.SwipeConsumerExclusiveGroup

class SelectNodeProvider(
    override val itemViewType: Int,
    override val layoutId: Int,
    private val swipeConsumerExclusiveGroup: SwipeConsumerExclusiveGroup?
) : BaseNodeProvider() {
    companion object {
        /**
         * Payload value that both providers compare against in their payload converts to trigger
         * the arrow animation.
         */
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }

    /**
     * 顶级item左边距
     */
    private val startDp = 24.dp

    /**
     * Horizontal step per level in the start icon's margin.
     */
    private val dp32 = 32.dp

    private val dp8 = 8.dp

    /**
     * Base left offset added to the level-based margins.
     */
    private val selectDp = 16.dp

    private val numMarginsDp = 13.dp



    /**
     * Same rotation rule as in NodeTargetProvider: 0 degrees when expanded, -90 when collapsed,
     * 200 ms when animated. The node must be a NodeBean.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        data as NodeBean
        val imageView: ImageView = helper.getView(R.id.item_child_node_arrow)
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
     * The item must be a NodeBean. Here the shared, edit and delete entries are all hidden for
     * user_type 2, and can_quit_share plays no part.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as NodeBean

        helper.setText(R.id.item_child_node_title, item.title)
        val textView = helper.getView<TextView>(R.id.item_child_node_title)

        //菜单
        helper.setGone(R.id.item_child_node_shared, item.user_type == 2)
        helper.setGone(R.id.item_child_node_edit, item.user_type == 2)
        helper.setGone(R.id.item_child_node_delete, item.user_type == 2)
        if (item.user_type == 2) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_node_shared, 0, 0, 0)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // ImageTool builds the URL from image_url, and Glide loads it into the icon using the
        // provider's context.
        val image = helper.getView<ImageView>(R.id.item_child_node_icon)
        //设置图片
        Glide.with(context)
            .load(ImageTool.getNoteIconUrl(item.image_url))
            .into(image)

        val group = helper.getView<ImageView>(R.id.item_child_node_start_icon)

        //三角形
        val arrow = helper.getView<ImageView>(R.id.item_child_node_arrow)
        // At level 0 the icon margin is 24dp * 0 + 16dp = 16dp. Deeper levels use a fixed 8dp gap
        // after the visible start icon.
        if (item.level == 0) {
            group.visibility = View.GONE
            image.layoutParams.let {
                it as LinearLayout.LayoutParams
                it.setMargins(startDp * item.level + selectDp, 0, 0, 0)
                image.layoutParams = it
            }
        } else {
            group.visibility = View.VISIBLE
            image.layoutParams.let {
                it as LinearLayout.LayoutParams
                it.setMargins(dp8, 0, 0, 0)
                image.layoutParams = it
            }
        }

        // The count and arrow are hidden on every full bind, so a row here never shows them even
        // when it has children.
        helper.setGone(R.id.item_child_target_num, true)
        helper.setGone(R.id.item_child_node_arrow, true)

        //下面的item 需要根据层级和间距计算在哪里显示
        group.layoutParams.let {
            // The start icon's margin is (level - 1) * 32dp + 16dp, so level 1 gives 16dp and
            // level 2 gives 48dp.
            it as LinearLayout.LayoutParams
            it.setMargins((item.level - 1) * dp32 + selectDp, 0, 0, 0)
            group.layoutParams = it
        }

        // The check mark shows only for selected nodes.
        helper.setGone(R.id.item_child_node_select, !item.isSelect)

    }

    /**
     * Partial bind: each Int payload equal to EXPAND_COLLAPSE_PAYLOAD animates the arrow to match
     * the node's state. Other payloads do nothing.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }
}
