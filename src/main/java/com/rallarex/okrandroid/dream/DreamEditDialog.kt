/*
 * Presents a bottom-anchored action sheet for one dream. Each of its four buttons passes its
 * action string to the constructor callback and then dismisses the dialog, while cancel only
 * dismisses it. The four constants are the values DreamDetailActivity matches in its when block to
 * pick change, delete, edit or move.
 */
package com.rallarex.okrandroid.dream

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.rallarex.okrmanagement.R

class DreamEditDialog(context: Context,
                      private val function: (String) -> Unit
): Dialog(context, R.style.dialog_style){

    companion object{
        const val DREAM_EDIT_CHANGE = "change"
        const val DREAM_EDIT_DELETE = "delete"
        const val DREAM_EDIT_EDIT = "edit"
        const val DREAM_EDIT_MOVE = "move"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dream_edit)
        initWindow()
        initView()
    }

    /**
     * The callback runs before dismiss, so the caller's action starts while the sheet is still
     * showing.
     */
    private fun initView() {
        findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_edit_change).setOnClickListener {
            function(DREAM_EDIT_CHANGE)
            dismiss()
        }
        findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_edit_delete).setOnClickListener {
            function(DREAM_EDIT_DELETE)
            dismiss()
        }
        findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_edit_edit).setOnClickListener {
            function(DREAM_EDIT_EDIT)
            dismiss()
        }
        findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_edit_move).setOnClickListener {
            function(DREAM_EDIT_MOVE)
            dismiss()
        }

        findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_edit_cancel).setOnClickListener {
            dismiss()
        }

    }

    /**
     * This runs after setContentView in onCreate. It makes the window full width, wraps it to its
     * content and pins it to the bottom.
     */
    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(0))
            attributes.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // The attributes are assigned back to the window because changing the returned
                // params object alone does not make the window apply them.
                this@apply.attributes = this
            }
        }
    }
}
