/*
 * Lists KRs as numbered rows, with the number and its badge tinted by selectColor, and a check on
 * the one row whose kr_uuid equals chooseUuid.
 */
package com.rallarex.okrandroid.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

class ChooseKrAdapter : BaseQuickAdapter<KRTb, BaseViewHolder>(R.layout.item_choose_kr) {
    /**
     * Changes to chooseUuid or selectColor show only when rows are rebound, for example after a
     * notifyDataSetChanged.
     */
    var chooseUuid: String = ""
    internal var selectColor = R.color.text_blizzard_blue

    override fun convert(holder: BaseViewHolder, item: KRTb) {
        val titleView = holder.getView<TextView>(R.id.item_choose_title)
        holder.setText(
            R.id.item_choose_kr_number,
            (holder.layoutPosition + 1).toString()
        )
        holder.setTextColor(
            R.id.item_choose_kr_number,
            MyApplication.context.getColor(selectColor)
        )
        holder.getView<ImageView>(R.id.item_choose_kr_number_bg).imageTintList =
            getColorStateList(selectColor)

        titleView.text = item.title
        val visible = item.kr_uuid == chooseUuid
        titleView.isSelected = visible
        holder.setImageResource(R.id.item_choose_icon, R.drawable.ic_item_check)
        holder.setVisible(R.id.item_choose_icon, visible)
    }
}
