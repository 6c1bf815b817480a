/*
 * Holds one VIP price option as mapped from data, plus isChoosed, which BuyVipPriceAdapter reads.
 * is_permanent set to 1 switches the adapter to footer text, and show_old_money set to 1 shows the
 * struck old price.
 */
package com.rallarex.okrandroid.mine.bean

class BuyVipPriceBean {

    var num = 0
    var product: String? = null
    var type: String? = null
    var remark: String? = null
    var sys: String? = null
    var money: String? = null
    var fee: String? = null
    var is_permanent = 0
    var money_str: String? = null
    var id: String? = null
    var del: String? = null
    var content_header: String? = null
    var content_footer: String? = null
    var right_upper_corner_header: String? = null
    var old_money: String? = null

    // 1 显示原价，其他不显示
    var show_old_money = 0
    var active_header: String? = null
    var gift_title: String? = null
    var gift_content: String? = null

    var isChoosed = false
}
