/*
 * Fills each vipdes page with a VipDescBean's title, subtitle and image resource. The constructor
 * list, which may be null, is passed straight to BaseQuickAdapter as its starting data.
 */
package com.rallarex.okrandroid.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.mine.bean.VipDescBean
import com.rallarex.okrmanagement.R

class ViewpagerAdapter(list: MutableList<VipDescBean>?) : BaseQuickAdapter<VipDescBean, BaseViewHolder>(R.layout.viewpager_vipdes, list) {
    override fun convert(baseViewHolder: BaseViewHolder, model: VipDescBean) {
        baseViewHolder.setText(R.id.vp_vd_txttitle, model.title)
                .setText(R.id.vp_vd_txtdes, model.subTitle)
                .setImageResource(R.id.vp_vd_img, model.imgResId)
    }
}
