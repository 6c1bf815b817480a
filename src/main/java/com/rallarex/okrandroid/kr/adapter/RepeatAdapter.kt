/*
 * Lists repeat options and marks the chosen one. The last item is the custom option, and only it
 * shows a rule description. Until setSelectItem is first called, convert takes the selection from
 * mRepeatModel: the row with an equal rule when there is no description, the last row when there
 * is one, and the first row when the rule is empty or mRepeatModel is null. After a pick, only
 * setSelectItem sets isSelected. setRepeatInfo writes a rule and its formatted description onto
 * the custom item.
 */
package com.rallarex.okrandroid.kr.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import calendar.RecurrenceTextFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.kr.bean.RepeatModel
import com.rallarex.okrmanagement.R

/**
 * 重复周期
 *
 */
class RepeatAdapter(private val mRepeatModel: RepeatModel?) :
    BaseQuickAdapter<RepeatModel, BaseViewHolder>(R.layout.item_repeat) {

    /**
     * Becomes true on the first setSelectItem call and never resets. From then on convert stops
     * deriving the selection from mRepeatModel.
     */
    private var mUserSelected = false

    /**
     * 定义重复，需要格式化重复描述
     */
    fun setRepeatInfo(repeatRule: String?) {
        // The custom option is taken to be the last item of data.
        val lastModel = data[data.size - 1].apply {
            this.repeatRule = repeatRule
            repeatRuleDesc = RecurrenceTextFormatter.describeRule(repeatRule)
        }

        notifyItemChanged(data.size - 1)
    }

    /**
     * Clears every flag, marks position, redraws the whole list and returns that model.
     */
    fun setSelectItem(position: Int): RepeatModel {
        mUserSelected = true
        data.forEach { model ->
            model.isSelected = false
        }
        return data[position].apply {
            isSelected = true
            notifyDataSetChanged()
        }
    }

    override fun convert(
        baseViewHolder: BaseViewHolder,
        repeatModel: RepeatModel
    ) {
        val imageRepeatSelect = baseViewHolder.getView<ImageView>(R.id.iv_repeat_select)
        val repeatsCustom = baseViewHolder.getView<Group>(R.id.group_repeat_custom)
        if (!mUserSelected && mRepeatModel != null) {
            val repeatRule: String? = mRepeatModel.repeatRule
            val repeatDesc = mRepeatModel.repeatRuleDesc
            if (!TextUtils.isEmpty(repeatRule)) {
                // Example: mRepeatModel with rule R and an empty description selects the row whose
                // rule is R. The same rule with a description selects the last row and copies the
                // description onto it.
                if (TextUtils.equals(repeatRule, repeatModel.repeatRule)
                    && TextUtils.isEmpty(repeatDesc)
                ) {
                    repeatModel.isSelected = true
                } else if (baseViewHolder.layoutPosition == itemCount - 1 && !TextUtils.isEmpty(
                        repeatDesc
                    )
                ) {
                    repeatModel.isSelected = true
                    repeatModel.repeatRuleDesc = repeatDesc
                }
            } else {
                // Flags set here change data during binding. Rows already drawn show the change
                // only when they are rebound.
                data[0].isSelected = true
            }
        } else if (!mUserSelected) {
            data[0].isSelected = true
        }
        // Only the last position shows the custom group.
        if (baseViewHolder.layoutPosition == data.size - 1) {
            repeatsCustom.visibility = View.VISIBLE
        } else {
            repeatsCustom.visibility = View.GONE
        }
        if (repeatModel.isSelected) {
            imageRepeatSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's layout space, which GONE would remove.
            imageRepeatSelect.visibility = View.INVISIBLE
        }
        baseViewHolder.setText(
            R.id.tv_item_repeat,
            repeatModel.repeatName
        )
        baseViewHolder.setText(
            R.id.tv_custom_repeat_des,
            repeatModel.repeatRuleDesc
        )
    }
}
