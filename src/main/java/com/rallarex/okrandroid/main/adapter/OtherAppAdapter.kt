/*
 * Lists AppUpdateBean entries: Glide loads img into the logo view, and product_name and content
 * fill the name and description text.
 */
package com.rallarex.okrandroid.main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.AppUpdateBean
import com.rallarex.okrmanagement.R

class OtherAppAdapter :
    BaseQuickAdapter<AppUpdateBean, BaseViewHolder>(R.layout.item_other_app) {
    override fun convert(holder: BaseViewHolder, item: AppUpdateBean) {
        val imgHeader = holder.getView<ImageView>(R.id.item_otherapp_img_logo)
        // Loading into the recycled ImageView makes Glide replace any request still pending for a
        // previous item.
        Glide.with(context).load(item.img).into(imgHeader)
        holder.setText(R.id.item_otherapp_txt_name, item.product_name)
            .setText(R.id.item_otherapp_txt_desc, item.content)
    }
}
