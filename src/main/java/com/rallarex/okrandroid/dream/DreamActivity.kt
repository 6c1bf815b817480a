/*
 * Shows the dream groups in a three-column grid and opens DreamDetailActivity for the tapped
 * group, passing the tapped position as the "index" extra. It also recolours one fixed span of the
 * subtitle text.
 */
package com.rallarex.okrandroid.dream

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.tool.lunchActivity
import com.rallarex.okrmanagement.R

/**
 *  梦想
 */

class DreamActivity : BaseActivity(){
    override fun initParams() {
        findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.dream_group_list).let {
            it.layoutManager = GridLayoutManager(this,3)
            it.adapter = DreamGroupList(com.rallarex.okrmanagement.R.layout.item_dream_group).apply {
                setOnItemClickListener { _, _, position ->
                    if (position == 4) return@setOnItemClickListener
                    // DreamDetailActivity uses this position to look up its card in
                    // DreamDetailBean.cards.
                    lunchActivity(this@DreamActivity,DreamDetailActivity::class.java, mutableListOf("index" to position))
                }
            }
        }

        // Highlight a fixed range of the subtitle text
        ForegroundColorSpan(
        resources.getColor(
            com.rallarex.okrmanagement.R.color.text_blizzard_blue,null)
            ).apply {
            // The text is rebuilt from a plain string, so any spans already on the subtitle are
            // dropped.
            val span = SpannableStringBuilder(findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_sub_text).text.toString())
            // The span covers characters 41 to 47 because the end is exclusive. The subtitle must
            // hold at least 48 characters or setSpan throws.
            span.setSpan(this,41,48,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_sub_text).text = span
        }
    }

    override fun setContentViewId(): Int = com.rallarex.okrmanagement.R.layout.activity_dream



}
