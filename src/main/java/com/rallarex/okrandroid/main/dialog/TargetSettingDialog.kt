/*
 * Builds a bottom action sheet for one target whose visible rows depend on three fields that
 * initView reads once: userType, isFocus and markStatus. Callers set those fields and the
 * callbacks before the dialog is shown, since onCreate runs initView only once. Each action row
 * invokes its callback, if one is set, and then dismisses the dialog; the cancel row only
 * dismisses it.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class TargetSettingDialog(context:Context):Dialog(context, R.style.dialog_style) {

    /**
     * 1 labels the mark row "取消标注"; any other value labels it "添加标注".
     */
    var markStatus = 1
    /**
     * Any value other than 1 hides the add-mark, edit, delete and copy rows along with their
     * divider lines and the share divider.
     */
    var userType = 1
    /**
     * When true, hides the add-mark, share and copy rows and their dividers, whatever userType is.
     */
    var isFocus = false

    /**
     * Each callback is optional; its row still closes the dialog when the callback is null.
     */
    var addMarkCallBack: (()-> Unit)? = null
    var editCallBack: (()-> Unit)? = null
    var deleteCallBack: (()->Unit)? = null
    var copyCallBack: (()->Unit)? = null
    var sharedCallBack: (()->Unit)? = null

    private fun initView(){
        // The share text row stays visible in this branch; only its divider line is hidden.
        if (userType != 1){
            findViewById<TextView>(id.dialog_target_add_mark).visibility = View.GONE
            findViewById<TextView>(id.dialog_target_edit).visibility = View.GONE
            findViewById<TextView>(id.dialog_target_delete).visibility = View.GONE
            findViewById<View>(id.dialog_target_add_mark_line).visibility = View.GONE
            findViewById<View>(id.dialog_target_share_line).visibility = View.GONE
            findViewById<View>(id.dialog_target_edit_line).visibility = View.GONE

            findViewById<TextView>(id.dialog_target_copy).visibility = View.GONE
            findViewById<View>(id.dialog_target_copy_line).visibility = View.GONE
        }


        findViewById<TextView>(id.dialog_target_add_mark).text = if (markStatus == 1) "取消标注" else "添加标注"

        // Runs after the userType check, so the two hiding rules add up: userType 2 with isFocus
        // true hides every action row and leaves only cancel.
        if (isFocus){
            findViewById<TextView>(id.dialog_target_add_mark).visibility = View.GONE
            findViewById<View>(id.dialog_target_add_mark_line).visibility = View.GONE
        findViewById<TextView>(id.dialog_target_share).visibility = View.GONE
            findViewById<View>(id.dialog_target_share_line).visibility = View.GONE
            findViewById<TextView>(id.dialog_target_copy).visibility = View.GONE
            findViewById<View>(id.dialog_target_copy_line).visibility = View.GONE
        }

        findViewById<TextView>(id.dialog_target_add_mark).setOnClickListener {
            addMarkCallBack?.invoke()
            dismiss()
        }

        findViewById<TextView>(id.dialog_target_share).setOnClickListener {
            sharedCallBack?.invoke()
            dismiss()
        }

        findViewById<TextView>(id.dialog_target_copy).setOnClickListener {
            copyCallBack?.invoke()
            dismiss()
        }

        findViewById<TextView>(id.dialog_target_edit).setOnClickListener {
            editCallBack?.invoke()
            dismiss()
        }

        findViewById<TextView>(id.dialog_target_delete).setOnClickListener {
            deleteCallBack?.invoke()
            dismiss()
        }

        findViewById<TextView>(id.dialog_target_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun initWindow(){
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_target_setting)
        // initView must come after setContentView so that its lookups find the inflated rows.
        initView()
        initWindow()
    }
}
