/*
 * Shows a bottom sheet of the card types the user can switch to and reports the chosen type.
 * setData filters DreamDetailBean.cards into typeAdapter, and onCreate attaches that adapter to a
 * vertical list. A tap hands the tapped card's dreamType, not its row index, to
 * changePositionCallBack and closes the dialog.
 */
package com.rallarex.okrandroid.dream.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.dream.adapter.DreamTypeChangeAdapter
import com.rallarex.okrmanagement.R

class DreamTypeChangeDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    var changePositionCallBack: ((Int) -> Unit)? = null

    private fun initView() {
        findViewById<RecyclerView>(id.dialog_dream_type_recycler).apply {
            layoutManager = LinearLayoutManager(this@DreamTypeChangeDialog.context)
            adapter = typeAdapter
        }
        // The row index maps back to a card through the adapter's current data, so with visible
        // types 0 and 2, tapping row 1 reports 2.
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            val dreamCard = typeAdapter.data[position] as DreamDetailBean.DreamCard
            changePositionCallBack?.invoke(dreamCard.dreamType)
            dismiss()
        }
        findViewById<TextView>(id.dialog_target_cancel)
            .setOnClickListener { dismiss() }
    }

    private fun initWindow() {
        val window = window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //设置弹窗大小
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dream_type_change)
        initView()
        initWindow()
    }

    /**
     * Created with the dialog rather than in onCreate, so setData can fill it before the dialog is
     * first shown.
     */
    val typeAdapter = DreamTypeChangeAdapter()

    fun setData(currentType:Int) {
        val dataList = mutableListOf<DreamDetailBean.DreamCard>()
        DreamDetailBean.cards.forEach {
            // Skips cards of type -1 and the type already in use; for cards of types -1, 0, 1 and
            // 2 with currentType 1, the list becomes 0 and 2.
            if (it.dreamType == -1||it.dreamType==currentType)return@forEach
            dataList.add(it)
        }
        typeAdapter.setList(dataList)
    }
}
