/*
 * Holds one redemption code. MyCDkeyAdapter reads type_name, total, code and is_used, and formats
 * update_time for used codes.
 */
package com.rallarex.okrandroid.mine.bean

class MyCDkeyBean {
    var end_date: String? = null
    var id: String? = null
    var code: String? = null
    var type = 0
    var total: String? = null
    var code_type = 0
    var u_id: String? = null
    var invite_u_id: String? = null

    // 0未兑换，其他已兑换
    var is_used = 0
    var update_time: String? = null
    var create_time: String? = null
    var is_expire = 0
    var type_name: String? = null
}
