/*
 * A callback that opens the chat model's link with an ACTION_VIEW intent, started from the error
 * dialog's activity.
 */
package com.rallarex.okrandroid.main.activity

import android.content.Intent
import android.net.Uri

import com.rallarex.okrandroid.main.bean.ChatDataModel
import com.rallarex.okrandroid.main.dialog.AiCreateErrorDialog

class OpenLinkAction(private val model: ChatDataModel, private val dialog: AiCreateErrorDialog): () -> Unit {
    override fun invoke() {
        val url = model.link
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // This throws a NullPointerException if the dialog's activity is null when invoked.
        dialog.activity!!.startActivity(intent)
    }
}
