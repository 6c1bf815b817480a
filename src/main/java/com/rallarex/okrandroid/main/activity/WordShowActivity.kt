/*
 * Displays one document in a web view through the public Office web viewer and lets the user
 * relink it to a KR or delete it. start packs the file and an editable flag into the intent, and
 * initParams reads them back. Menu choice 0 opens ChooseTaskKrActivity with request code 444.
 * onActivityResult then copies the chosen KR and target into the file and saves the KR link
 * through the presenter. Menu choice 1 deletes through the presenter, and deleteFileSuccess closes
 * the screen. Tapping the web view toggles the KR settings dialog.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.contract.FileDetailContract
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.main.dialog.SettingKRDialog
import com.rallarex.okrandroid.main.presenter.FileDetailPresenter
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.WordShowWebView
import com.rallarex.okrandroid.tool.ToastManager

class WordShowActivity : RxBaseActivity<FileDetailPresenter>(), FileDetailContract.IView {

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activty_word_show
    }

    override fun initParams() {
        // If the extra is missing, file stays null: no title or page is loaded, deletion does
        // nothing, and the chooser gets a null kr_uuid.
        file = intent.getParcelableExtra<FileTbBean>(KEY_FILE)
        // Defaults to true when the caller did not pass the flag.
        isEditable = intent.getBooleanExtra(KEY_IS_EDITABLE, true)
        findViewById<HomeTitleLayout>(R.id.top_title).goBackCallBack {
            finish()
        }
        // Hiding this icon when not editable also hides the only way to open the more menu.
        findViewById<HomeTitleLayout>(R.id.top_title).findViewById<ImageView>(R.id.title_right_two_iv)
            .setVisibility(if (isEditable) View.VISIBLE else View.GONE)
        var menuPopupWindow = MoreMenuPopupWindow(this)
        menuPopupWindow.callBack = {
            when (it) {
                // Request code 444 must match the branch in onActivityResult; the current kr_uuid
                // is passed so the chooser can start from the existing link.
                0 -> {
                    ChooseTaskKrActivity.start(this, file?.kr_uuid, requestCode = 444)
                }

                1 -> {
                   file?.let {
                       // The screen closes only when the presenter reports success through
                       // deleteFileSuccess.
                       mPresenter.deleteFile(it.file_uuid)
                   }
                }
            }
        }
        findViewById<HomeTitleLayout>(R.id.top_title).onRight2ClickCallBack {
            // The show type is set again before every drop-down, and sharing is always hidden for
            // files.
            menuPopupWindow.setShowType("type_file", isGoneShare = true)
            menuPopupWindow.showAsDropDown(findViewById<HomeTitleLayout>(R.id.top_title), 0, 0, Gravity.END)
        }
        file?.let {
            findViewById<HomeTitleLayout>(R.id.top_title).setTitle(it.filename)
            // The file URL is encoded so that it fits as the src query value of the viewer
            // address.
            findViewById<WordShowWebView>(R.id.word_show_web_view).loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(it.url))
        }
        settingKRDialog = SettingKRDialog(this,isEditable)
        // A tap closes the dialog when it is open, or opens it and then loads the file's current
        // KR into it.
        findViewById<WordShowWebView>(R.id.word_show_web_view).setOnClickWebViewListener {
            settingKRDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    it.show()
                    it.setKrData(file?.kr_uuid)
                }
            }
        }

    }

    companion object {
        private const val KEY_FILE = "key_file"
        private const val KEY_IS_EDITABLE = "key_is_editable"
        /**
         * Callers should use this instead of building the intent, so the extra keys match those
         * read in initParams.
         */
        fun start(activity: Activity?, imgFile: FileTbBean, isEditable: Boolean = true) {
            var intent = Intent(activity, WordShowActivity::class.java)
            intent.putExtra(KEY_FILE, imgFile)
            intent.putExtra(KEY_IS_EDITABLE, isEditable)
            activity?.startActivity(intent)
        }
    }

    var file: FileTbBean? = null
    var settingKRDialog: SettingKRDialog?=null
    var isEditable: Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            444 -> {
                // Only a successful result with request code 444 changes anything, and a cancelled
                // chooser leaves the file as it was.
                if (resultCode == RESULT_OK) {
                    var kr = data?.getParcelableExtra<KRTb>("key_check_kr")
                    kr?.let {
                        file?.kr_uuid = it.kr_uuid
                        file?.kr_title = it.title
                        // The in-memory file is updated first and the new link is then saved; file
                        // is assumed non-null here.
                        mPresenter?.updateFileKr(file!!.file_uuid, it.kr_uuid)
                    }
                    // An open dialog is refreshed with the new KR, and a closed one picks it up
                    // the next time it opens.
                    settingKRDialog?.let {
                        if(it.isShowing){
                            it.setKrData(kr?.kr_uuid)
                        }
                    }
                    // Target fields are only copied into the in-memory file; no presenter call
                    // saves them here.
                    data?.getParcelableExtra<TargetTb>("key_check_target")?.let {
                        file?.kr_target_uuid = it.target_uuid
                        file?.kr_target_title = it.title
                        file?.kr_target_begin_date = it.begin_date
                        file?.kr_target_end_date = it.end_date
                        file?.kr_target_color = it.color
                    }
                }
            }
        }

    }

    override fun deleteFileSuccess(fileUUid: String) {
        ToastManager.shortShow("删除成功")
        finish()
    }

}
