/*
 * Shows a bottom sheet with five choices and reports which one was picked. onCreate inflates the
 * layout, wires the click handlers and then sizes the window. setData fills the title and the five
 * labels from a list. A tap on option n passes index n (0 to 4) to changePositionCallBack before
 * the dialog closes, while the cancel row only closes it.
 */
package com.rallarex.okrandroid.dream.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrmanagement.R

class DreamChangeDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Receives the zero-based index of the tapped option; while it is null, taps only dismiss the
     * dialog.
     */
    var changePositionCallBack:((Int) -> Unit)?=null

    private fun initView() {
        findViewById<TextView>(id.dialog_dream_one).setOnClickListener {
            changePositionCallBack?.invoke(0)
            dismiss()
        }
        findViewById<TextView>(id.dialog_dream_two).setOnClickListener {
            changePositionCallBack?.invoke(1)
            dismiss()
        }
        findViewById<TextView>(id.dialog_dream_three).setOnClickListener {
            changePositionCallBack?.invoke(2)
            dismiss()
        }
        findViewById<TextView>(id.dialog_dream_four).setOnClickListener {
            changePositionCallBack?.invoke(3)
            dismiss()
        }
        findViewById<TextView>(id.dialog_dream_five).setOnClickListener {
            changePositionCallBack?.invoke(4)
            dismiss()
        }

        findViewById<TextView>(id.dialog_target_cancel)
            .setOnClickListener { dismiss() }
    }

    /**
     * Pins the window to the bottom edge at full screen width and content height; the transparent
     * background lets the layout's own background show.
     */
    private fun initWindow() {
        val window = window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //设置弹窗大小
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dream_change)
        initView()
        initWindow()
    }

    /**
     * Looks up views in the layout set in onCreate, so call it once the dialog has been created.
     * chooseList needs at least five entries: entry i labels the option that reports index i, so
     * tapping the third label sends 2.
     */
    fun setData(title:String,chooseList:List<DreamTb>){
        findViewById<TextView>(id.dialog_dream_title)
            .text = "将已“$title”替换下列中的一项"
        findViewById<TextView>(id.dialog_dream_one).text = chooseList[0].title
        findViewById<TextView>(id.dialog_dream_two).text = chooseList[1].title
        findViewById<TextView>(id.dialog_dream_three).text = chooseList[2].title
        findViewById<TextView>(id.dialog_dream_four).text = chooseList[3].title
        findViewById<TextView>(id.dialog_dream_five).text = chooseList[4].title
    }
}
