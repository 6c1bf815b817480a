/*
 * Holds reflect fields as nullable strings, all null until set.
 */
package com.rallarex.okrandroid.params

data class ReflectParams(val op_type: String? = null) {
    var reflect_uuid: String? = null
    var target_uuid: String? = null
    var belong_time: String? = null
    var content: String? = null
    var images: String? = null
    /**
     * Body fields like these are ignored by equals and copy; only op_type is compared.
     */
    var content_h5: String? = null
    var content_h5_noimg: String? = null
}
