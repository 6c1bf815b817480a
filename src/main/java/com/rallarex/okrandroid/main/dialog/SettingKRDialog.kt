/*
 * Opens a bottom-anchored, full-width dialog whose layout holds a SettingKrView. onCreate gives
 * that view the owning Activity and whether it may be edited, and setKrData later passes it the KR
 * identifier to show.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.myview.SettingKrView
import com.rallarex.okrmanagement.R

class SettingKRDialog(val mContext: Activity, private val isEditable: Boolean = true) : Dialog(mContext)  {

    private fun initWindow() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
            val wm = it.windowManager
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = lp
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            it.setDimAmount(0f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_kr)
        initWindow()
        setCanceledOnTouchOutside(true)
        findViewById<SettingKrView>(id.dialog_setting_kr_view).activity = mContext
        findViewById<SettingKrView>(id.dialog_setting_kr_view).setEnabled(isEditable)
    }

    /**
     * Looks the view up in the layout set by onCreate, so call it only after the dialog has been
     * shown; a null identifier is passed on unchanged.
     */
    fun setKrData(krUuid: String?) {
        findViewById<SettingKrView>(id.dialog_setting_kr_view).setKrUUID(krUuid)
    }
}
