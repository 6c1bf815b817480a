/*
 * Focus request fields; only op_type takes part in equals and copy.
 */
package com.rallarex.okrandroid.params

data class FocusParams(
    val op_type: String? = null
){
    var focus_uuid: String? = null
    var title: String? = null
    var child: String? = null
}
