/*
 * Shows the palette from getColorArray as swatches, each tinted with its colour resource, and
 * enlarges and ticks the one equal to selectColor. The list is loaded once in init. convert
 * indexes getColorArray by layoutPosition and does not read item.
 */
package com.rallarex.okrandroid.kr.adapter

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.tool.getColorArray
import com.rallarex.okrandroid.tool.dp
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

class SelectTargetColorAdapter(@LayoutRes layoutId: Int = R.layout.item_select_target_color) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutId) {
    /**
     * Compared with getColorArray entries, so it must be one of those resource ids for a swatch to
     * show as selected. A change shows only after the rows are rebound.
     */
    @ColorRes
    internal var selectColor: Int = R.color.text_blizzard_blue

    init {
        setList(getColorArray())
    }

    /**
     * 当前选择的项
     * @param ivColor  对应的 颜色 view
     * @param position  对应的 item 的位置
     */
    private fun setSelectedItem(ivColor: ImageView, position: Int) {
        // 初始化
        ivColor.layoutParams.width = 22.dp
        ivColor.layoutParams.height = 22.dp
        // The reset runs before the check because a recycled view may still have the selected size
        // and tick.
        ivColor.setImageDrawable(null)

        // The selected swatch grows from 22dp to 26dp and gets the tick drawable.
        if (getColorArray()[position] == selectColor) {
            // 选中样式及选中对勾
            ivColor.layoutParams.width = 26.dp
            ivColor.layoutParams.height = 26.dp
            ivColor.setImageResource(R.drawable.ic_color_selected)
        }

    }


    override fun convert(holder: BaseViewHolder, item: Int) {
        val ivColor = holder.getView<ImageView>(R.id.iv_color)
        val layoutPosition = holder.layoutPosition
        ivColor.backgroundTintList = getColorStateList(getColorArray()[layoutPosition])
        // 选中颜色
        setSelectedItem(ivColor, layoutPosition)
    }
}
