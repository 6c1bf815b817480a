/*
 * Binds FileBean items to detail rows with a name, a type icon and a delete button, and serializes
 * the current list to JSON for callers.
 */
package com.rallarex.okrandroid.kr.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrmanagement.R

class DetailFileAdapter : BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.item_detail_file) {

    /**
     * Only the value 1, which is the default, shows the delete button on each row.
     */
    var user_type: Int = 1

    /**
     * An empty list returns an empty string rather than "[]"; otherwise Gson writes the whole data
     * list as a JSON array.
     */
    fun getFilesGsonStr(): String {
        if (data.size == 0)
            return ""
        val jsons = Gson().toJson(data)
        return jsons
    }

    override fun convert(holder: BaseViewHolder, item: FileBean) {
        holder.setText(R.id.item_file_name, item.file_name)
        holder.setGone(R.id.item_file_delete, user_type != 1)
        //文件地址
        val file_url: String = ImageTool.getUploadFileUrl(item.file_type, item.file_url)
        //文件type
        val view: ImageView = holder.getView(R.id.item_file_type_icon)
        // Type 0 loads the file itself as a thumbnail and 1 to 3 use fixed icons; any other type
        // is left blank.
        Glide.with(view.context).clear(view)
        // Clearing first cancels a thumbnail load still pending from a recycled type-0 row, which
        // could otherwise land over a fixed icon.
        when (item.file_type) {
            0 -> {
                //根据file_url，快速创建glide
                Glide.with(view.context).load(file_url).into(view)
            }
            1 -> {
                view.setImageResource(R.drawable.ic_file_pdf)
            }
            2 -> {
                view.setImageResource(R.drawable.ic_file_word)
            }
            3 -> {
                view.setImageResource(R.drawable.ic_file_excel)
            }
            else -> {
                view.setImageDrawable(null)
            }
        }
    }
}
