/*
 * Shows a bottom sheet with a number field and an OK button, with the soft keyboard opened on the
 * focused field. score prefills the field and mainColor tints the button; both are read in
 * onCreate, so they must be set before the first show. OK passes the entered number, or 0 for an
 * empty field, to scoreOnClickCallback without closing the dialog.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrmanagement.R

/**
 * describe：   自定义分数点击弹窗
 */
class ScoreDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Holds a color resource id, not a color value; getColorStateList resolves it for the OK
     * button tint.
     */
    var mainColor = R.color.text_blizzard_blue              //ui主要颜色
    var score: Int? = null                                  //编辑之前的的分数
    var scoreOnClickCallback: ((score: Int) -> Unit)? =
        null                               //确认保存按钮回调函数

    /**
     * 初始化控件
     */
    private fun initView() {
        // Only positive scores are prefilled; null, zero or negative leave the field empty, which
        // OK then reports as 0.
        score?.let {
            if (it > 0)
                findViewById<EditText>(id.edit_view).setText(score.toString())
        }
        findViewById<TextView>(id.tv_ok).run {
            setOnClickListener {
                scoreOnClickCallback?.invoke(
                    if (this@ScoreDialog.findViewById<EditText>(com.rallarex.okrandroid.R.id.edit_view).text.toString() == "") {
                        0
                    } else {
                        this@ScoreDialog.findViewById<EditText>(com.rallarex.okrandroid.R.id.edit_view).text.toString().toInt()
                    }
                )
            }
            backgroundTintList = getColorStateList(mainColor)           //设置ui主要颜色
        }
        findViewById<EditText>(id.edit_view).requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_score)
        initWindow()
        initView()
    }

    /**
     * 弹出窗口居底
     */
    private fun initWindow() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(0))
            // Together with requestFocus in initView, this keeps the keyboard up when the sheet
            // appears.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }

        }
    }

}
