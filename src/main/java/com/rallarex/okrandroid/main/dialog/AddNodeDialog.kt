/*
 * Shows a dialog pinned to the bottom of the screen with three add actions and a cancel option.
 * Each action button calls its matching callback, if one is set, and then dismisses the dialog.
 * Callers assign the three lambdas before the user taps; any lambda left null makes its button a
 * plain dismiss.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class AddNodeDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    var addChildNodeCallBack: (() -> Unit)? = null
    var addChildTargetCallBack: (() -> Unit)? = null
    var addNodeCallBack: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_node)
        initView()
        initWindow()
    }

    /**
     * Each callback runs before dismiss, so it executes while the dialog is still on screen.
     */
    private fun initView() {
        findViewById<TextView>(id.dialog_add_child_node).setOnClickListener {
            addChildNodeCallBack?.invoke()
            dismiss()
        }
        findViewById<TextView>(id.dialog_add_child_target).setOnClickListener {
            addChildTargetCallBack?.invoke()
            dismiss()
        }
        findViewById<TextView>(id.dialog_add_node).setOnClickListener {
            addNodeCallBack?.invoke()
            dismiss()
        }
        findViewById<TextView>(id.dialog_add_node_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The dialog spans the full width and sizes its height to the content, and the transparent
     * drawable replaces the theme's window background.
     */
    private fun initWindow() {
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The attributes object is read, edited and then assigned back, because edits to it take
        // effect only once they are set on window.attributes.
        val params = window?.attributes;
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window?.attributes = params
    }
}
