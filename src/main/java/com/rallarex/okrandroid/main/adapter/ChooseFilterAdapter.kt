/*
 * Lists a chosen filter as flat rows: a target row of type 1, labeled 目标, followed by its KR rows
 * of type 2, labeled KR. setNewList flattens a FilterBean into these rows, and getFilterData
 * rebuilds one from them.
 */
package com.rallarex.okrandroid.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrmanagement.R

class ChooseFilterAdapter : BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.item_filter_choose) {
    override fun convert(holder: BaseViewHolder, item: FilterBean) {
        holder.setText(
            R.id.item_choose_filter_type,
            when (item.type) {
                1 -> "目标"
                2 -> "KR"
                else -> ""
            }
        ).setText(R.id.item_choose_filter_title, item.title)
    }

    /**
     * Returns null unless the first row is a target. It builds a new FilterBean from that row's
     * fields, and every row after it goes into the new krList. When only the target row is
     * present, krList is left as the constructor sets it.
     */
    fun getFilterData(): FilterBean? {
        if (data == null) return null

        if (data.size > 0 && data[0].type == 1) {
            val targetBean = FilterBean(data[0].uuid, data[0].title, data[0].type, data[0].kr_order_by)

            if (data.size > 1) {
                targetBean.krList = arrayListOf()
                for (index in 1 until data.size) {
                    targetBean.krList?.run {
                        add(data[index])
                    }
                }
            }

            return targetBean
        } else {
            return null
        }
    }

    fun setNewList(filterBean: FilterBean?) {
        setList(null)
        filterBean?.let {
            addData(it)
            it.krList?.let {
                addData(it)
            }
        }
    }
}
