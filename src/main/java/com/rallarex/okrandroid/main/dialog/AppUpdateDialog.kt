/*
 * Shows an update prompt with the new version number, a close icon and an update button. Tapping
 * update builds a market details link for this app's own package. It checks four store package
 * names in a fixed order and sends the link to the first one installed. If none is installed, it
 * opens downloadUrl in a plain VIEW intent instead. isHavePageName does the install check, and
 * setMustUpdate hides the close icon.
 */
package com.rallarex.okrandroid.main.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrmanagement.R

class AppUpdateDialog(context: Context, private val updateVisions: String, private val downloadUrl: String):
    Dialog(context, R.style.LoadingDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appupdate)
        findViewById<TextView>(id.dialog_appupdate_txt_update).setOnClickListener {
            val marketIntent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse("market://details?id=${context.packageName}")
            marketIntent.data = uri
            // The order of the branches sets priority: when several listed stores are installed,
            // the first match wins and the later ones are never checked.
            when {
                isHavePageName("com.huawei.appmarket") -> marketIntent.setPackage("com.huawei.appmarket")

                isHavePageName("com.xiaomi.market") -> marketIntent.setPackage("com.xiaomi.market")

                isHavePageName("com.oppo.market") -> marketIntent.setPackage("com.oppo.market")

                isHavePageName("com.bbk.appstore") -> marketIntent.setPackage("com.bbk.appstore")

                else -> {
                    // No package is set on this intent, so the system picks any app that handles
                    // the URI.
                    val viewIntent =  Intent("android.intent.action.VIEW", Uri.parse(downloadUrl))
                    context.startActivity(viewIntent)
                    return@setOnClickListener
                }
            }
            // Runs only when a store branch matched; the fallback returns before reaching it.
            context.startActivity(marketIntent)
        }
        findViewById<ImageView>(id.dialog_appupdate_img_close).setOnClickListener {
            dismiss()
        }
        // The version is shown with a V prefix and no other formatting.
        findViewById<TextView>(id.dialog_appupdate_txt_updatevision).text = "V$updateVisions"
    }
    /**
     * Hides the close icon, which is the only control here that dismisses the dialog. If the view
     * is not found, the lookup yields null and nothing changes.
     */
    fun setMustUpdate(){
        findViewById<ImageView>(id.dialog_appupdate_img_close)?.visibility = View.GONE
    }

    /**
     * Returns true once getPackageInfo succeeds. NameNotFoundException, which is thrown for a
     * package that isn't found, is printed and turned into false.
     */
    private fun isHavePageName(pageName: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        try {
            packageManager.getPackageInfo(pageName, PackageManager.GET_GIDS)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
