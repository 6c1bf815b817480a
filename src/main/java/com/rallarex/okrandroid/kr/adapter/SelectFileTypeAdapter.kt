/*
 * Binds each FileTypeBean's title, subtitle and drawable resource into views reached through
 * Kotlin synthetic properties on the item view.
 */
package com.rallarex.okrandroid.kr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.item_select_file_type.view.*

class SelectFileTypeAdapter : BaseQuickAdapter<FileTypeBean, BaseViewHolder>(R.layout.item_select_file_type) {
    override fun convert(holder: BaseViewHolder, item: FileTypeBean) {
        // These views are looked up through itemView on each bind rather than through the holder's
        // getView.
        holder.itemView.tv_title.text = item.title
        holder.itemView.tv_subtitle.text = item.subtitle
        holder.itemView.iv_icon.setImageResource(item.drawableRes)
    }
}
