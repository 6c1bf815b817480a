/*
 * Slides up a bottom-anchored, full-width sheet with two choices, photo and file, each forwarded
 * to a caller-set callback, plus a cancel area that closes it; tapping outside also closes it.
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
import kotlinx.android.synthetic.main.dialog_photo.*

class UploadFileDialog(mContext: Context) : Dialog(mContext){

    // Either callback may stay null, in which case its row does nothing; neither row dismisses the
    // dialog, so the callback must close it if needed.
    var choosePhotoCallBack: (() -> Unit)? = null
    var chooseFileCallBack: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo)
        initWindow()
        setCanceledOnTouchOutside(true);
        // The text set here replaces whatever the layout gives these views.
        tv_camera.text = "选择照片"
        tv_album.text = "选择文件"
        tv_camera.setOnClickListener {
            choosePhotoCallBack?.invoke()
        }
        tv_album.setOnClickListener {
            chooseFileCallBack?.invoke()
        }
        view_cancel.setOnClickListener {
            dismiss()
        }
    }

    private fun initWindow() {
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
            val manager = window.windowManager
            val lp: WindowManager.LayoutParams = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
    }
}
