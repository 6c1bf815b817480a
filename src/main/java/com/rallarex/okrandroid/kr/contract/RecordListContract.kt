/*
 * Contract for a record list screen. The presenter fetches reflection and recheck records for a
 * target uuid and deletes a reflection by its uuid. The view receives each list, possibly null,
 * through bindReflectList or bindRecheckList, alongside loading and finish callbacks.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import mvpview.BaseView

interface RecordListContract {
    interface IPresenter {
        fun deleteReflect(reflectUuid: String)
        fun getReflectionRecordList(targetUuid: String)
        fun getRecheckRecordList(targetUUID: String)
    }

    interface IView : BaseView {
        fun bindReflectList(reflectTbs: List<ReflectTb>?)
        fun bindRecheckList(it: List<ReplayTb>?)
        fun getContext(): Context
        fun showLoadingProgress()
        fun hideLoadingProgress()
        override fun finishActivity()

    }
}
