/*
 * Bottom sheet for choosing a weight digit from 0 to 9, tinted with a colour supplied by the
 * caller. Callers set mainColor and selectPosition and register a position callback before the
 * dialog is shown, because initView reads them only when onCreate builds the views. Tapping a
 * digit reports its position, moves the highlight in the adapter and closes the dialog.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.kr.adapter.WeightDialogAdapter
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

class SettingWeightDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Lateinit with no default, so setPositionCallBack must run before any digit is tapped, or the
     * click throws.
     */
    private lateinit var positionCallBack: ((position: Int) -> Unit)
    /**
     * Index into the digit list, which equals the digit itself; the default 1 highlights "1".
     */
    var selectPosition = 1
    private var mainBgColor = R.color.bg_blizzard_blue
    var mainColor = R.color.text_blizzard_blue
        set(value) {
            // Setting the text colour also derives a matching background colour through the
            // helper.
            mainBgColor = getBgColorByTextColor(value)
            field = value
        }

    private fun initView() {
        findViewById<ImageView>(id.iv_popup_arrow_down).setOnClickListener { dismiss() }
        var background = findViewById<View>(id.view_bg).background
        // The cast throws unless the view's background is a GradientDrawable.
        background = background as GradientDrawable
        background.setStroke(1.getDp(), context.getColor(mainColor))
        // Alpha 1 * 51 gives 51 out of 255, about a 20 percent fill, under an opaque 1dp border in
        // the same colour.
        background.setColor(context.getColorStateList(mainColor).withAlpha(1 /*透明度(0-255)*/ * 51))
        findViewById<View>(id.view_bg).background = background


        background = findViewById<TextView>(id.tv_weight).background
        background = background as GradientDrawable
        background.setColor(context.getColorStateList(mainColor))

        val recyclerView = findViewById<RecyclerView>(id.recycler_view)
        //平分
        val layoutManager = GridLayoutManager(recyclerView.context, 5)
        recyclerView.layoutManager = layoutManager
        val adapter = WeightDialogAdapter()
        adapter.isWeightSetting = true
        adapter.selectPosition = selectPosition
        adapter.mainColor = mainColor
        // Items are "0" through "9", so position 3 holds the string "3" and the reported position
        // equals the digit.
        adapter.setList(IntRange(0, 9).map { it.toString() })
        adapter.addChildClickViewIds(id.text)
        adapter.setOnItemChildClickListener { _, _, position ->
            positionCallBack.invoke(position)
            adapter.selectPosition = position
            // Redraws every cell so the highlight moves to the tapped digit before the dialog
            // closes.
            adapter.notifyDataSetChanged()
            dismiss()
        }
        recyclerView.adapter = adapter
    }


    private fun initWindow() {
        val window = this.window
        if (window != null) {
            val params = window.attributes
            window.setGravity(Gravity.BOTTOM)
            //去空格的区域
            window.setBackgroundDrawable(ColorDrawable(0))
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_weight)
        initWindow()
        initView()
    }

    fun setPositionCallBack(callBack: (position: Int) -> Unit) {
        positionCallBack = callBack
    }
}
