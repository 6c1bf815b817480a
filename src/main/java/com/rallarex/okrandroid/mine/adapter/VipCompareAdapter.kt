/*
 * Builds the free-versus-VIP comparison rows. Each row shows the feature title, then either a
 * free-version icon when freeDesc is null or empty, or the freeDesc text in its place.
 */
package com.rallarex.okrandroid.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.mine.bean.VipDescBean
import com.rallarex.okrmanagement.R

class VipCompareAdapter(list: MutableList<VipDescBean>?) : BaseQuickAdapter<VipDescBean, BaseViewHolder>(R.layout.item_vip_compare, list) {
    override fun convert(helper: BaseViewHolder, item: VipDescBean) {
        helper.itemView.findViewById<TextView>(R.id.item_compare_name).text = item.title
        if (item.freeDesc.isNullOrEmpty()) {
            helper.itemView.findViewById<ImageView>(R.id.item_compare_free_img).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.item_compare_free_desc).visibility = View.GONE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.item_compare_free_img).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.item_compare_free_desc).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.item_compare_free_desc).text = item.freeDesc
        }
        // The divider is hidden only when the row's layout position is the last at bind time. If
        // items are added later, the old last row stays without a divider until it is bound again.
        helper.setGone(R.id.item_compare_bottom_line, helper.layoutPosition == itemCount - 1)
    }
}
