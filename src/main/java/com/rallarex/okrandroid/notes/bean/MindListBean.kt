/*
 * Pairs a nullable string total with one nullable MindNotesBean.
 */
package com.rallarex.okrandroid.notes.bean

class MindListBean {
    var total: String? = null
    var list: MindNotesBean? = null
}
