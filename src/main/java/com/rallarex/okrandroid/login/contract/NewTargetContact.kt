/*
 * Pairs a presenter contract with a view contract for creating, editing and deleting a target
 * (TargetTb) and its KRTb list. The presenter loads a node, a target and its KRs, then saves,
 * updates or deletes them. The view receives results through its show and bind methods and wraps
 * work in the loading-progress calls.
 */
package com.rallarex.okrandroid.login.contract

import android.content.Context
import android.os.Parcelable

import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb

import mvpview.BaseView

interface NewTargetContact {

    interface IPresenter {
        fun getNodeByNodeUUID(nodeUUID: String?)
        fun getTargetTb(targetUUID: String?)
        fun newTarget(
            targetUUID: String?,
            title: String,
            nodeUuid: String,
            beginDate: String,
            endDate: String,
            color: String,
            weight: Int = 0,
            remark: String,
            files: String,
            krList: MutableList<KRTb>
        )
        fun getKrList(targetUuid: String)
        fun updateTarget(targetTb: TargetTb,krTbList: List<KRTb>,krUuidList :Pair<List<String>,List<String>>)
        fun deleteTarget(targetUuid: String,isDeleteAll: Boolean)
        fun updateKrTb(krTb: KRTb)
        fun createKrTbsByAiDataList(targetUuid: String,chatDataList:Array<Parcelable>)
    }


    interface IView: BaseView {
        fun getContext(): Context?
        fun showNode(name: String,imageUrl: String,nodeUuid: String?)
        fun bindTargetTb(targetTb: TargetTb)
        fun bindKrList(krTbMutableList: List<KRTb>?)
        fun refreshKrList()
        fun showLoadingProgress()
        fun hideLoadingProgress()
        override fun finishActivity()
        fun deleteTargetSuccess()
    }
}
