/*
 * Shows a permission hint dialog whose text and button actions the caller supplies; each button
 * runs its optional callback and then dismisses the dialog.
 */
package com.rallarex.okrandroid.myview.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class PermissionsDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    /**
     * Either callback may stay null, in which case its button only dismisses.
     */
    var continueCallBack:(()->Unit)?=null
    var cancelCallBack:(()->Unit)?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permissions_hint)
        // hintText is read only here, when the dialog is first created on show, so it must be
        // assigned beforehand; later changes do not update the view.
        findViewById<TextView>(id.permissions_hint).text=hintText
        findViewById<TextView>(id.permissions_continue).setOnClickListener {
            continueCallBack?.invoke()
            dismiss()
        }
        findViewById<TextView>(id.permissions_cancel).setOnClickListener {
            cancelCallBack?.invoke()
            dismiss()
        }
    }

    var hintText=""
}
