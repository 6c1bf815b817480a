/*
 * Shows a bottom-anchored dialog with two wheels, years 1900 to 2099 and months 1 to 12, preset to
 * the month of the millisecond timestamp passed in. onCreate sets the layout, then initView fills
 * and styles the wheels and wires the buttons, then initWindow stretches the window across the
 * bottom of the screen. Confirming passes the two selected labels, joined into one string, to
 * callBack and closes the dialog; cancelling only closes it.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.google.android.material.button.MaterialButton
import com.rallarex.okrandroid.R.id
import com.contrarywind.view.WheelView
import com.rallarex.okrmanagement.R
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import java.util.Calendar

class SelectYearAndMonthDialog(context: Context, val date: Long):Dialog(context, R.style.dialog_style) {

    /**
     * Receives the year label followed by the month label, for example "2024年" and "3月" give
     * "2024年3月"; if it is left null, OK still closes the dialog.
     */
    var callBack: ((String) -> Unit)? = null

    private fun initView(){
        findViewById<MaterialButton>(id.btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<MaterialButton>(id.btn_ok).setOnClickListener {
            callBack?.invoke(findViewById<WheelView>(id.wl_year).adapter.getItem(findViewById<WheelView>(id.wl_year).currentItem).toString() + findViewById<WheelView>(id.wl_month).adapter.getItem(findViewById<WheelView>(id.wl_month).currentItem).toString())
            dismiss()
        }

        val yearList = mutableListOf<String>()
        // until excludes 2100, so the list holds 200 labels and index i is the year 1900 + i.
        for (index in 1900 until 2100){
            yearList.add("$index"+"年")
        }
        findViewById<WheelView>(id.wl_year).adapter = ArrayWheelAdapter(yearList)

        val monthList = mutableListOf<String>()
        for (index in 1 until 13){
            monthList.add("$index"+"月")
        }
        findViewById<WheelView>(id.wl_month).adapter = ArrayWheelAdapter(monthList)

        initWheelView(findViewById(id.wl_year))
        initWheelView(findViewById(id.wl_month))

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        // The index is the year minus 1900, so a date in 2024 selects index 124, which is "2024年".
        findViewById<WheelView>(id.wl_year).setCurrentItem((calendar.get(Calendar.YEAR)-1900))
        // For a March date MONTH is 2, which is the index of "3月".
        findViewById<WheelView>(id.wl_month).setCurrentItem(calendar.get(Calendar.MONTH))

        //Calendar.MONTH 返回的从0开始计数所以可以不用-1
    }

    private fun initWheelView(mWheelView: WheelView) {
        mWheelView.isCyclic = false //可循环滚动
        mWheelView.itemsVisibleCount = 7 //显示的条目数
        mWheelView.setTextColorCenter(mWheelView.context.getColor(R.color.text_color)) //设置分割线之间文字的颜色
        mWheelView.setTextColorOut(mWheelView.context.getColor(R.color.text_color_40))
        mWheelView.textSize = 17f //设置字体大小
        mWheelView.setLineSpacingMultiplier(2.5f) //设置间距倍数
        mWheelView.isVerticalFadingEdgeEnabled = true
        mWheelView.setAlphaGradient(true);
        mWheelView.setDividerType(WheelView.DividerType.FILL)
        mWheelView.setDividerColor(Color.parseColor("#0F0B2F65"))
        mWheelView.setFadingEdgeLength(5)
    }

    private fun initWindow(){
        window?.let {criteria ->
            criteria.setGravity(Gravity.BOTTOM)
            criteria.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = criteria.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            criteria.attributes = lp
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_year_and_month)
        // initView must follow setContentView, since every findViewById in it needs the inflated
        // layout.
        initView()
        initWindow()
    }
}
