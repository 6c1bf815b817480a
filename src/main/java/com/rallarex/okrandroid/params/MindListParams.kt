/*
 * Request filter holding kr_uuid and target_uuid values in single and list forms.
 */
package com.rallarex.okrandroid.params

data class MindListParams(
    val kr_uuid: String? = null,
){
    var target_uuids: List<String>? = null
    var kr_uuids: List<String>? = null
    var target_uuid: String? = null

}
