/*
 * Splash screen that chooses where the app starts. Users who have neither accepted the agreement
 * nor logged in must agree first; agreeing records acceptance, initializes the remaining SDKs and
 * proceeds, while quitting closes the activity. Proceeding waits one second, then opens the main
 * screen if logged in, otherwise WxLoginActivity.
 */
package com.rallarex.okrandroid.newlogin.activity

import android.content.Intent
import android.os.CountDownTimer
import app.dialogs.AgreementDialog
import app.util.AppPrefs
import app.util.IntentHelper
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.login.activity.WxLoginActivity
import com.rallarex.okrmanagement.R

class WelcomeActivity : BaseActivity() {

    override fun setContentViewId(): Int = R.layout.activity_welcome

    private fun toHome() {
        // 1000 ms total with 100 ms ticks; onTick is empty, so the timer only serves as a
        // one-second delay.
        val timer = object : CountDownTimer(1000, 100) {
            override fun onFinish() {
                // Login state is read when the delay ends, not when it starts; 1 means logged in.
                if (AppPrefs.getUserIsLogin() == 1) {
                    IntentHelper.startMainActivity(this@WelcomeActivity, null)
                } else {
                    startActivity(Intent(this@WelcomeActivity, WxLoginActivity::class.java))
                    finish()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }
        timer.start()
    }

    override fun initParams() {
        // The dialog is skipped for anyone already logged in, even if acceptance was never
        // recorded.
        if (!AppPrefs.isUsedDialogShown() && AppPrefs.getUserIsLogin() != 1) {
            val usedDialog = AgreementDialog(this)
            usedDialog.setOnChooseClickListener(object : AgreementDialog.AgreementListener {
                override fun onAgree() {
                    AppPrefs.setUsedDialogShown(true)
                    usedDialog.dismiss()
                    toHome()
                    MyApplication.getInstance().initOtherSdk()
                }

                override fun onQuit() {
                    finish()
                }
            })
            usedDialog.show()
        } else {
            toHome()
        }
    }
}
