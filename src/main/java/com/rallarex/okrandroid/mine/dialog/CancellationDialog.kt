/*
 * Shows a centered, full-width confirm/cancel dialog: confirm calls the listener registered
 * through setOnSelectListener and then closes, while cancel only closes.
 */
package com.rallarex.okrandroid.mine.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.dialog_cancellation.*

class CancellationDialog(mContext: Context) : Dialog(mContext,
    R.style.LoadingDialog) {

    // Stays null until setOnSelectListener is called, in which case confirm just dismisses.
    private var listeners: onItemClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancellation)
        initWindow()
        initView()
    }

    private fun initView() {
        tv_cancel.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            // The listener runs before dismiss, so it fires while the dialog is still showing.
            listeners?.onCover()
            dismiss()
        }
    }


    private fun initWindow() {
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // The transparent background removes the default window frame so only the layout's
            // content is visible, and the MATCH_PARENT width below stretches it edge to edge.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val manager = window.windowManager
            val lp: WindowManager.LayoutParams = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
    }

    fun setOnSelectListener(listener: onItemClickListener?) {
        listeners = listener
    }


    /*========================点击事件监听器========================*/
    interface onItemClickListener {
        /**
         * The empty default body lets a listener be registered without having to react to confirm.
         */
        fun onCover() {}
    }

}
