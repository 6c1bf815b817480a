/*
 * Saves a new or edited reflection together with its images and closes the screen once the write
 * succeeds. Both paths turn the image map into ordered ReflectImageTb rows inside the Observable's
 * map step, so the conversion runs only on subscription.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.ReflectImageTb
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.IRichEditContact
import io.reactivex.Observable
import com.rallarex.okrandroid.kr.contract.RichEditView

class RichEditPresenter : RxPresenter<RichEditView>(), IRichEditContact.IPresenter {

    private fun imgMapToList(imgMap: Map<String, String>): MutableList<ReflectImageTb>{
        val imageTbList = ArrayList<ReflectImageTb>()
        var index = 0
        for (entry in imgMap.entries) {
            val url = entry.key
            // Each value must be a decimal integer width, or parseInt throws
            // NumberFormatException. order_by follows the map's iteration order, starting at 0.
            val width = Integer.parseInt(entry.value)
            imageTbList.add(ReflectImageTb(order_by = index, image_url = url, image_size = width))
            index++
        }
        return imageTbList
    }


    override fun addReflectRecord(
            reflectTb: ReflectTb,
            imgMap: Map<String, String>,
    ) {
        // The emitted value is ignored; it only triggers the map step.
        val observable = Observable.just("")
                .map {
                    DbAddTool.addReflect(reflectTb, imgMapToList(imgMap))
                }
        switchToMainThread(observable, {
            mView?.finishActivity()
        })
    }

    override fun updateReflectRecord(
            reflectTb: ReflectTb,
            imgMap: Map<String, String>,
    ) {
        val observable = Observable.just("")
                .map {
                    DbUpdateTool.updateReflect(reflectTb, imgMapToList(imgMap))
                }
        switchToMainThread(observable, {
            mView?.finishActivity()
        })
    }

}
