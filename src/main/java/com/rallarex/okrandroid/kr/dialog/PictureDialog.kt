/*
 * Bottom sheet with two picture actions. Tapping view_picture invokes selectPicture, tapping
 * view_take_photo invokes takePhotoCallBack, and either tap then dismisses the dialog. Both
 * callbacks are plain properties read at click time, so they can be set any time before the tap.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class PictureDialog(context: Context) : Dialog(context, R.style.dialog_style) {
    var selectPicture: (() -> Unit)? = null
    var takePhotoCallBack: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picture)
        initWindow()
        initView()
    }

    private fun initWindow() {
        val window = window
        if (window != null) {
            //设置window背景
            window.setGravity(Gravity.BOTTOM)
            // A zero color int has zero alpha, so only the layout's own background shows around
            // the content.
            window.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = window.attributes
            //设置宽高
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }


    private fun initView() {
        findViewById<View>(id.view_picture).setOnClickListener {
            selectPicture?.invoke()
            dismiss()
        }
        findViewById<View>(id.view_take_photo).setOnClickListener {
            takePhotoCallBack?.invoke()
            dismiss()
        }
    }
}
