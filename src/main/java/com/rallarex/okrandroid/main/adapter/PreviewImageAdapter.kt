/*
 * Shows FileTbBean images with Glide and reports each tap through setOnClickCallBack, passing the
 * item and its position.
 */
package com.rallarex.okrandroid.main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrmanagement.R

class PreviewImageAdapter : BaseQuickAdapter<FileTbBean, BaseViewHolder>(R.layout.item_preview_img) {
    /**
     * While this is null, taps do nothing. The caller assigns it.
     */
    var setOnClickCallBack: ((FileTbBean, Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: FileTbBean) {
        val img = item.url
        Glide.with(context).load(img).into(holder.itemView.findViewById<ImageView>(id.item_preview_img))

        holder.itemView.findViewById<ImageView>(id.item_preview_img).setOnClickListener {
            // The position is read when the tap happens, so it reflects any moves since the row
            // was bound.
            setOnClickCallBack?.invoke(item, holder.adapterPosition)
        }
    }
}
