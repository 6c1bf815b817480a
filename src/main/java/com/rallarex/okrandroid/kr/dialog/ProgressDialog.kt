/*
 * Centered progress dialog using the default dialog theme. onCreate sizes the window from the
 * display width and fixes the bar maximum at 100, after which setCurSize moves the bar.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ProgressBar
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class ProgressDialog(context: Context) : Dialog(context) {

    /**
     * Reused buffer filled with the display size in pixels.
     */
    var point = Point()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)
        initWidow()
        initView()
    }

    private fun initView() {
        findViewById<ProgressBar>(id.progress).max = 100
    }

    private fun initWidow() {
        val window = window
        if (window != null) {
            //设置window背景
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(0))
            val windowManager = window.windowManager
            val layoutParams = window.attributes
            //设置宽高
            windowManager.defaultDisplay.getSize(point)
            // Leaves 200 px of display width uncovered, so a 1080 px wide display gives an 880 px
            // dialog; height is left unchanged.
            layoutParams.width = point.x-200
            window.attributes = layoutParams
        }
    }

    /**
     * Works only after onCreate has run. Values use the 0 to 100 scale set there, and ProgressBar
     * clamps anything outside it.
     */
    fun setCurSize(curSize: Int) {
        findViewById<ProgressBar>(id.progress).progress = curSize
    }
}
