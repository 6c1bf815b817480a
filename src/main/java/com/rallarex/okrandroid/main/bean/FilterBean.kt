/*
 * Describes one filter option, which can hold further options as KR or target lists.
 */
package com.rallarex.okrandroid.main.bean

import androidx.room.Ignore

data class FilterBean(
        val uuid: String,
        val title: String,
        var type: Int,
        var kr_order_by: String?,
        var is_mark: Int? = 0
) {
    /**
     * Body fields stay out of the data class equals, hashCode and copy.
     */
    @Ignore
    var isSelected: Boolean = false

    @Ignore
    var isStartSelected: Boolean = false

    @Ignore
    var krList: MutableList<FilterBean>? = null

    @Ignore
    var targetList: List<FilterBean>? = null
}
