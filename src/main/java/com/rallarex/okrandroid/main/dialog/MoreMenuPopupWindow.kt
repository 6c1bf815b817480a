/*
 * Shows a popup list of menu entries and reports the tapped row's position through callBack. The
 * popup dismisses itself after each tap. The constructor inflates the layout and attaches the
 * adapter once. setShowType then fills the list and sets its width for one menu type. The meaning
 * of a position depends on the list that setShowType built, so the callback must interpret
 * positions with the same type and flags.
 */
package com.rallarex.okrandroid.main.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.main.bean.MenuBean
import com.rallarex.okrandroid.main.dialog.adapter.PopupMenuAdapter
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R

class MoreMenuPopupWindow(mContext: Context) : PopupWindow() {

    /**
     * Receives the zero-based row index of the tapped entry; if null, a tap only dismisses the
     * popup.
     */
    var callBack: ((Int) -> Unit)? = null

    private val popupAdapter = PopupMenuAdapter()

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.popup_menu, null, false)
        //设置窗口宽高
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置显示的布局
        contentView = view
        //设置PopupWindow本身的背景色
        setBackgroundDrawable(ColorDrawable())
        //设置点击外部可隐藏
        isOutsideTouchable = true
        // Focusable together with outside-touchable lets a touch outside or the back key close the
        // popup.
        isFocusable = true

        val recyclerView = view.findViewById<RecyclerView>(R.id.popup_recycler)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.adapter = popupAdapter
        popupAdapter.setOnItemClickListener { _, _, position ->
            callBack?.invoke(position)
            dismiss()
        }

    }

    /**
     * Replaces the whole list on each call. The width goes onto the list's layout params, so call
     * this before showing the popup.
     */
    fun setShowType(
        showType: String, isShared: Boolean = false,
        isCanQuitShared: Boolean = false, isGoneShare: Boolean = false,
    ) {
        val dateList = mutableListOf<MenuBean>()
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.popup_recycler)
        when (showType) {
            TYPE_FILE -> {
                // Hiding share shifts later rows: with isGoneShare true, position 1 means delete
                // instead of share.
                dateList.add(MenuBean(R.drawable.ic_popup_menu_set_kr, "设置所属OKR"))
                //isGoneShare 为 false 时才显示分享按钮
                if (!isGoneShare) dateList.add(MenuBean(R.drawable.ic_popup_menu_share, "分享"))
                dateList.add(MenuBean(R.drawable.ic_popup_menu_delete, "删除"))
                //设置宽度
                recyclerView.layoutParams.width = getDp(154)
            }

            TYPE_NODE_LIST -> {
                dateList.add(MenuBean(R.drawable.ic_popup_menu_add_target, "新建目标"))
                dateList.add(MenuBean(R.drawable.ic_popup_menu_add_node, "新建节点"))

                recyclerView.layoutParams.width = getDp(137)
            }

            TYPE_TARGET_LIST -> {
                dateList.add(MenuBean(R.drawable.ic_popup_menu_add_target, "新建目标"))
                dateList.add(MenuBean(R.drawable.ic_popup_menu_add_node, "新建节点"))
                dateList.add(MenuBean(R.drawable.ic_popup_menu_gantt_chart, "目标甘特图"))
                dateList.add(MenuBean(R.drawable.ic_popup_menu_dream_edition, "梦想板"))

                recyclerView.layoutParams.width = getDp(137)
            }

            // This type sets no width, so the list keeps whatever width it had before, from the
            // layout or a previous call.
            TYPE_LABEL_NAME -> {
                dateList.add(MenuBean(R.drawable.ic_popup_menu_edit, "修改标签"))
                dateList.add(MenuBean(R.drawable.ic_popup_menu_delete, "删除标签"))
            }

            // Shared nodes get the gantt entry plus "quit sharing" only when isCanQuitShared, so
            // position 0 is always the gantt chart. Non-shared nodes get four entries.
            TYPE_NODE_DETAIL -> {
                //是否共享显示不同的菜单集合
                dateList.add(MenuBean(R.drawable.ic_popup_menu_gantt_chart, "目标甘特图"))
                if (isShared) {
                    if (isCanQuitShared) dateList.add(MenuBean(R.drawable.ic_popup_menu_quit, "退出共享"))
                } else {
                    dateList.add(MenuBean(R.drawable.ic_popup_menu_add, "新建目标"))
                    dateList.add(MenuBean(R.drawable.ic_popup_menu_add, "添加子节点"))
                    dateList.add(MenuBean(R.drawable.ic_menu_share, "共享"))
                }
                recyclerView.layoutParams.width = getDp(137)
            }

            else -> {

            }
        }
        popupAdapter.setList(dateList)
    }

    companion object {
        const val TYPE_TARGET_LIST = "type_target_list"
        const val TYPE_NODE_LIST = "type_node_list"
        const val TYPE_DREAM = "type_dream"
        const val TYPE_FILE = "type_file"
        const val TYPE_NODE_DETAIL = "type_node_detail"
        const val TYPE_LABEL_NAME = "type_label_name"
    }
}
