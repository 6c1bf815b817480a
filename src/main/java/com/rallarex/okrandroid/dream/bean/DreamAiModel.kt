/*
 * Holds AI dream results: a list string, a uuids list, a link, an Int status and error title and
 * message, all nullable and null by default.
 */
package com.rallarex.okrandroid.dream.bean

data class DreamAiModel(var list: String? = null) {
    var uuids: List<String>? = null
    var link: String? = null
    var status: Int? = null
    var error_title: String? = null
    var error_msg: String? = null
}
