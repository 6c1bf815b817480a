/*
 * Runs single-file database edits for the file detail screen: each method wraps one DbDeleteTool
 * or DbUpdateTool call in an Observable and hands it to switchToMainThread with a success callback
 * and an error callback.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.contract.FileDetailContract
import io.reactivex.Observable

class FileDetailPresenter: RxPresenter<FileDetailContract.IView>(), FileDetailContract.IPresenter {
    override fun deleteFile(fileUUid: String) {
        // The seed value is ignored, and the map only defers the delete until the observable is
        // subscribed.
        val observable: Observable<Unit> =
            Observable.just("a").map { s: String ->
                return@map DbDeleteTool.deleteFileById(fileUUid)
            }
        // Only success reports back, passing the same id so the view knows which file went; error
        // codes are dropped.
        switchToMainThread(observable,
            { successBean ->
                mView?.deleteFileSuccess(fileUUid)
            },
            { code: Int?, bean ->
            })
    }

    override fun updateFileKr(fileUUid: String, krUUid: String) {
        val observable: Observable<Unit> =
            Observable.just("a").map { s: String ->
                return@map DbUpdateTool.updateFileKrById(fileUUid,krUUid)
            }
        // Neither outcome of the kr update reaches the view.
        switchToMainThread(observable,
            { successBean ->
            },
            { code: Int?, bean ->
            })
    }
}
