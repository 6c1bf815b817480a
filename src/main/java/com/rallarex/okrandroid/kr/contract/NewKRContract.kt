/*
 * Presenter contract with a single operation that updates a KRTb record.
 */
package com.rallarex.okrandroid.kr.contract

import com.rallarex.okrandroid.db.tb.KRTb

interface NewKRContract {
    interface IPresenter {
        fun updateKR(krTb: KRTb)
    }
}
