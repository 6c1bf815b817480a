/*
 * List adapter that shows each DreamTb's title over a white rounded-rectangle background, built in
 * code for every bound row.
 */
package com.rallarex.okrandroid.dream

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

//线性的适配器
class DreamListAdapter :
    BaseQuickAdapter<DreamTb, BaseViewHolder>(R.layout.item_dream_list) {

    /**
     * If color is null, or parseColor gives null, the shape has neither fill nor stroke; otherwise
     * the same color fills the rectangle and draws a 1 px border, so the border blends with the
     * fill.
     */
    private fun createGradientDrawable(color: String?, radius: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        //设置为矩形
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        //设置背景颜色
        color?.parseColor()?.let {
            gradientDrawable.setColor(it)
        }
        //设置圆角
        gradientDrawable.cornerRadius = radius.toFloat()
        //设置边框 第一个参数：边框宽度；第二个参数：边框颜色
        color?.parseColor()?.let {
            gradientDrawable.setStroke(1, it)
        }
        return gradientDrawable
    }

    override fun convert(helper: BaseViewHolder, item: DreamTb) {
        helper.setText(R.id.item_dream_add_text, item.title)
        // Corner radius is 13 passed through getDp.
        helper.setImageDrawable(R.id.item_dream_bg, createGradientDrawable("#ffffff", getDp(13f)))
    }

}
