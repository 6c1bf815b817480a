/*
 * Submits an invite code and loads the user's profile. The invite call tells the view of success
 * or failure. The profile call saves userinfo to AppPrefs before handing the whole result to the
 * view.
 */
package com.rallarex.okrandroid.login.presenter

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.tool.ToastManager
import loginview.InviteCodeView
import app.util.AppPrefs

class InviteCodePresenter : RxPresenter<InviteCodeView>() {

    fun sendInviteCode(inviteCode: String) {
        val params = HashMap<String,String>()
        params["code"]=inviteCode
        systemApi?.let { api ->
            parseResponseBean(api.inviteCode(params)).switchToMainThread({
                mView?.inviteCodeSuccess()
            },{code,message->
                ToastManager.shortShow(message)
                mView?.inviteCodeFail()
            })
        }
    }

    fun getUserInformation(){
        systemApi?.let { api ->
            parseResponseBean(api.userInfo).switchToMainThread({
                AppPrefs.saveUserInfo(it?.userinfo)
                mView?.userInfoSuccess(it)
            }
        )}
    }
}
