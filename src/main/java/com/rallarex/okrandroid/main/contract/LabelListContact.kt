/*
 * Declares how the label list presenter and view work together to create, list, edit and delete
 * labels. Presenter calls return nothing, and each has a view counterpart. Edit and delete carry
 * the row position along with the label.
 */
package com.rallarex.okrandroid.main.contract

import android.content.Context
import com.rallarex.okrandroid.db.tb.LabelTb
import mvpview.BaseView

object LabelListContact {

    interface IPresenter {

        /**
         * 新建标签
         */
        fun addLabel(labelName: String)

        /**
         * 标签列表
         */
        fun getLabelList()

        /**
         * 编辑标签
         */
        fun edit(position: Int, labelTb: LabelTb)

        /**
         * 删除标签
         */
        fun delete(labelUUID: String, position: Int)
    }

    interface IView : BaseView {

        fun getContext(): Context

        fun showLoadingProgress()

        fun hideLoadingProgress()

        fun bindLabelList(labels: List<LabelTb>?)

        fun addLabelList(labelTb: LabelTb?)

        fun updateLabelList(position: Int, labelTb: LabelTb)

        /**
         * Position is nullable here, unlike in delete, so implementers must handle null.
         */
        fun deleteLabelList(position: Int?)

        override fun finishActivity()
    }

}
