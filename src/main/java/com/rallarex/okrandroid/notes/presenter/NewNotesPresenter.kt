/*
 * Builds MindParams from the given uuid, requests the detail from systemApi and, on the main
 * thread, passes a non-null JSON result to the view.
 */
package com.rallarex.okrandroid.notes.presenter

import com.google.gson.JsonObject
import com.rallarex.okrandroid.basisframe.http.bean.ResponseBean
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.notes.contract.NewNotesContract
import com.rallarex.okrandroid.params.MindParams

class NewNotesPresenter: RxPresenter<NewNotesContract.IView>(), NewNotesContract.IPresenter{

    override fun getMindNotesDetailByUuid(mindUuid: String) {
        val params = MindParams()
        params.mind_uuid = mindUuid
        // If systemApi is null, the safe calls skip the request and no callback runs.
        systemApi?.getMindDetailByUuid(params)?.parseResponseBean()
            ?.switchToMainThread({
                if (it != null) {
                    mView?.getMindNotesDetailByUuidSuccess(it)
                }
                // close progress
                mView?.hideLoadingProgress()

            })

    }

}
