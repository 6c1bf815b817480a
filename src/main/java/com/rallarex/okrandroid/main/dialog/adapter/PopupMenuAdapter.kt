/*
 * Binds each MenuBean to a popup menu row, putting its menuIcon into the row's icon image and its
 * menuTitle into the row's title text.
 */
package com.rallarex.okrandroid.main.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.MenuBean
import com.rallarex.okrmanagement.R

class PopupMenuAdapter : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_popup_menu,null) {
    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        holder.setImageResource(R.id.item_menu_icon,item.menuIcon).setText(R.id.item_menu_title,item.menuTitle)
    }

}
