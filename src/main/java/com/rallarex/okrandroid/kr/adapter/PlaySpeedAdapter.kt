/*
 * Lists speed labels as plain text rows; the dark variant paints every label white.
 */
package com.rallarex.okrandroid.kr.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrmanagement.R

class PlaySpeedAdapter(private val isDark: Boolean = false) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_play_speed) {
    override fun convert( holder: BaseViewHolder, item: String) {
        (holder.itemView as TextView).apply {
            text = item

            // isDark is fixed for each adapter, so no recycled row needs its color reset.
            if (isDark) {
                setTextColor(MyApplication.instance.getColor(R.color.white))
            }
        }
    }

}
