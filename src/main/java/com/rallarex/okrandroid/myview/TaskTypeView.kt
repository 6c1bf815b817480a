/*
 * Displays a count above a title, with initial values taken from the TaskTypeView XML attributes.
 * setViewSelected recolors both texts, and setText replaces the count text.
 */
package com.rallarex.okrandroid.myview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.rallarex.okrandroid.R.styleable
import com.rallarex.okrmanagement.R

class TaskTypeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var tvTypeNum:TextView?=null
    private var tvTypeTitle:TextView?=null

    private var typeTitle:String?=null
    private var typeNum:Int?=null

    init {
        // Index 1 is read as the title and index 0 as the count, which defaults to 0 when absent.
        val typeA = context.obtainStyledAttributes(attributeSet, styleable.TaskTypeView)
        typeTitle = typeA.getString(1)
        typeNum = typeA.getInt(0, 0)
        typeA.recycle()
        initView(context)
    }

    private fun initView(context: Context){
        LayoutInflater.from(context).inflate(R.layout.layout_task_type, this)

        tvTypeNum = findViewById(R.id.task_type_num)
        tvTypeTitle = findViewById(R.id.task_type_title)
        // typeNum is always set in init, so a missing attribute shows "0".
        tvTypeNum?.text = typeNum.toString()
        tvTypeTitle?.text = typeTitle
    }

    /**
     * When selected, both texts use the theme color; otherwise the count uses text_color and the
     * title uses text_color_70.
     */
    fun setViewSelected(selected: Boolean) {
        tvTypeNum?.setTextColor(if (selected) context.resources.getColor(R.color.colorTheme) else context.resources.getColor(R.color.text_color))
        tvTypeTitle?.setTextColor(if (selected) context.resources.getColor(R.color.colorTheme) else context.resources.getColor(R.color.text_color_70))
    }

    /**
     * Only the count text changes; the title is left as it is.
     */
    fun setText(content: String) {
        tvTypeNum?.text = content
    }
}
