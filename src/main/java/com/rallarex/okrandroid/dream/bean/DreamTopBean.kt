package com.rallarex.okrandroid.dream.bean

import com.rallarex.okrandroid.db.tb.DreamTb

/**
 * 最上面的卡片使用
 *
 */
class DreamTopBean {
    /**
     * 梦想卡片
     */
    var dreamTb: DreamTb? = null
}
