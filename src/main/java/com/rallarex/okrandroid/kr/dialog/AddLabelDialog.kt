/*
 * Bottom sheet for entering or editing a label name. onCreate loads the layout, pins the window to
 * the bottom at full width, then fills the field. A non-empty labelName prefills the field and
 * makes the button read update instead of add. Pressing the button hands the typed text to
 * callBack and then closes the dialog.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.button.MaterialButton
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class AddLabelDialog(val activity: Activity, val labelName: String = "") :
    Dialog(activity, R.style.dialog_style) {
    /**
     * Receives the raw field text, which may be empty. It is read at click time, so it only has to
     * be set before the tap; if it is null, the button just closes the dialog.
     */
    var callBack: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_label)
        initWindow()
        initView()
    }

    private fun initWindow() {
        val window = window
        if (window != null) {
            //设置window背景
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(0))
            // Keyboard opens as soon as the window gains focus, which works together with the
            // focus request on the name field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            val layoutParams = window.attributes
            //设置宽高
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }

    private fun initView() {
        findViewById<EditText>(id.et_label_name).requestFocus()
        findViewById<MaterialButton>(id.bt_add).setOnClickListener {
            callBack?.invoke(findViewById<EditText>(id.et_label_name).text.toString())
            dismiss()
        }
        findViewById<MaterialButton>(id.bt_add).text =
            if (labelName != "") {
                context.getString(R.string.update)
            } else {
                context.getString(R.string.add)
            }
        findViewById<EditText>(id.et_label_name).setText(labelName)
        // Puts the cursor after the prefilled text, so "Work" places it at index 4 and an empty
        // name places it at 0.
        findViewById<EditText>(id.et_label_name).setSelection(labelName.length)
    }
}
