/*
 * Hosts AiCreateTodoFragment in the frameContent container under a fixed title, with the title's
 * back icon hidden. The cancel button closes the screen. The one-to-one button opens an
 * AiCreateErrorDialog whose confirm action opens the fragment's strOneToOneLink through an
 * ACTION_VIEW intent. Because the activity reads that link from the same fragment instance it
 * added, the fragment's loaded data and this button stay linked.
 */
package com.rallarex.okrandroid.main.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.main.dialog.AiCreateErrorDialog
import com.rallarex.okrandroid.main.fragment.AiCreateTodoFragment
import com.rallarex.okrmanagement.R

class AiCreateTodoActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The intent carries no extras, so the screen's content comes entirely from the
            // fragment.
            Intent(context, AiCreateTodoActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }
    private val fm: FragmentManager = supportFragmentManager
    /**
     * Internal, so the dialog callback can read strOneToOneLink from the very instance shown on
     * screen.
     */
    internal val aiCreateTodoFragment = AiCreateTodoFragment()

    override fun initParams() {
        // 初始化标题
        setTitle("AI帮您生成KR")
        findViewById<TextView>(com.rallarex.okrandroid.R.id.toplayout_txt_title).setTextColor(getColor(com.rallarex.okrmanagement.R.color.color_112128))
        // With the back icon gone, the cancel button is the visible way out.
        findViewById<ImageView>(com.rallarex.okrandroid.R.id.toplayout_img_back).visibility = View.GONE
        switchFragment(aiCreateTodoFragment)

        val activity = this
        findViewById<MaterialButton>(com.rallarex.okrandroid.R.id.btn_cancel).setOnClickListener { finish() }
        findViewById<MaterialButton>(com.rallarex.okrandroid.R.id.tv_one_to_one).setOnClickListener {
            val dialog = AiCreateErrorDialog(activity, "林晓老师帮您生成KR", "", true)
            dialog.buttonCallback = {
                if (!TextUtils.isEmpty(aiCreateTodoFragment.strOneToOneLink)) {
                    val uri = Uri.parse(aiCreateTodoFragment.strOneToOneLink)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    dialog.activity.startActivity(intent)
                }
            }
            dialog.show()
        }
    }

    /**
     * Hides each other fragment that is still visible, then shows the target fragment if it is
     * already added, or adds it to frameContent. On the first call from initParams there are no
     * fragments yet, so the loop does nothing and the add branch runs.
     */
    private fun switchFragment(fragment: Fragment) {
        val allFragment = fm.fragments
        allFragment.forEach {
            if (it != fragment && !it.isHidden) {//注意：必须判断是否隐藏了
                fm.beginTransaction().hide(it).commit()
            }
        }
        if (fragment.isAdded) {
            fm.beginTransaction().show(fragment).commit()
        } else {
            fm.beginTransaction().add(R.id.frameContent, fragment).commit()
        }
    }
    override fun setContentViewId(): Int {
        return R.layout.activity_ai_create_todo
    }
}
