/*
 * Binds TopToDayBean entries into tiles showing a title, an icon resource and a value text. With
 * showType 1, each tile's background is tinted with a fixed translucent color.
 */
package com.rallarex.okrandroid.main.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.TopToDayBean
import com.rallarex.okrmanagement.R

class HomeTopToDayAdapter(val showType: Int? = 0) :
    BaseQuickAdapter<TopToDayBean, BaseViewHolder>(R.layout.item_home_top_today) {

    override fun convert(holder: BaseViewHolder, item: TopToDayBean) {
        val groupLayout = holder.getView<ConstraintLayout>(R.id.item_top_today_group)
        // showType is fixed for the adapter, so every tile in one list gets the same background.
        if (showType == 1) {
            groupLayout.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#0D0166FF"))
        }
        holder.setText(R.id.item_top_today_title, item.itemTitle)
            .setImageResource(R.id.item_top_today_img, item.itemIcon)
            .setText(R.id.item_top_today_value, item.itemValue)
    }
}
