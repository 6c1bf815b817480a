/*
 * Shows toasts through the application context and does nothing for null text. Short toasts are
 * centered, and long ones use the default position.
 */
package com.rallarex.okrandroid.tool

import android.view.Gravity
import android.widget.Toast
import com.rallarex.okrandroid.MyApplication

object ToastManager {
    @JvmStatic
    fun shortShow(content: String?) {
        content?.let {
            val toast = Toast.makeText(MyApplication.context, content, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    @JvmStatic
    fun longshow(content: String?) {
        content?.let {
            Toast.makeText(MyApplication.context, content, Toast.LENGTH_LONG).show()
        }
    }
}
