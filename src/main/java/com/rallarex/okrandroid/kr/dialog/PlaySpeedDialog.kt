/*
 * Picker for playback speed labels, shown in one of two shapes chosen by isDark. In dark mode it
 * is a full-height panel on the trailing edge with the navigation bar hidden; otherwise it is a
 * bottom sheet using the shape_top_12r_bg drawable. A tap on an item passes its label string to
 * callback and dismisses, and cancel just dismisses.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.kr.adapter.PlaySpeedAdapter
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

class PlaySpeedDialog(val activity: Activity, private val isDark: Boolean) : Dialog(activity, R.style.dialog_style) {
    var callback: ((String) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_play_speed)
        initWidow()
        if (isDark) {
            findViewById<ConstraintLayout>(id.cl_dialog).setBackgroundColor(MyApplication.instance.getColor(R.color.black))
            // view_empty is hidden only in the side-panel layout.
            findViewById<View>(id.view_empty).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(id.cl_dialog).setBackgroundResource(R.drawable.shape_top_12r_bg)
        }
        // Listed fastest first. callback gets the label text, not a number, so position 2 yields
        // "1.25x".
        val list = mutableListOf("2.0x", "1.5x", "1.25x", "1.0x", "0.75x", "0.5x")
        findViewById<RecyclerView>(id.recycler).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(id.recycler).adapter = PlaySpeedAdapter(isDark).apply {
            setList(list)
            // Positions index straight into this same list, so they match only while the adapter
            // shows the list in this order.
            setOnItemClickListener { adapter, view, position ->
                callback?.invoke(list[position])
                dismiss()
            }
        }
        findViewById<TextView>(id.tv_cancel).setOnClickListener { dismiss() }

    }

    private fun initWidow() {
        val window = window
        if (window != null) {
            //设置window背景
            window.setGravity(if (isDark) Gravity.END or Gravity.FILL_VERTICAL else Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = window.attributes
            //设置宽高
            layoutParams.width = if (isDark) getDp(200) else WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = if (isDark) WindowManager.LayoutParams.MATCH_PARENT else
                WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            // Only the side panel hides the navigation bar.
            if (isDark) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        }
    }
}
