/*
 * Renders redemption-code rows in one of two modes fixed by showType at construction. With 1, each
 * row is a summary of type name and count; with any other value it shows the single code. Unused
 * codes (is_used 0) get normal colours, no strikethrough and a copy action. Used ones are greyed,
 * struck through, marked as copied and labelled with the reformatted update_time.
 */
package com.rallarex.okrandroid.mine.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.mine.bean.MyCDkeyBean
import com.rallarex.okrmanagement.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class MyCDkeyAdapter constructor(private val showType: Int) : BaseQuickAdapter<MyCDkeyBean, BaseViewHolder>(R.layout.item_mycdkey) {

    override fun convert(helper: BaseViewHolder, item: MyCDkeyBean) {
        // In summary mode the code view holds the type name, not a code, and the type view is
        // hidden.
        if (showType == 1) {
            helper.setText(R.id.item_mycdkey_txt_cdkeycode, item.type_name)
            helper.setText(R.id.item_mycdkey_txt_num, item.total)
            helper.setGone(R.id.item_mycdkey_txt_cdkeytype, true)
            helper.setVisible(R.id.item_mycdkey_txt_num_unit, true)
            helper.setVisible(R.id.item_mycdkey_txt_num, true)
        } else {
            helper.setText(R.id.item_mycdkey_txt_cdkeytype, item.type_name)
            helper.setGone(R.id.item_mycdkey_txt_cdkeytype, false)
            val txtCdKeyCode: TextView = helper.getView(R.id.item_mycdkey_txt_cdkeycode)
            val txtCopyKey: TextView = helper.getView(R.id.item_mycdkey_txt_copycode)
            val txtCopyed: TextView = helper.getView(R.id.item_mycdkey_txt_copyed)
            txtCdKeyCode.visibility = View.VISIBLE
            txtCdKeyCode.text = item.code
            // Every style below is reset in both branches, since a recycled row may still carry
            // the other state.
            if (item.is_used == 0) {
                helper.setTextColorRes(R.id.item_mycdkey_txt_cdkeytype, R.color.text_color_70)
                txtCdKeyCode.setTextColor(context.resources.getColor(R.color.text_color))
                txtCopyKey.visibility = View.VISIBLE
                txtCopyed.visibility = View.GONE
                // Masks out only the strikethrough bit and leaves the other paint flags, undoing
                // what a used-code row may have set.
                txtCdKeyCode.paintFlags = txtCdKeyCode.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                helper.setGone(R.id.item_mycdkey_txt_copyed_time, true)
            } else {
                helper.setTextColorRes(R.id.item_mycdkey_txt_cdkeytype, R.color.text_color_40)
                txtCdKeyCode.setTextColor(context.resources.getColor(R.color.text_color_40))
                txtCopyKey.visibility = View.GONE
                txtCopyed.visibility = View.VISIBLE
                // This replaces the whole flag set with strikethrough plus anti-aliasing, unlike
                // the masking in the unused branch.
                txtCdKeyCode.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                helper.setText(R.id.item_mycdkey_txt_copyed_time, getUsedTime(item.update_time))
                helper.setGone(R.id.item_mycdkey_txt_copyed_time, false)
            }
        }
    }

    /**
     * Parses the second-precision server format with Joda-Time and reprints it with dots and no
     * seconds. Text that does not match the pattern makes Joda throw IllegalArgumentException,
     * which ends the bind.
     */
    private fun getUsedTime(time: String?): String {
        val buyTime = DateTime.parse(time, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
        return buyTime.toString("yyyy.MM.dd HH:mm")
    }
}
