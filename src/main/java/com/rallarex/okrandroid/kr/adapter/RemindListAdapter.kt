/*
 * Shows the fixed reminder choices and puts a check mark on the one whose name equals selectText.
 * The choices live in a companion list that every instance shares. init rewrites the isCheck flags
 * on that list before passing it to setList.
 */
package com.rallarex.okrandroid.kr.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.kr.bean.RemindBean
import com.rallarex.okrmanagement.R

/**
 * 提醒规则列表
 *
 */
class RemindListAdapter(selectText:String,@LayoutRes layoutId: Int = R.layout.item_remind_list) :
    BaseQuickAdapter<RemindBean, BaseViewHolder>(layoutId) {

    companion object {
        /**
         * Each entry pairs a label with a value string. 无 has an empty value, and the others grow
         * with the lead time, e.g. 5分钟前 is "-300" and 1天前 is "-86400".
         */
        val remindList = ArrayList<RemindBean>(10).apply {
            add(RemindBean("无", ""))
            add(RemindBean("任务开始时", "0"))
            add(RemindBean("5分钟前", "-300"))
            add(RemindBean("10分钟前", "-600"))
            add(RemindBean("15分钟前", "-900"))
            add(RemindBean("30分钟前", "-1800"))
            add(RemindBean("1小时前", "-3600"))
            add(RemindBean("2小时前", "-7200"))
            add(RemindBean("1天前", "-86400"))
            add(RemindBean("2天前", "-172800"))
        }
    }

    init {
        remindList.forEach { bean ->
            bean.isCheck = bean.name == selectText
        }
        setList(remindList)
    }

    override fun convert(holder: BaseViewHolder, item: RemindBean) {
        holder.setText(
            R.id.tv_text,
            item.name
        )
        // Rows that are not checked hide the check icon through setGone.
        holder.setGone(R.id.iv_check,!item.isCheck)
    }
}
