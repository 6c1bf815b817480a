package com.rallarex.okrandroid.kr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrmanagement.R

class KrEventAdapter : BaseQuickAdapter<TodoTb, BaseViewHolder>(R.layout.item_kr_event_list) {

    override fun convert(holder: BaseViewHolder, item: TodoTb) {


    }

}
