/*
 * Bottom confirmation dialog for a delete. The title is built from dialogTitle through a format
 * string, and an optional tip replaces the tip text from the layout. Delete and cancel are wired
 * in onCreate. Delete only runs deleteCallBack and, unlike cancel, does not dismiss, so the dialog
 * stays open after it.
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

class DeleteDialog(
    context: Context, private val dialogTitle: String,
    private val dialogTip: String? = null
) :
    Dialog(context, R.style.dialog_style) {
    var deleteCallBack: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete)
        initWindow()
        initView()
    }

    private fun initWindow() {
        val window = window
        if (window != null) {
            //设置window背景
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = window.attributes
            //设置宽高
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }

    private fun initView() {
        findViewById<TextView>(id.tv_delete_title).text =
            context.getString(R.string.dialog_delete_title, dialogTitle)
        // A null or empty tip keeps whatever tip text the layout defines.
        if (dialogTip != null && dialogTip.isNotEmpty()) {
            findViewById<TextView>(id.tv_delete_tip).text = dialogTip
        }
        findViewById<TextView>(id.tv_delete).setOnClickListener {
            deleteCallBack?.invoke()
        }
        findViewById<TextView>(id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * The views exist only after onCreate, which runs on the first show. onCreate also rewrites
     * the title, so call this after show for the new text to stay.
     */
    fun setTopTitle(content: String) {
        findViewById<TextView>(id.tv_delete_title).text = content
    }

    /**
     * The same timing rule as setTopTitle applies to the delete label.
     */
    fun setBtnTitle(content: String) {
        findViewById<TextView>(id.tv_delete).text = content
    }
}
