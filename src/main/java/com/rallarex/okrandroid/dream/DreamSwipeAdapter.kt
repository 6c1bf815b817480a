/*
 * BaseAdapter for a swiped card stack: items with type -1 become blank placeholder views, and
 * every other item becomes a card showing its title. A card's background comes from bgMap, and the
 * color of its text and of both score circles comes from DreamDetailBean.textColorMap, each keyed
 * by type; a type missing from a map keeps the layout's default. Each getView call inflates a new
 * view and ignores convertView.
 */
package com.rallarex.okrandroid.dream

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.main.myview.CircleView
import com.rallarex.okrmanagement.R

//轮播的适配器
class DreamSwipeAdapter(val data: List<DreamTb>, val context: Context) : BaseAdapter() {

    /**
     * Keys 1 to 8 each map to one card background drawable.
     */
    private val bgMap = mutableMapOf(
        Pair(1, R.drawable.dream_filter_card_1),
        Pair(2, R.drawable.dream_filter_card_2),
        Pair(3, R.drawable.dream_filter_card_3),
        Pair(4, R.drawable.dream_filter_card_4),
        Pair(5, R.drawable.dream_filter_card_5),
        Pair(6, R.drawable.dream_filter_card_6),
        Pair(7, R.drawable.dream_filter_card_7),
        Pair(8, R.drawable.dream_filter_card_8),
    )

    /**
     * Suppresses the lint warning for inflating without reusing convertView.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return when (getItemViewType(position)) {
            0 -> {
                LayoutInflater.from(context).inflate(R.layout.item_dream_swipe, parent, false).run {
                    val textView = findViewById<TextView>(R.id.item_swipe_text)
                    val leftRoundCity = findViewById<CircleView>(R.id.dream_score_left_bg)
                    val rightRoundCity = findViewById<CircleView>(R.id.dream_score_right_bg)
                    val bg = findViewById<LinearLayout>(R.id.dream_card_bg)
                    val dream = data[position]
                    textView.text = dream.title
                    bgMap[dream.type]?.let {
                        bg.setBackgroundResource(it)
                    }
                    DreamDetailBean.textColorMap[dream.type]?.let {
                        textView.setTextColor(context.getColor(it))
                        leftRoundCity.setCircleBg(context.getColor(it))
                        rightRoundCity.setCircleBg(context.getColor(it))
                    }
                    this
                }
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.item_dream_un, parent, false)
            }
        }
    }

    override fun getItem(position: Int): DreamTb {
        return data[position]
    }

    /**
     * Ids are just positions, so they do not stay with an item when the data changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    //有两种视图：卡片与空白项
    override fun getItemViewType(position: Int): Int {
        // Only type -1 counts as blank: 0 selects the card layout in getView, -1 the blank one.
        return if(data[position].type != -1) 0 else -1
    }


    override fun getCount(): Int {
        return data.size
    }
}
