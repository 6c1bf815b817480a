/*
 * Loads the node list for the file list screen from two sources: local files straight from the
 * database, or notes fetched by filter from the remote API and then passed through a database
 * query. Both paths share the isRefreshing flag, so while one load is pending, the other method
 * and repeat calls return at once. Each success or error callback clears the flag, and success
 * hands the list to the view.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.FileListContract
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.params.MindListParams
import io.reactivex.Observable

class FileListPresenter : RxPresenter<FileListContract.IView>(), FileListContract.IPresenter {

    //是否正在刷新数据 | 防止二次进入
    private var isRefreshing: Boolean = false// 是否正在刷新 防止二次进入接口

    /**
     * 本地查询 | 文件数据
     */
    override fun getFileListData(filterBean: FilterBean?) {
        if (isRefreshing) {
            return
        }
        // The flag is set inside map, so it only turns true once the query actually runs, not when
        // this method is called.
        val observable: Observable<List<NodeBean>?> =
            Observable.just("a").map { s: String ->
                isRefreshing = true
                return@map DbSelectTool.selectFileByListNew(filterBean)
            }
        switchToMainThread(observable,
            { successBean ->
                isRefreshing = false
                mView?.getListDataSuccess(successBean)
            },
            { code: Int?, bean ->
                isRefreshing = false
            })
    }

    /**
     * 网络请求 | 笔记数据
     */
    override fun getNotesListData(filterBean: FilterBean?) {
        if (isRefreshing) {
            return
        }
        val params = MindListParams()
        // A null filter or a null kr list leaves kr_uuids null rather than empty; otherwise only
        // the uuid of each selected item is sent, and target_uuids follows the same rule.
        params.kr_uuids = filterBean?.krList?.map { bean -> bean.uuid }?.toMutableList()
        params.target_uuids = filterBean?.targetList?.map { bean -> bean.uuid }?.toMutableList()
        // Without systemApi nothing is requested, no loading indicator shows and the flag stays
        // false.
        systemApi?.let { api ->
            isRefreshing = true
            mView?.showLoadingProgress()
            val observable = api.getFilteredNotesList(params)
            val notesObservable: Observable<List<NodeBean>?> =
                parseResponseBean(observable).map { value ->
                    if (value.list != null) {
                        // The returned list goes to DbSelectTool.selectNotesByList, and that
                        // query's result is what the view receives.
                        return@map DbSelectTool.selectNotesByList(value.list!!)
                    } else {
                        return@map null
                    }
                }
            switchToMainThread(notesObservable,
                { successBean ->
                    isRefreshing = false
                    mView?.hideLoadingProgress()
                    mView?.getListDataSuccess(successBean)
                },
                { code: Int?, bean ->
                    mView?.hideLoadingProgress()
                    // The loading indicator is hidden on both outcomes, so an error never leaves
                    // it showing.
                    isRefreshing = false
                })
        }
    }
}
