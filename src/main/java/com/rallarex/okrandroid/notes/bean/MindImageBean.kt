/*
 * Data class with a url and ow, oh and filesize strings, all nullable.
 */
package com.rallarex.okrandroid.notes.bean

data class MindImageBean(var url: String? = null,
                         var ow: String? = null,
                         var oh: String? = null,
                         var filesize: String? = null)
