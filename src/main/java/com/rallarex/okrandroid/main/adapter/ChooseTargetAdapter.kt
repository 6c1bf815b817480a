/*
 * Lists targets with an icon tinted by each target's color and a selected state that works in one
 * of two modes. In multi-select mode it reads each item's isChoose flag, and in single-select mode
 * it compares target_uuid with chooseUuid. getChooseTargetList collects the rows whose isChoose is
 * set.
 */
package com.rallarex.okrandroid.main.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrmanagement.R

class ChooseTargetAdapter : BaseQuickAdapter<TargetTb, BaseViewHolder>(R.layout.item_choose_target) {
    //是否多选
    var isMulti = false

    //单选时判断
    var chooseUuid: String = ""

    override fun convert(holder: BaseViewHolder, item: TargetTb) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // item.color must hold a valid color such as #RRGGBB.
        holder.getView<ImageView>(R.id.item_choose_target_icon).imageTintList =
            ColorStateList.valueOf(Color.parseColor(item.color))

        val titleText = holder.getView<TextView>(R.id.item_choose_title)
        titleText.text = item.title

        if (isMulti) {
            titleText.isSelected = item.isChoose
            holder.setVisible(R.id.item_choose_icon, item.isChoose)
        } else {
            titleText.isSelected = item.target_uuid == chooseUuid
            holder.setVisible(R.id.item_choose_icon, item.target_uuid == chooseUuid)
        }
    }

    /**
     * Returns a new list in adapter order. Even in single-select mode it reflects the isChoose
     * flags, not chooseUuid.
     */
    fun getChooseTargetList(): ArrayList<TargetTb> {

        val list = arrayListOf<TargetTb>()
        data.forEach { target ->
            if (target.isChoose) {
                list.add(target)
            }
        }
        return list
    }
}
