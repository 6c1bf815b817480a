/*
 * Binds KR rows in the node tree. Each row gets the title and a "KR"+num label tinted with the
 * parent node's color, and hides edit and delete for user_type 2. It also gets an indent area
 * sized by level that holds one image, plus a file count and expand arrow that only show when
 * fileNum is nonzero. Tapping the arrow asks the owning adapter to expand or collapse with
 * NodeProvider.EXPAND_COLLAPSE_PAYLOAD. The payload overload of convert then animates the arrow
 * instead of rebinding the whole row.
 */
package com.rallarex.okrandroid.node.adapter

import android.graphics.Color
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import com.billy.android.swipe.SwipeConsumerExclusiveGroup

class NodeKrProvider
    (
    override val itemViewType: Int,//节点viewType
    override val layoutId: Int, private val swipeConsumerExclusiveGroup: SwipeConsumerExclusiveGroup?,
    private val isHome: Boolean = true,//是否是主页多数据源


) : BaseNodeProvider() {

    private val numMarginsDp = getDp(13)
    // One indent step per level; the same value is also the width of the indent image.
    private val imageWidth: Int = getDp(30)
    private val imageHeight: Int = getDp(48)
    private val imagePadding = getDp(3)

    /**
     * 修改箭头方向
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        // Throws ClassCastException if a node without expand state reaches this provider.
        data as BaseExpandNode
        val imageView = helper.getView<ImageView>(R.id.item_child_node_arrow)
        // Expanded points the arrow at 0°, collapsed at -90°. The animated 200ms turn is used for
        // the incremental payload refresh; a full bind sets the angle directly so a recycled view
        // never keeps a stale rotation.
        if (data.isExpanded) {//展开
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
        item as NodeKrBean
        val krCustomBean = item.kr
        helper.setText(R.id.item_node_kr_title, krCustomBean.title)
        helper.setText(R.id.item_node_kr, "KR" + item.num)
        val nodeCustomBean = item.parent
        // The parent's color string must be accepted by Color.parseColor, which throws on an
        // unrecognised string.
        helper.setTextColor(R.id.item_node_kr, Color.parseColor(nodeCustomBean?.color))
        val titleView = helper.getView<TextView>(R.id.item_node_kr_title)
        helper.setGone(R.id.item_child_kr_edit, krCustomBean.user_type == 2)
        helper.setGone(R.id.item_child_kr_delete, krCustomBean.user_type == 2)
        val item_node_kr_level_icon_group =
            helper.getView<RelativeLayout>(R.id.item_node_kr_level_icon_group)

        val layoutParams: LinearLayout.LayoutParams = item_node_kr_level_icon_group
            .layoutParams as LinearLayout.LayoutParams

        val marginStart = 0
        // Outside home mode half an image width is added, e.g. level 2 gives 2*30dp+15dp = 75dp;
        // in home mode it is just 60dp.
        val width = if (isHome) marginStart else imageWidth / 2
        layoutParams.width = item.level * imageWidth + width
        item_node_kr_level_icon_group.layoutParams = layoutParams
        // Recycled holders still contain the image added by an earlier bind, so the group is
        // cleared before adding a new one.
        item_node_kr_level_icon_group.removeAllViews()

        val image = ImageView(MyApplication.context)
        val rp = RelativeLayout.LayoutParams(imageWidth, imageHeight)
        image.layoutParams = rp
        image.left = (item.level - 1) * imageWidth
        val relativeLayoutParams = image.layoutParams as RelativeLayout.LayoutParams
        // Places the image in the last indent slot, e.g. level 2 starts it at 30dp.
        relativeLayoutParams.marginStart = (item.level - 1) * imageWidth
        image.setPadding(imagePadding, 0, imagePadding, 0)
        item_node_kr_level_icon_group.addView(image)
        helper.itemView.findViewById<TextView>(id.item_child_target_num)?.text =
            item.fileNum.toString()
        // A count of 0 hides both the number and the arrow, so KRs without files cannot be
        // expanded from the row.
        helper.itemView.findViewById<TextView>(id.item_child_target_num)?.visibility =
            if (item.fileNum == 0) View.GONE else View.VISIBLE
        helper.itemView.findViewById<ImageView>(id.item_child_node_arrow)?.visibility =
            if (item.fileNum == 0) View.GONE else View.VISIBLE
        setArrowSpin(helper, item, false)
        // The listener is replaced on each bind and reads layoutPosition at click time, so it
        // targets the row's current position.
        helper.itemView.findViewById<ImageView>(com.rallarex.okrandroid.R.id.item_child_node_arrow)
            ?.setOnClickListener {
                getAdapter()?.expandOrCollapse(
                    helper.layoutPosition,
                    true,
                    true,
                    NodeProvider.EXPAND_COLLAPSE_PAYLOAD
                )
            }
    }

    // Only EXPAND_COLLAPSE_PAYLOAD is handled; any other payload leaves the row as it is.
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == NodeProvider.EXPAND_COLLAPSE_PAYLOAD) {
                // 增量刷新，使用动画变化箭头
                setArrowSpin(helper, item, true)
            }
        }

    }



}
