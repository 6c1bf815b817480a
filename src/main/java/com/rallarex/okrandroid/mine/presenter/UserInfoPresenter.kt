/*
 * Sends nickname, head image, bindWX and logout requests through systemApi, and does nothing when
 * systemApi is null. Each method passes the API observable through parseResponseBean to
 * switchToMainThread and reports success to mView. On error the server message is shown as a
 * toast; only a nickname failure also calls mView.failtue.
 */
package com.rallarex.okrandroid.mine.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.mine.contract.UserInfoContract
import com.rallarex.okrandroid.tool.ToastManager
import app.util.AppPrefs

class UserInfoPresenter: RxPresenter<UserInfoContract.IView>(), UserInfoContract.IPresenter {
    override fun changeNickName(nickname:String) {
        var params= PhoneParams()
        params.nickname=nickname
        systemApi?.let {
            val observer= it.updateUserNickName(params)
            switchToMainThread(observer.parseResponseBean(), {
                mView?.changeNickNameSuccess()
            }, { code, msg ->
                mView?.failtue()
                ToastManager.shortShow(msg)
            })
        }
    }

    override fun bindWX(wxcode:String) {
        var params= PhoneParams()
        params.code=wxcode
        systemApi?.let {
            val observer= it.bindWX(params)
            switchToMainThread(observer.parseResponseBean(), {
                mView?.bindWXSuccess()
            }, { code, msg ->
                ToastManager.shortShow(msg)
            })
        }
    }

    override fun logout() {
        systemApi?.let {
            // Logout sends only the stored session id. Its success lambda is empty and no error
            // handler is passed, so the view gets no callback.
            val observer= it.logout(AppPrefs.getUserSessionId())
            switchToMainThread(observer.parseResponseBean(), {

            })
        }
    }

    override fun changeHead(headimg: String) {
        var params= PhoneParams()
        params.cover=headimg
        systemApi?.let {
            val observer= it.updataUserHead(params)
            switchToMainThread(observer.parseResponseBean(), {
                // The view receives the same headimg that was sent, not a value read from the
                // response.
                mView?.changeHeadSuccess(headimg)
            }, { code, msg ->
                ToastManager.shortShow(msg)
            })
        }
    }
}
