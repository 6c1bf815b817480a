/*
 * Holds the immutable text and image resource for one VIP feature, used by both the pager and
 * comparison adapters.
 */
package com.rallarex.okrandroid.mine.bean

class VipDescBean(title: String, subTitle: String, imgResId: Int, freeDesc: String?) {
    val title: String
    val subTitle: String
    val imgResId: Int
    val freeDesc: String?

    /**
     * freeDesc：vip对比 免费版说明
     */
    init {
        this.title = title
        this.subTitle = subTitle
        this.imgResId = imgResId
        this.freeDesc = freeDesc
    }
}
