/*
 * Callbacks the presenter drives: the card list and count, the turn-finished state and the sorted
 * review list, plus loading and finish hooks.
 */
package com.rallarex.okrandroid.dream

import android.content.Context
import com.rallarex.okrandroid.db.tb.DreamTb
import kotlin.Pair
import mvpview.BaseView

interface DreamFilterView : BaseView {
    fun showLoadingProgress()
    fun hideLoadingProgress()
    fun getContext(): Context?
    fun showDreamList(list: Pair<Int, MutableList<DreamTb>?>?, size: Int)
    fun bindDreamSortList(dreamTbList: MutableList<DreamTb>?)
    fun updateCardNum(num: Int?)
    fun showDreamTurnFinish()
    override fun finishActivity()
}
