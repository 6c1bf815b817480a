/*
 * Callbacks a dream screen implements for DreamPresenter: showDreamList receives the initial load,
 * and updateDreamList each list reloaded after a change.
 */
package com.rallarex.okrandroid.dream

import android.content.Context
import com.rallarex.okrandroid.db.tb.DreamTb
import mvpview.BaseView

interface DreamView : BaseView {

    //绑定上下文
    fun getContext(): Context

    //显示数据
    fun showDreamList(list: MutableList<DreamTb>?)

    fun updateDreamList(dreamTb: MutableList<DreamTb>?)

    //加载进度框相关
    fun showLoadingProgress()

    fun hideLoadingProgress()

    //弹出当前页
    override fun finishActivity()
}
