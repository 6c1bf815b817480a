/*
 * Fetches AI dream data through systemApi and passes the parsed result to the view on the main
 * thread. Only a success callback is given, and no loading state is shown.
 */
package com.rallarex.okrandroid.dream.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.dream.contract.DreamAiContact

class DreamAiPresenter : RxPresenter<DreamAiContact.IView>(), DreamAiContact.IPresenter {
	override fun getAIDreamData() {
		systemApi?.getAIDreamData()?.let {
			parseResponseBean(
					it
			).switchToMainThread(
					onNext = { data ->
						mView?.getAIDreamDataSuccess(data)
					}
			)
		}
	}

}
