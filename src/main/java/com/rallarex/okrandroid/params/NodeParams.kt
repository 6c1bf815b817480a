/*
 * Holds node fields; op_type is required, the rest default to null and are left out of equals and
 * copy.
 */
package com.rallarex.okrandroid.params

data class NodeParams(val op_type: String) {
    var node_uuid: String? = null
    var p_node_uuid: String? = null
    var title: String? = null
    var image_url: String? = null
}
