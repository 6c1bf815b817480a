/*
 * Holds payment-order fields mapped with Gson. Since package is a Kotlin keyword, the JSON key of
 * that name is mapped onto pg.
 */
package com.rallarex.okrandroid.mine.bean

import com.google.gson.annotations.SerializedName

class PayOrderBean {

    var appid: String? = null
    var mch_id: String? = null
    var nonce_str: String? = null
    var prepay_id: String? = null
    var sign: String? = null
    var timestamp: String? = null
    var id = 0
    var order_sn: String? = null
    var return_code: String? = null
    var return_msg: String? = null
    var trade_type: String? = null
    var device_info: String? = null
    var result_code: String? = null

    @SerializedName("package")
    var pg: String? = null
}
