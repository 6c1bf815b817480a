package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.contract.SearchContract.IPresenter
import com.rallarex.okrandroid.main.contract.SearchContract.IView
import io.reactivex.Observable as m_2
import io.reactivex.disposables.CompositeDisposable

class SearchPresenter : RxPresenter<IView>(), IPresenter {

    private val compositeDisposable = CompositeDisposable()
    private var isRefreshing = false




    override fun getSearchData(searchContent: String?) {
        // A null or empty query reports a null result at once, without touching the database.
        if (searchContent == null || searchContent.isEmpty()){
            mView?.getSearchDataSuccess(null)
            return
        }
        val observable = m_2.just("a")
                .map {
                    // The flag is set when the query starts on the observable chain and cleared on
                    // both success and error.
                    isRefreshing = true
                    return@map DbSelectTool.selectSearchData(searchContent)
                }

        val disposable = singleThreadSwitchToMainThread(
            observable, {
                isRefreshing = false
                mView?.getSearchDataSuccess(it)
            }, { _: Int?, _: String? ->
                isRefreshing = false
            })
        compositeDisposable.clear()
        compositeDisposable.add(disposable)

    }

}
