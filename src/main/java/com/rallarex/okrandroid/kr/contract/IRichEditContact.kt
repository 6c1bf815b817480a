/*
 * Presenter contract that adds or updates a ReflectTb record together with a string-to-string
 * image map.
 */
package com.rallarex.okrandroid.kr.contract

import com.rallarex.okrandroid.db.tb.ReflectTb

interface IRichEditContact {

    interface IPresenter {
        fun addReflectRecord(reflectTb: ReflectTb, imgMap: Map<String, String>)
        fun updateReflectRecord(reflectTb: ReflectTb, imgMap: Map<String, String>)
    }
}
