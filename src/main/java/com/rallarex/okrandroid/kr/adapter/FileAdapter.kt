/*
 * Binds FileBean items to rows showing the name, the size in kilobytes and a type icon, and
 * serializes the list to JSON for callers; unlike the detail list it has no delete toggle.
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
import java.text.DecimalFormat

class FileAdapter : BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.item_file) {
    /**
     * An empty list returns an empty string rather than "[]"; otherwise Gson serializes every item
     * as a JSON array.
     */
    fun getFilesGsonStr(): String {
        if (data.size == 0)
            return ""
        val jsons = Gson().toJson(data)
        return jsons
    }

    override fun convert(holder: BaseViewHolder, item: FileBean) {
        holder.setText(R.id.item_file_name, item.file_name)
        // file_size is divided by 1024 as a Float, so it is treated as bytes; a size of 0 shows
        // "0.00Kb".
        val file_size_kb: Float = item.file_size.toFloat() / 1024
        // "0.00" always prints two decimals with a leading zero: 1536 shows "1.50Kb", 512 shows
        // "0.50Kb".
        val format: DecimalFormat = DecimalFormat("0.00")
        // DecimalFormat rounds half-even by default, so a value exactly halfway between two
        // hundredths goes to the even one.
        val fileSize: String = format.format(file_size_kb.toDouble())//保留两位小数
        holder.setText(R.id.item_file_size, fileSize + "Kb")

        //文件地址
        val file_url: String = ImageTool.getUploadFileUrl(item.file_type, item.file_url)

        //文件type
        val view: ImageView = holder.getView<ImageView>(R.id.item_file_type_icon)
        // Type 0 loads the file as a thumbnail and 1 to 3 use fixed icons; other types clear the
        // image.
        Glide.with(view.context).clear(view)
        // Without the clear above, a pending thumbnail from a recycled type-0 row could land over
        // the icon set here.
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
