/*
 * Loads a KR record and writes calendar events, wrapping each database call in an Observable.map
 * and handing it to the inherited switchToMainThread with a view callback. No state is kept
 * between calls; an event whose uuid is empty is changed in place, so the passed object itself
 * receives the generated uuid.
 */
package com.rallarex.okrandroid.kr.presenter

import android.text.TextUtils
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.ScheduleContract
import io.reactivex.Observable
import app.util.UuidUtils

class SchedulePresenter: RxPresenter<ScheduleContract.IView>(), ScheduleContract.IPresenter{

    override fun selectKrByUUID(krUuid: String) {
        // An empty uuid returns at once, with no query and no view callback.
        if (TextUtils.isEmpty(krUuid)){
            return
        }
        val map = Observable.just(krUuid).map { uuid-> DbSelectTool.selectKRById(uuid) }
        switchToMainThread(map,{kr-> mView?.getKrSuccess(kr)})
    }

    override fun addSchedule(calendarEventTb: CalendarEventTb) {
        val map = Observable.just(calendarEventTb).map {evet->
            if (TextUtils.isEmpty(calendarEventTb.event_uuid)){
                evet.event_uuid=UuidUtils.createUUID()
            }
            DbAddTool.addCalendarEvent(evet)
        }
        // The result of addCalendarEvent is ignored; success just closes the screen.
        switchToMainThread(map,{mView?.finishActivity()})
    }

    override fun updateSchedule(calendarEventTb: CalendarEventTb) {
        val map = Observable.just(calendarEventTb).map {evet->
            if (TextUtils.isEmpty(calendarEventTb.event_uuid)){
                evet.event_uuid=UuidUtils.createUUID()
            }
            DbUpdateTool.updateCalendarEvent(evet)
        }
        switchToMainThread(map,{mView?.finishActivity()})
    }
}
