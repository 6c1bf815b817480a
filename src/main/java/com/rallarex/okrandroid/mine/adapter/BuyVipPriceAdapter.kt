/*
 * Binds each VIP price option to one row, setting the plan remark, corner label and price, and
 * copying the item's isChoosed flag onto the background, price and price-unit views as their
 * selected state. Because selection is read from the bean, changing isChoosed shows only after the
 * row is bound again. The old-price area has two modes chosen by is_permanent: other plans show
 * old_money with a fixed prefix only when show_old_money is 1, while permanent plans hide the old
 * price and reuse the prefix view for content_footer.
 */
package com.rallarex.okrandroid.mine.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.mine.bean.BuyVipPriceBean
import com.rallarex.okrandroid.myview.DrawLineTextView
import com.rallarex.okrmanagement.R

class BuyVipPriceAdapter : BaseQuickAdapter<BuyVipPriceBean, BaseViewHolder>(R.layout.item_buygift) {
    override fun convert(helper: BaseViewHolder, item: BuyVipPriceBean) {
        helper.setText(R.id.item_buygift_txt_type, item.remark)
                .setText(R.id.item_buygift_txt_label, item.right_upper_corner_header)
                .setText(R.id.item_buygift_txt_price, item.money)
        // BaseQuickAdapter's setVisible(false) makes the label INVISIBLE, not GONE, so an empty
        // label still takes its space in the row.
        helper.setVisible(R.id.item_buygift_txt_label, !item.right_upper_corner_header.isNullOrEmpty())
        val txtPriceView: TextView = helper.getView(R.id.item_buygift_txt_price)
        helper.getView<View>(R.id.item_buygift_bg).isSelected = item.isChoosed
        txtPriceView.isSelected = item.isChoosed
        helper.itemView.findViewById<TextView>(R.id.item_buygift_txt_price_unit).isSelected = item.isChoosed
        if (item.is_permanent != 1) {//不是永久
            helper.itemView.findViewById<DrawLineTextView>(R.id.item_buyivpprice_txt_oldprice).visibility = View.VISIBLE
            helper.itemView.findViewById<DrawLineTextView>(R.id.item_buyivpprice_txt_oldprice).text = item.old_money
            helper.itemView.findViewById<TextView>(R.id.item_buyivpprice_txt_pricedec).text = "原价¥"
            // Both branches set every visibility explicitly because rows are recycled, and a view
            // hidden for one item must be shown again for the next.
            if (item.show_old_money == 1) {
                helper.itemView.findViewById<TextView>(R.id.item_buyivpprice_txt_pricedec).visibility = View.VISIBLE
                helper.itemView.findViewById<DrawLineTextView>(R.id.item_buyivpprice_txt_oldprice).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.item_buyivpprice_txt_pricedec).visibility = View.GONE
                helper.itemView.findViewById<DrawLineTextView>(R.id.item_buyivpprice_txt_oldprice).visibility = View.GONE
            }
        } else {//永久
            // The prefix view gets content_footer here in place of the fixed prefix text, so its
            // text changes with the plan type.
            helper.itemView.findViewById<DrawLineTextView>(R.id.item_buyivpprice_txt_oldprice).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.item_buyivpprice_txt_pricedec).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.item_buyivpprice_txt_pricedec).text = item.content_footer
        }
    }

}
