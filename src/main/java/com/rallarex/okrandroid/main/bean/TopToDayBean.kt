package com.rallarex.okrandroid.main.bean

/**
 * One tile of the "today" summary: a title, an icon resource and the value shown under it.
 */
class TopToDayBean(
    var itemTitle: String = "",
    var itemIcon: Int = 0,
    var itemValue: String = ""
)
