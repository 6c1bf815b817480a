/*
 * Adapter that starts with nine drawable resource ids, dream_01 to dream_09, and binds each to the
 * layout passed in.
 */
package com.rallarex.okrandroid.dream

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrmanagement.R

class DreamGroupList(layoutResId: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, mutableListOf(
    R.drawable.dream_01,
    R.drawable.dream_02,
    R.drawable.dream_03,
    R.drawable.dream_04,
    R.drawable.dream_05,
    R.drawable.dream_06,
    R.drawable.dream_07,
    R.drawable.dream_08,
    R.drawable.dream_09)) {
    /**
     * item is a drawable id, set directly as the image of dream_group_item.
     */
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.dream_group_item, item)
    }
}
