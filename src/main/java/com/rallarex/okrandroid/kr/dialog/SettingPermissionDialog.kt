/*
 * Bottom sheet of permission choices for a share member. Read and edit taps report a numeric
 * level, delete reports a removal, and cancel closes the sheet. onCreate sets the layout, widens
 * the window at the screen bottom, then attaches the click handlers.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class SettingPermissionDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Called with 2 for read and 1 for edit. None of the option taps dismiss the dialog, so the
     * caller must close it.
     */
    var settingPermissionCallBack: ((permission: Int) -> Unit)? = null
    var deleteShareMemberCallBack: (() -> Unit)? = null

    private fun initView() {
        findViewById<TextView>(id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(id.tv_read).setOnClickListener {
            settingPermissionCallBack?.let { it(2) }
        }
        findViewById<TextView>(id.tv_edit).setOnClickListener {
            settingPermissionCallBack?.let { it(1) }
        }
        findViewById<TextView>(id.tv_delete_share_member).setOnClickListener {
            // Takes no argument, so the caller must already know which member to remove.
            deleteShareMemberCallBack?.let { it() }
        }
    }


    private fun initWindow() {
        val window = this.window
        if (window != null) {
            val params = window.attributes
            window.setGravity(Gravity.BOTTOM)
            //去空格的区域
            window.setBackgroundDrawable(ColorDrawable(0))
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_permission)
        initWindow()
        initView()
    }

}
