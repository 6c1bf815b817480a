/*
 * Shows a bottom sheet where the user adds points to a key result, either by tapping preset deltas
 * or by dragging a seek bar. The labels tv_start_score (new total) and tv_this_time_punch (delta
 * for this session) hold the working state: the preset buttons and the drag listener rewrite them,
 * and the confirm button reads them back. Confirming stores the total in krTb.curr_score, passes
 * the delta to punchClockScoreCallBack and closes the dialog. All wiring happens in onCreate, on
 * first show.
 */
package com.rallarex.okrandroid.kr.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.kr.adapter.WeightDialogAdapter
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.function.strokeWithColor
import com.rallarex.okrmanagement.R

/**
 * describe：   自定义分数点击弹窗
 */
class PunchClockDialog(context: Context, val krTb: KRTb, private val mainColor: String) :
    Dialog(context, R.style.dialog_style) {

    /**
     * Receives the delta entered in this session, parsed from tv_this_time_punch, not the new
     * total; by the time it runs krTb.curr_score already holds the total.
     */
    var punchClockScoreCallBack: ((title: Int) -> Unit)? =
        null                                                //打卡数值返回

    /**
     * 弹出窗口居底
     */
    private fun initWindow() {
        // Anchors the dialog to the bottom edge at full width and content height; the zero-color
        // drawable makes the window background transparent.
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
        findViewById<TextView>(id.tv_this_time_punch).text = context.getString(R.string.add_score, "0")//打卡的分数
        //绑定数据
        findViewById<TextView>(id.tv_kr_name).text = krTb.title
        //分数显示
        findViewById<TextView>(id.tv_score).text =
            context.getString(
                R.string.current_and_end_score,
                krTb.curr_score.toString(),
                (krTb.end_score - krTb.start_score).toString()
            )
        //打卡数字显示
        findViewById<TextView>(id.tv_start_score).text = krTb.curr_score.toString()
        findViewById<TextView>(id.tv_end_score).text =
            (krTb.end_score - krTb.start_score).toString()

        //初始化进度条和最大值
        val max = krTb.end_score - krTb.start_score
        // The bar spans start to end score and the current score is clamped into 0..max, so
        // curr_score 12 with start 0 and end 10 puts the thumb at 10.
        findViewById<SeekBar>(id.seek_bar).max = max
        if (krTb.curr_score > max) {
            findViewById<SeekBar>(id.seek_bar).progress = max
        } else if (krTb.curr_score < 0) {
            findViewById<SeekBar>(id.seek_bar).progress = 0
        } else {
            findViewById<SeekBar>(id.seek_bar).progress = krTb.curr_score
        }

        // parseColor throws IllegalArgumentException if mainColor is not a color string such as
        // #RRGGBB, which stops initView.
        val mainIntColor = Color.parseColor(mainColor)
        //kr主要部分的颜色设置
        findViewById<TextView>(id.tv_krd_order).run {
            setTextColor(mainIntColor)
            backgroundTintList = ColorStateList.valueOf(mainIntColor)
        }.also {
            findViewById<TextView>(id.tv_quick_punch_click).backgroundTintList =
                ColorStateList.valueOf(mainIntColor)
        }
        findViewById<View>(id.view_bg).also {
            it.strokeWithColor(1.getDp(), mainIntColor)
        }
        findViewById<TextView>(id.tv_start_score).setTextColor(mainIntColor)                  //打卡的分数
        findViewById<TextView>(id.tv_this_time_punch).setTextColor(mainIntColor)              //打卡的分数
        findViewById<TextView>(id.tv_confirm_punch_click).backgroundTintList =                //确定按钮
            ColorStateList.valueOf(mainIntColor)
        findViewById<SeekBar>(id.seek_bar).progressTintList =                                 //进度条
            ColorStateList.valueOf(mainIntColor)

        //recyclerView的
        findViewById<RecyclerView>(id.recycler_view).run {
            // Five columns lay the ten deltas out as two rows, the additions above the matching
            // subtractions.
            layoutManager = GridLayoutManager(context, 5)
            val adapter = WeightDialogAdapter().apply {
                mainColor = (
                    getColorResByHexColor(
                        this@PunchClockDialog.mainColor
                    )
                )
                val remindList = arrayListOf("+1", "+5", "+10", "+50", "+100", "-1", "-5", "-10", "-50", "-100")
                setList(remindList)
                addChildClickViewIds(androidx.loader.R.id.text)
                // Each tap stores the position in selectPosition and applies the label's value, so
                // "+5" adds 5 and "-10" subtracts 10; taps accumulate on earlier ones.
                setOnItemChildClickListener { _, _, position ->
                    selectPosition = position
                    punchClock((data[position] as String).toInt())
                }
            }
            this.adapter = adapter
        }


        //拖动
        findViewById<SeekBar>(id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags rewrite the labels, so the setProgress calls in punchClock do
                // not feed back here. The delta is measured from the stored score, not added to
                // earlier taps: curr_score 3 dragged to 7 shows "+4" and a total of 7. With no
                // room left below the end score, the labels stay unchanged.
                if (fromUser) {
                    val flat = progress - krTb.curr_score
                    if (krTb.end_score - krTb.start_score - krTb.curr_score <= 0)
                        return
                    findViewById<TextView>(id.tv_this_time_punch).text =
                        if (flat >= 0)
                            "+$flat"
                        else
                            "$flat"
                    findViewById<TextView>(id.tv_start_score).text = progress.toString()
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        findViewById<TextView>(id.tv_confirm_punch_click).setOnClickListener {
            // The labels are the only record of the edit, so their total is copied into the
            // passed-in krTb, changing the caller's object in place, before the delta is reported.
            krTb.curr_score = findViewById<TextView>(id.tv_start_score).text.toString().toInt()
            punchClockScoreCallBack?.invoke(findViewById<TextView>(id.tv_this_time_punch).text.toString().toInt())
            dismiss()
        }

        // Opens with one point already applied: with curr_score 3 and a range of 10, the total
        // reads 4, the delta 1 and the bar sits at 4.
        punchClock(1)
    }


    /**
     * 添加的积分按钮
     */
    private fun punchClock(score: Int) {
        // Both labels are parsed, shifted by score and written back without clamping, so the total
        // can pass the end score; only the bar position is capped at max.
        findViewById<TextView>(id.tv_start_score).text =
            (findViewById<TextView>(id.tv_start_score).text.toString().toInt() + score).toString()
        findViewById<TextView>(id.tv_this_time_punch).text =
            (findViewById<TextView>(id.tv_this_time_punch).text.toString().toInt() + score).toString()
        // Uses the same remaining-room test as the drag listener. When it holds, the bar follows
        // the new total, capped at max; otherwise the bar resets to 0.
        if (krTb.end_score - krTb.start_score - krTb.curr_score > 0)
            findViewById<SeekBar>(id.seek_bar)
                .setProgress(
                    if (findViewById<TextView>(id.tv_start_score).text.toString()
                            .toInt() > findViewById<SeekBar>(
                            id.seek_bar
                        ).max
                    )
                        findViewById<SeekBar>(
                            id.seek_bar
                        ).max
                    else
                        findViewById<TextView>(id.tv_start_score).text.toString()
                            .toInt()
                )
        else
            findViewById<SeekBar>(id.seek_bar).progress = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.dialog_punch_click)
        initWindow()
        initView()
    }
}
