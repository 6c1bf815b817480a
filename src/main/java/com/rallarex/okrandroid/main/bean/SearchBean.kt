/*
 * Groups search results into seven nullable lists, one per kind, all holding HomeDataBean items
 * and starting as null.
 */
package com.rallarex.okrandroid.main.bean

class SearchBean {
    var nodeList: List<HomeDataBean>? = null
    var krList : List<HomeDataBean>? = null
    var noteList: List<HomeDataBean>? = null
    var targetList: List<HomeDataBean>? = null
    var eventList: List<HomeDataBean>? = null
    var fileList: List<HomeDataBean>? = null
    var taskList: List<HomeDataBean>? = null
}
