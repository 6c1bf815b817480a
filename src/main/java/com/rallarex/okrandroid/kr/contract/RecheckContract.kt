/*
 * Contract for a recheck (review) screen. The presenter adds, updates and deletes review records
 * and loads a target's KR list. The view gets that list, possibly null, through bindKRList, and a
 * finished-task count through setAllFinishedTasks.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.google.gson.JsonObject
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import mvpview.BaseView

interface RecheckContract {
    interface IPresenter {
        fun addRecheck(targetUuid: String, numStars: Int, krScore: MutableList<KRTb>, brightenedDot: String
                       , deficiency: String, law: String, action: String, belong_time: String)
        fun updateReplay(replayTb: ReplayTb, data: MutableList<KRTb>)
        /**
         * Returns its text synchronously from two millisecond timestamps, without going through
         * the view.
         */
        fun getDays(beginTimeMillis: Long, endTimeMillis: Long): String
        fun getKrList(targetUUID: String, isWeight: Boolean, grade: String)
        /**
         * Builds the KR score payload as a Gson JsonObject and returns it directly to the caller.
         */
        fun getKrScoreJsonObject(krScore: MutableList<KRTb>): JsonObject
        fun deleteRecheck(replayUuid: String)
    }

    interface IView : BaseView {
        fun refreshKrList()
        fun bindKRList(krTbList: MutableList<KRTb>?)
        fun setAllFinishedTasks(allFinishedTaskCount: Int)
        fun getContext(): Context
        fun showLoadingProgress()
        fun hideLoadingProgress()
        override fun finishActivity()
    }
}
