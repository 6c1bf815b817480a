/*
 * Extension helpers for a BaseQuickAdapter of BaseViewHolder rows. One inflates a shared
 * empty-state layout and fills in its image and text. The other appends a blank footer view of a
 * chosen height as bottom spacing.
 */
package com.rallarex.okrandroid.tool

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrmanagement.R

/***
 * 为空适配器添加空布局的扩展方法
 */
fun <T> BaseQuickAdapter<T, BaseViewHolder>.addEmptyView(
    resId: Int,
    content: String?
) {
    // The view is set on the adapter before its image and text are filled. The lookups use safe
    // calls, so a missing id leaves that part unset.
    val emptyView = LayoutInflater.from(MyApplication.context).inflate(R.layout.empty_layout, null, true)
    setEmptyView(emptyView)
    emptyView.findViewById<ImageView>(R.id.empty_img)?.setImageResource(resId)
    emptyView.findViewById<TextView>(R.id.empty_content)?.text = content
}

/***
 * 添加脚布局
 */
fun <T> BaseQuickAdapter<T, BaseViewHolder>.addFootEmptyView(
    height : Int = 0
) {
    val emptyView = View(MyApplication.context)
    // Width -1 is MATCH_PARENT. With the default height of 0, the footer takes no space.
    emptyView.layoutParams = RecyclerView.LayoutParams(-1, height)
    addFooterView(emptyView)
}
