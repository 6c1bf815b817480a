/*
 * Shows an image loaded from imgUrl with Glide; tapping it opens H5Activity with h5Url and closes
 * the dialog. The close icon only dismisses.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.main.activity.H5Activity
import com.rallarex.okrmanagement.R

class H5ActivityDialog(context: Context, val imgUrl: String, val h5Url: String) :
    Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_h5_activity)
        // Glide loads asynchronously, so the dialog can appear before the image arrives and the
        // image view stays empty until then.
        Glide.with(getContext())
            .load(imgUrl)
            .into(findViewById<ImageView>(id.dialog_activity_img))

        findViewById<ImageView>(id.dialog_activity_img).setOnClickListener {
            H5Activity.start(context, h5Url)
            this@H5ActivityDialog.dismiss()
        }
        findViewById<ImageView>(id.dialog_activity_img_close).setOnClickListener {
            this@H5ActivityDialog.dismiss()
        }
    }

}
