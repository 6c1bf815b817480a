/*
 * Lists KRTb items as numbered rows with a single check mark; tapping a row moves the mark to it.
 */
package com.rallarex.okrandroid.kr.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrmanagement.R

class BelongKrListAdapter(resId:Int = R.layout.item_belong_kr_list) : BaseQuickAdapter<KRTb, BaseViewHolder>(resId) {
    /**
     * Layout position of the checked row; the starting value 0 marks the first row before any tap.
     */
    var checkPosition = 0
    override fun convert(holder: BaseViewHolder, item: KRTb) {
        holder.setText(R.id.tv_kr_number, (holder.layoutPosition + 1).toString())
        holder.setText(R.id.tv_kr_name, item.title)
        holder.setGone(R.id.iv_check, holder.layoutPosition != checkPosition)
        holder.getView<View>(R.id.cl_all).setOnClickListener {
            checkPosition = holder.layoutPosition
            // Rebinding every row hides the old mark and shows the new one.
            notifyDataSetChanged()
        }
    }
}
