/*
 * File request fields; data class equality and copy cover only op_type, not the mutable body
 * fields.
 */
package com.rallarex.okrandroid.params

data class FileParams(
    val op_type: String? = null
){
    var file_uuid: String? = null
    var filename: String? = null
    var file_type: String? = null
    var file_size: String? = null
    var url: String? = null
    var kr_uuid: String? = null
}
