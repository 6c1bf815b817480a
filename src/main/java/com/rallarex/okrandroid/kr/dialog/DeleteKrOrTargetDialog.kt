/*
 * Bottom sheet offering two delete scopes for a KR or a target, chosen by isKr. Tapping the
 * only-delete row reports false to deleteCallback, the delete-all row reports true, and both rows
 * then dismiss the dialog. Cancel dismisses without reporting anything. The isKr flag only changes
 * the format arguments fed into the text resources, not which callback value is sent.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class DeleteKrOrTargetDialog(context: Context, val isKr: Boolean) :
    Dialog(context, R.style.dialog_style) {
    /**
     * Receives false from the only-delete row and true from the delete-all row; cancel never calls
     * it.
     */
    var deleteCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_kr_or_target)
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
        findViewById<LinearLayoutCompat>(id.ll_only_delete_kr).setOnClickListener {
            deleteCallback?.invoke(false)
            dismiss()
        }
        findViewById<LinearLayoutCompat>(id.ll_all_delete_kr).setOnClickListener {
            deleteCallback?.invoke(true)
            dismiss()
        }

        findViewById<TextView>(id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(id.tv_only_delete).text =
            context.getString(R.string.only_delete, if (isKr) "KR" else "目标")
        findViewById<TextView>(id.tv_only_delete_content).text =
            context.getString(R.string.only_delete_content, if (isKr) "" else "目标")
        // The delete-all title is the same whatever isKr is.
        findViewById<TextView>(id.tv_all_delete).text = context.getString(R.string.delete_all)
        findViewById<TextView>(id.tv_all_delete_content).text =
            context.getString(R.string.delete_all_content, if (isKr) "" else "目标")
    }

}
