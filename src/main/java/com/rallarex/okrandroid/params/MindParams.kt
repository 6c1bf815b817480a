/*
 * Nullable string holder; only op_type counts in equals, hashCode, toString and copy.
 */
package com.rallarex.okrandroid.params

data class MindParams(val op_type: String? = null) {
    var mind_uuid: String? = null
    var kr_uuid: String? = null
    var title: String? = null
    var search_key: String? = null
    var text: String? = null
    var uuids: String? = null
}
