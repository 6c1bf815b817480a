/*
 * Holds target fields as nullable strings; equals, hashCode and copy see only op_type, so two
 * instances that differ only in other fields compare equal.
 */
package com.rallarex.okrandroid.params

data class TargetParams(val op_type: String? = null) {
    var target_uuid: String? = null
    var node_uuid: String? = null
    var title: String? = null
    var is_mark: String? = null
    var is_weight: String? = null
    var kr_order_by: String? = null
    /**
     * Dates stay strings; no format is checked here.
     */
    var begin_date: String? = null
    var end_date: String? = null
    var remark: String? = null
    var krs: String? = null
    var del_krs_new: String? = null
    var is_del_kr_child: String? = null
    var del_krs: String? = null
    var color: String? = null
    var files: String? = null
}
