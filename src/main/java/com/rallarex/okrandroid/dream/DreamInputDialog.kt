/*
 * Bottom-anchored, full-width dialog for entering a DreamTb title. It either edits the passed
 * content or creates a new entry of dreamType, and on confirm hands the entity, with "update" or
 * "add", to the callback. onCreate sets the layout before initWindow and initView, since both rely
 * on the dialog's window and inflated views. The keyboard is raised by a one-shot timer rather
 * than directly.
 */
package com.rallarex.okrandroid.dream

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrmanagement.R
import com.luck.picture.lib.utils.ToastUtils
import java.util.Timer
import java.util.TimerTask

/**
 * A null content means add mode; mainColor only styles the confirm button's background.
 */
class DreamInputDialog(context: Context, private val mainColor: Drawable, private val content: DreamTb?, private val dreamType: Int, private val function: (DreamTb, String) -> Unit) : Dialog(context, R.style.dialog_style) {

    private fun initView() {
        content?.let { findViewById<EditText>(id.dream_add_input).setText(it.title) }
        findViewById<Button>(id.dream_add_conform).background = mainColor
        findViewById<EditText>(id.dream_add_input).isFocusable = true
        findViewById<EditText>(id.dream_add_input).isFocusableInTouchMode = true
        findViewById<EditText>(id.dream_add_input).requestFocus()
        // The soft keyboard is toggled 150 ms after focus is requested, on the Timer's own thread;
        // cancelling inside run ends that thread after the single firing.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                timer.cancel()
            }
        }, 150)

        findViewById<Button>(id.dream_add_conform).setOnClickListener {
            // Input is trimmed, then newlines are dropped: " Run\n5k " becomes "Run5k".
            val text = findViewById<EditText>(id.dream_add_input).text.toString().trim().replace("\n", "")
            val updateDream: DreamTb
            val type: String
            if (content != null) {
                // In update mode the passed entity itself is modified, so the caller's object
                // carries the new title.
                updateDream = content
                if (text.isNotEmpty()) updateDream.title = text
                type = "update"
            } else {
                updateDream = DreamTb(title = text, type = dreamType)
                type = "add"
            }
            // Empty input, in either mode, skips the callback, shows a toast and leaves the dialog
            // open.
            if (text.isNotEmpty()) {
                function.invoke(updateDream, type)
                dismiss()
            } else {
                ToastUtils.showToast(context, "请输入目标名称")
            }
        }
    }

    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)  //此处可以设置dialog显示的位置
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))    //将dialog的背景设置为透明
            val attributes: WindowManager.LayoutParams = attributes   //获取dialog的属性，一通过它来设置大小
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT    //设置dialog宽度占满屏幕
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT  //设置dialog高度随内容
            this.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dream_input)  //使用这个布局文件作为对话框的ui
        initWindow()
        initView()
    }
}
