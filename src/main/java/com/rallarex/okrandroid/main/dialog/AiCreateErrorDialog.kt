/*
 * Shows a centered error dialog with a title, an optional remark, a confirm button and a close
 * icon. isOneToOne switches between two icons and shows a background image only in that mode. The
 * constructor fixes all the text, so each message needs a new instance. The confirm button calls
 * buttonCallback, if set, before dismissing, while the close icon only dismisses.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class AiCreateErrorDialog(
    val activity: Activity,
    val title: String,
    val remark: String = "",
    val isOneToOne: Boolean = false
) :
    Dialog(activity) {

    /**
     * This stays null unless the caller sets it, in which case the confirm button only dismisses.
     */
    var buttonCallback: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ai_create_error_dialog)
        initWindow()
        initView()
    }

    private fun initWindow() {
        val window = window
        window?.setGravity(Gravity.CENTER)
        //设置背景透明
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置弹出框在某一模式下的操作模式
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val params = window?.attributes
        // 设置宽度
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置高度
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    private fun initView() {
        findViewById<ImageFilterView>(id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(id.confirm_button).setOnClickListener {
            buttonCallback?.invoke()
            dismiss()
        }

        // The same flag drives both views: true shows the background and the ic_ye icon, while
        // false hides the background and uses ic_ai_dialog_icon.
        findViewById<ImageFilterView>(id.iv_dialog_bg).visibility =
            if (isOneToOne) View.VISIBLE else View.GONE
        findViewById<ImageFilterView>(id.iv_ye).setImageResource(
            if (isOneToOne) R.drawable.ic_ye else R.drawable.ic_ai_dialog_icon
        )
        // TextUtils.isEmpty treats null and zero length alike. Because remark is non-null here,
        // only a zero-length remark hides this view, and its text is still assigned below.
        findViewById<TextView>(id.tv_remark).visibility =
            if (TextUtils.isEmpty(remark)) View.GONE else View.VISIBLE
        findViewById<TextView>(id.tv_title).text = title
        findViewById<TextView>(id.tv_remark).text = remark
    }
}
