/*
 * Shows a bottom confirmation sheet whose title, tip and action button texts come from title, tip
 * and btnText. Cancel closes it; the action button only invokes quitShareCallBack and leaves
 * closing to the caller.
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

/**
 * describe：   退出共享确认弹窗
 */
class QuitShareDialog(context: Context) :
    Dialog(context, R.style.dialog_style) {

    /**
     * These texts are read only in initView, which runs on first show, so later changes do not
     * reach the screen.
     */
    var title = "是否退出共享"
    var tip = "退出后,该目标将从你的目标列表中移除"
    var btnText = "退出共享"

    var quitShareCallBack: (() -> Unit)? = null                   //确认退出共享回调

    /**
     * 弹出窗口居底
     */
    private fun initWindow() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(0))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Writes straight to the tip view, so it needs the layout set in onCreate; before the first
     * show, assign tip instead.
     */
    fun setTipContent(content: String) {
        findViewById<TextView>(id.tv_delete_tip).text = content
    }


    /**
     * 初始化控件
     */
    private fun initView() {
        findViewById<TextView>(id.tv_delete_title).text = title
        findViewById<TextView>(id.tv_delete_tip).text = tip
        findViewById<TextView>(id.tv_delete).apply {
            text = btnText
        }

        findViewById<TextView>(id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(id.tv_delete).setOnClickListener {
            quitShareCallBack?.invoke()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete)
        initWindow()
        initView()
    }
}
