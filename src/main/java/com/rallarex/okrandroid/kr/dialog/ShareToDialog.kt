/*
 * Bottom sheet with two share targets. Each target reports whether the edit-permission switch is
 * on at the moment of the tap. onCreate sets the layout, widens the window at the screen bottom,
 * then attaches the handlers. Only cancel dismisses, so the caller closes the dialog after a share
 * callback.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

class ShareToDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Receives the switch state read at tap time; when null, the tap is ignored.
     */
    var wxCallBack: ((isEdit: Boolean) -> Unit)? = null
    var pyqCallBack: ((isEdit: Boolean) -> Unit)? = null

    private fun initView() {
        findViewById<TextView>(id.tv_wx).setOnClickListener {
            wxCallBack?.let { it1 -> it1(findViewById<SwitchCompat>(id.switch_edit_permission).isChecked) }
        }
        findViewById<TextView>(id.tv_pyq).setOnClickListener {
            pyqCallBack?.let { it1 -> it1(findViewById<SwitchCompat>(id.switch_edit_permission).isChecked) }
        }
        // Only the track tint follows the switch: the theme colour when on, the other colour when
        // off. No tint is set here until the switch first changes.
        findViewById<SwitchCompat>(id.switch_edit_permission).setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<SwitchCompat>(id.switch_edit_permission).trackTintList = getColorStateList(R.color.colorTheme)
            } else {
                findViewById<SwitchCompat>(id.switch_edit_permission).trackTintList = getColorStateList(R.color.color_0f0b2f65)
            }
        }
        findViewById<TextView>(id.tv_cancel).setOnClickListener { dismiss() }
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
        setContentView(R.layout.dialog_share_to)
        // initView must follow setContentView, because all its view lookups need the inflated
        // layout.
        initWindow()
        initView()
    }
}
