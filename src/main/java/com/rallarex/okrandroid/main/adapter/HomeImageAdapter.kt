/*
 * Shows FileTbBean images, loaded by Glide from url, with each cell's size chosen from how many
 * items the list holds.
 */
package com.rallarex.okrandroid.main.adapter

import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

class HomeImageAdapter : BaseQuickAdapter<FileTbBean, BaseViewHolder>(R.layout.item_home_image) {
    override fun convert(holder: BaseViewHolder, item: FileTbBean) {
        holder.itemView.findViewById<ShapeableImageView>(id.item_home_image).layoutParams.also {
            // More than three images gives 58 dp squares, while three or fewer fill the width at
            // 100 dp high. Adding a fourth item switches every cell to thumbnails.
            if (data.size > 3) {
                it.width = getDp(58)
                it.height = getDp(58)
            } else {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = getDp(100)
            }
        }
        Glide.with(context).load(item.url)
            .into(holder.itemView.findViewById<ShapeableImageView>(id.item_home_image))
    }
}
