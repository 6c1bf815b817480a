/*
 * Shows a prompt whose buy button opens BuyVIPActivity and closes the dialog, while the close icon
 * just dismisses it.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.mine.activity.BuyVIPActivity
import com.rallarex.okrmanagement.R

class GoBuyDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_go_buy)
        findViewById<TextView>(id.dialog_gobuy_txt_buy).setOnClickListener {
            // Launched through the dialog's context, then dismissed so the prompt does not remain
            // behind the purchase screen.
            context.startActivity(Intent(context, BuyVIPActivity::class.java))
            this@GoBuyDialog.dismiss()
        }
        findViewById<ImageView>(id.dialog_gobuy_img_close).setOnClickListener {
            this@GoBuyDialog.dismiss()
        }
    }


}
