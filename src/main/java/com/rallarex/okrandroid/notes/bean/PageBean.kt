/*
 * Generic page holder with an integer total and a nullable list of T.
 */
package com.rallarex.okrandroid.notes.bean

class PageBean<T> {
    var total = 0
    var list: List<T>? = null
}
