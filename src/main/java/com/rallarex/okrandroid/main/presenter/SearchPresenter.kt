/*
 * Searches local data and notes fetched from the server, and gives the view one HomeDataBean
 * result. Each query's subscription replaces the one before it, so a search still running is
 * disposed when a new one starts.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.contract.SearchContract.IPresenter
import com.rallarex.okrandroid.main.contract.SearchContract.IView
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.params.MindListParams
import app.util.DateUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class SearchPresenter : RxPresenter<IView>(), IPresenter {

    private val compositeDisposable = CompositeDisposable()
    private var isRefreshing = false




    override fun getSearchData(searchContent: String?) {
        // A null or empty query passes null to the view at once, with no database or network work.
        if (searchContent == null || searchContent.isEmpty()){
            mView?.getSearchDataSuccess(null)
            return
        }
        val observable = Observable.just("a")
                .map {
                    isRefreshing = true
                    // blockingFirst waits for the server reply inside map. A failed request
                    // becomes an empty list, a null systemApi leaves noteList null, and notes
                    // match by case-sensitive substring.
                    return@map DbSelectTool.selectSearchData(searchContent).apply {
                        // Notes live on the server: the ones the note list reads, kept when their text holds the query.
                        noteList = systemApi?.getFilteredNotesList(MindListParams())?.map { it.values?.list.orEmpty() }
                            ?.onErrorReturnItem(emptyList())?.blockingFirst()?.filter { it.text.contains(searchContent) }?.map {
                                HomeDataBean().apply {
                                    multiType = HomeDataBean.MULTI_TYPE_NOTE
                                    mindNotesBean = it
                                    itemName = it.text
                                    // create_timestamp is in seconds and is multiplied by 1000 to
                                    // get milliseconds, so 60 becomes 60000.
                                    belongTime = DateUtils.getInstance().formatMillis(it.create_timestamp.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")
                                }
                            }
                    }
                }

        val disposable = singleThreadSwitchToMainThread(
            observable, {
                // isRefreshing is reset on both success and error.
                isRefreshing = false
                mView?.getSearchDataSuccess(it)
            }, { _: Int?, _: String? ->
                isRefreshing = false
            })
        // clear disposes the previous search, so an older, slower query cannot overwrite newer
        // results.
        compositeDisposable.clear()
        compositeDisposable.add(disposable)

    }

}
