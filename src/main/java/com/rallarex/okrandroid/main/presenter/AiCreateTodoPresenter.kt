package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.main.bean.AiChatDataParam
import com.rallarex.okrandroid.main.contract.AiCreateTodoContract
import com.rallarex.okrandroid.tool.ToastManager

class AiCreateTodoPresenter  : AiCreateTodoContract.IPresenter,
RxPresenter<AiCreateTodoContract.IView>() {

    override fun getChatData(content: String) {
        mView?.showCreating()
        val aiChatDataParam = AiChatDataParam(content)
        // When systemApi is null nothing is sent, and the creating state shown above is not reset.
        systemApi?.chatData(aiChatDataParam)?.let {
            it.parseResponseBean().switchToMainThread({
                mView?.resetCreating()
                // A reply whose status is neither "200" nor "500" only clears the creating state.
                if (it?.status == "200") {
                    mView?.goToAiTodoList(it)
                } else if (it?.status == "500") {
                    mView?.showErrorDialog(it)
                }
            }, { code, msg ->
                ToastManager.shortShow(msg)
                mView?.resetCreating()
            })
        }
    }

    override fun getExampleQuestions() {
        // No error callback is passed here, so a failure is not reported to the view.
        systemApi?.problems()?.let {
            it.parseResponseBean().switchToMainThread({
                mView?.bindProblems(it)
            })
        }
    }
}
