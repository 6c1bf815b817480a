/*
 * Groups target lists into five nullable buckets, each null until assigned; nothing here keeps
 * allTarget in step with the others.
 */
package com.rallarex.okrandroid.main.bean

import com.rallarex.okrandroid.db.tb.TargetListBean

class HomeTargetBean {
    var startTarget: MutableList<TargetListBean>? = null
    var unstartTarget: MutableList<TargetListBean>? = null
    var replayTarget: MutableList<TargetListBean>? = null
    var unReclayTarget: MutableList<TargetListBean>? = null
    var allTarget: MutableList<TargetListBean>? = null
}
