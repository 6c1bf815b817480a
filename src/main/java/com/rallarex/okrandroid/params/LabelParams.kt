/*
 * Label request fields; only op_type takes part in equals and copy.
 */
package com.rallarex.okrandroid.params

data class LabelParams(
    val op_type: String? = null
){
    var label_uuid: String? = null
    var name: String? = null
    var is_first_page: String? = null
}
