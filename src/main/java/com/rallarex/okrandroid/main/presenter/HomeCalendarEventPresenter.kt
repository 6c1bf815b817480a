/*
 * Backs the home calendar view with local database work on calendar events: listing events between
 * two times, deleting one, and reassigning one to a kr. Each call wraps its database tool call in
 * a deferred Observable for switchToMainThread. Only the list query and the kr update report back,
 * the latter by asking the view to refresh. It can also register a lifecycle-bound listener on the
 * shared refresh event bus.
 */
package com.rallarex.okrandroid.main.presenter

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.contract.HomeCalendarEventContract
import io.reactivex.Observable

class HomeCalendarEventPresenter: RxPresenter<HomeCalendarEventContract.IView>(), HomeCalendarEventContract.IPresenter {

    /**
     * 查询
     */
    override fun getCalendarEventList(startTime: String, endTime: String) {
        val observable: Observable<List<CalendarEventBean>?> =
            Observable.just("a").map { s: String ->
                return@map DbSelectTool.selectCalendarEventListByPlannedOneDay(startTime, endTime)
            }
        switchToMainThread(observable) { successBean ->
            mView?.getCalendarEventListSuccess(successBean)
        }
    }

    /**
     * 删除
     */
    override fun deleteCalendarEventById(eventUuid: String) {
        val observable: Observable<Unit> =
            Observable.just("a").map { s: String ->
                return@map DbDeleteTool.deleteCalendarEventById(eventUuid)
            }
        // A delete triggers no view refresh, unlike the kr update below.
        switchToMainThread(observable) { successBean ->
        }
    }

    /**
     * 修改kr
     */
    override fun updateCalendarEventKrById(eventUuid: String, krUuid: String) {
        val observable: Observable<Unit> =
            Observable.just("a").map { s: String ->
                return@map DbUpdateTool.updateCalendarEventKrById(eventUuid,krUuid)
            }
        switchToMainThread(observable) { successBean ->
            mView?.refreshList()
        }
    }

    /**
     * 监听刷新事件，目前收到后不做处理
     */
    fun requestLiveRefresh(owner: LifecycleOwner, isVisible: Boolean){
        // The observer is bound to the owner's lifecycle, and isVisible is captured once at
        // registration, so later visibility changes never reach it; only the exact string
        // refreshAll is matched.
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java)
            .observe(owner){ string ->
                if ("refreshAll" == string) {
                    if (isVisible) {

                    }

                }
            }
    }

}
