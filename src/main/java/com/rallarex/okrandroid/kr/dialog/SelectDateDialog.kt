/*
 * Bottom sheet dialog that lets the user pick either a "none" option or a date range, and returns
 * the chosen radio button's label as a string. onCreate inflates the layout, pins the window
 * full-width to the bottom of the screen, then wires up the title bar and the date picker. The
 * date picker writes its result into the date radio's text. The title bar's right action reads
 * whichever radio is checked and hands its text to callBack.
 */
package com.rallarex.okrandroid.kr.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.RadioButton
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.time.SelectStartDateAndEndDateView
import com.rallarex.okrmanagement.R

class SelectDateDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Receives the confirmed label. When it is null, confirming does nothing, and confirming never
     * dismisses the dialog either way.
     */
    var callBack: ((String) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<HomeTitleLayout>(id.title_layout).goBackCallBack {
            dismiss()
        }
        findViewById<HomeTitleLayout>(id.title_layout).onRightTextViewClickCallBack {
            callBack?.let {
                // If the none radio is not checked, the date label is returned, including when
                // neither radio is checked.
                if (findViewById<RadioButton>(id.radio_button_none).isChecked) {
                    it.invoke(findViewById<RadioButton>(id.radio_button_none).text.toString())
                } else {
                    it.invoke(findViewById<RadioButton>(id.radio_button_date).text.toString())
                }
            }
        }
        // Only the first argument, the display string, is used; it becomes the date radio's label,
        // so confirming returns it.
        findViewById<SelectStartDateAndEndDateView>(id.select_start_date_and_end_date).selectDateCallBack = { s, _, _, _, _, _ ->
            findViewById<RadioButton>(id.radio_button_date).text = s
        }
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
        setContentView(R.layout.dialog_select_date)
        // The content must be set before initView, because every lookup there needs the inflated
        // views.
        initWindow()
        initView()
    }

    fun setDialogCallBack(callBack: (String) -> Unit) {
        this.callBack = callBack
    }
}
