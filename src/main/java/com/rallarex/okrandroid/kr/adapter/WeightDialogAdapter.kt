/*
 * Shows each string item as a bordered, rounded TextView chip. For each bind, `convert` sets the
 * text and applies the selected flag to the row at `selectPosition`. It then rebuilds the
 * background and text colour state lists from `mainColor`. Because these three fields are read
 * only during binding, changes to them show on screen only after the rows are rebound.
 */
package com.rallarex.okrandroid.kr.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

class WeightDialogAdapter(layoutId: Int = R.layout.item_weight_dialog) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutId) {

    /**
     * The row whose `layoutPosition` equals this value is the highlighted one, so the default
     * highlights layout position 1.
     */
    var selectPosition = 1
    /**
     * The highlighted row gets `isSelected` set from this flag, so it shows the selected styling
     * only while the flag is true.
     */
    var isWeightSetting = false
    /**
     * Holds a colour resource id that is resolved again on every bind.
     */
    var mainColor = R.color.text_blizzard_blue

    private fun setBackground(text: View) {
        val drawable = StateListDrawable()
        // 按下状态
        val pressed = GradientDrawable()
        // `StateListDrawable` uses the first state that matches, so pressed is tried first, then
        // selected, and not-pressed comes last; with not-pressed listed first, a selected but
        // unpressed view would never show the selected style.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressed.apply {
            shape = GradientDrawable.RECTANGLE
            // Fills with `mainColor` at alpha 0x66 (102 of 255, about 40% opacity).
            setColor(getColorStateList(mainColor)?.withAlpha(0x66))
            setStroke(1.dp, getColorStateList(mainColor))
            cornerRadius = 8f.dp.toFloat()
        })
        // 选中状态
        val selected = GradientDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_selected), selected.apply {
            shape = GradientDrawable.RECTANGLE
            setColor(getColorStateList(mainColor)?.withAlpha(0x66))
            setStroke(1.dp, getColorStateList(mainColor))
            cornerRadius = 8f.dp.toFloat()
        })
        // 非按下状态
        val nothing = GradientDrawable()
        drawable.addState(intArrayOf(-android.R.attr.state_pressed), nothing.apply {
            shape = GradientDrawable.RECTANGLE
            setColor(getColorStateList(R.color.white))
            setStroke(1.dp, getColorStateList(mainColor)?.withAlpha(0x66))
            cornerRadius = 8f.dp.toFloat()
        })
        text.background = drawable
    }

    private fun setTextColor(text: TextView) {
        val states = arrayOf(
            // 按下状态
            intArrayOf(android.R.attr.state_pressed),
            // 选中状态
            intArrayOf(android.R.attr.state_selected),
            // 非按下状态
            intArrayOf(-android.R.attr.state_pressed),
        )
        // Each colour is used for the state at the same index in `states`.
        val colors = intArrayOf(
            MyApplication.context.getColor(mainColor),
            MyApplication.context.getColor(mainColor),
            MyApplication.context.getColor(R.color.text_color_70),
        )
        text.setTextColor(ColorStateList(states, colors))
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val text = holder.getView<TextView>(R.id.text)
        text.text = item
        if (holder.layoutPosition == selectPosition) {
            text.setTextColor(MyApplication.context.getColor(mainColor))
            text.isSelected = isWeightSetting
        } else {
            // Views are recycled, so every other row has its selected flag cleared here.
            text.isSelected = false
        }
        setBackground(text)
        setTextColor(text)
    }
}
