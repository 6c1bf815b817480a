/*
 * Sends AI image and example-question requests through systemApi and hands the parsed replies to
 * the view on the main thread. The three image calls share one flow. Each shows a creating state
 * and clears it on any reply or error. A status "200" body goes to getAiImageSuccess and a status
 * "500" body goes to showErrorDialog. getAiImage and getAiImageByDream both call createAiImage,
 * while getAiImageByTarget calls createAiImageByTarget.
 */
package com.rallarex.okrandroid.dream.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.dream.contract.ChooseDreamAiContract
import com.rallarex.okrandroid.params.AiDreamParams
import com.rallarex.okrandroid.tool.ToastManager

class ChooseDreamAiPresenter : RxPresenter<ChooseDreamAiContract.IView>(), ChooseDreamAiContract.IPresenter {
	override fun getAiImage(params: AiDreamParams) {
		mView?.showCreating()
		systemApi?.createAiImage(params)?.let {
			parseResponseBean(
					it
			).switchToMainThread(
					onNext = { data ->
						mView?.resetCreating()
						when (data?.status) {
							"200" -> {
								mView?.getAiImageSuccess(data)
							}
							"500" -> {
								mView?.showErrorDialog(data)
							}
						}
					},
					onError = {_,  msg ->
						ToastManager.shortShow(msg)
						mView?.resetCreating()
					}
			)
		}
	}

	override fun getAiImageByDream(params: AiDreamParams) {
		mView?.showCreating()
		systemApi?.createAiImage(params)?.let {
			parseResponseBean(
					it
			).switchToMainThread(
					onNext = { data ->
						mView?.resetCreating()
						when (data?.status) {
							"200" -> {
								mView?.getAiImageSuccess(data)
							}
							"500" -> {
								mView?.showErrorDialog(data)
							}
						}
					},
					onError = {_,  msg ->
						ToastManager.shortShow(msg)
						mView?.resetCreating()
					}
			)
		}
	}

	override fun getAiImageByTarget(params: AiDreamParams) {
		mView?.showCreating()
		systemApi?.createAiImageByTarget(params)?.let {
			parseResponseBean(
					it
			).switchToMainThread(
					onNext = { data ->
						mView?.resetCreating()
						when (data?.status) {
							"200" -> {
								mView?.getAiImageSuccess(data)
							}
							"500" -> {
								mView?.showErrorDialog(data)
							}
						}
					},
					onError = {_,  msg ->
						ToastManager.shortShow(msg)
						mView?.resetCreating()
					}
			)
		}
	}
	//获取问题列表
	override fun getExampleQuestions() {
		// Progress is hidden on success after the problems are bound. It is also hidden on error,
		// where the message is dropped.
		mView?.showLoadingProgress()
		systemApi?.fetchExampleQuestions()?.let {
			parseResponseBean(
					it
			).switchToMainThread(
					onNext = {
						mView?.bindProblems(it)
						mView?.hideLoadingProgress()
					},
					onError = {_,  _ ->
						mView?.hideLoadingProgress()
					}
			)
		}
	}

}
