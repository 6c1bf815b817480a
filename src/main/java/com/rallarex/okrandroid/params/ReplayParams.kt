/*
 * Holds replay fields as nullable strings under a required, non-null op_type.
 */
package com.rallarex.okrandroid.params

data class ReplayParams(val op_type: String) {
    var replay_uuid: String? = null
    var target_uuid: String? = null
    /**
     * Numeric values such as kr_score are kept as strings, and no parsing happens here.
     */
    var kr_score: String? = null
    var action: String? = null
    var deficiency: String? = null
    var stars: String? = null
    var brightened_dot: String? = null
    var law: String? = null
    var belong_time: String? = null
}
