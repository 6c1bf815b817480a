/*
 * Shows a bottom sheet listing reminder options vertically and reports the tapped RemindBean
 * through dialogCallBack. selectRemindText is handed to RemindListAdapter when the dialog is
 * created on first show, so it must be set before show; later changes are not passed on.
 */
package com.rallarex.okrandroid.kr.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.kr.adapter.RemindListAdapter
import com.rallarex.okrandroid.kr.bean.RemindBean
import com.rallarex.okrmanagement.R

/**
 * describe：   提醒时间选择弹窗
 */
class RemindListDialog(context: Context) :
    Dialog(context, R.style.dialog_style) {

    /**
     * Runs on each tap of an item's cl_all view; the dialog does not close itself, so the caller
     * decides when to dismiss.
     */
    var dialogCallBack: ((RemindBean) -> Unit)? = null
    var selectRemindText = "无"


    /**
     * 弹出窗口居底
     */
    private fun initWindow() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(0))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }


    /**
     * 初始化控件
     */
    private fun initView() {
        findViewById<RecyclerView>(id.recycler_view).run {
            // The list carries the rounded shape_top_12r_bg background, because initWindow makes
            // the window background transparent.
            background = AppCompatResources.getDrawable(context, R.drawable.shape_top_12r_bg)
            layoutManager = LinearLayoutManager(context)
            val adapter = RemindListAdapter(selectRemindText).apply {
                addChildClickViewIds(R.id.cl_all)
                setOnItemChildClickListener { adapter, _, position ->
                    dialogCallBack?.invoke(adapter.data[position] as RemindBean)
                }
            }
            this.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_remind_list)
        initWindow()
        initView()
    }
}
