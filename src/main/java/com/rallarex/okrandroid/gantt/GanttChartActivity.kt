/*
 * Shows targets in a left menu and draws one bar per menu row on the right, under a date header.
 * initParams asks the presenter for data, with optional status and nodeId filters, and
 * makeGanttView stores the date range and menu items, then calls drawChart. drawChart clears both
 * containers and rebuilds the header and every bar from the menu's current rows. It runs again
 * when the scale is toggled, when a target is expanded in the menu and when a KR expand callback
 * fires. Width per day comes from oneStepDp: 30dp on the day scale, 4dp on the month scale.
 */
package com.rallarex.okrandroid.gantt

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DateUtils
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_gantt.*
import java.util.Calendar

/**
 * 目标甘特图：左侧为目标/KR菜单，右侧为按日期排布的进度条。
 * Extras: "status" (target filter, as the target tab passes it) and "nodeId" (targets of one node).
 */
class GanttChartActivity : RxBaseActivity<GanttPresenter>(), GanttView {

    /**
     * Range from the latest makeGanttView; while startDate is null, drawChart leaves the chart
     * empty.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /** Day scale draws one label per day; month scale one label per month. */
    private var isDayScale = true
    /**
     * Width of one day in dp, so a 31-day month label on the month scale is 31 × 4 = 124dp wide.
     */
    private val oneStepDp: Float
        get() = if (isDayScale) DAY_STEP_DP else MONTH_STEP_DP

    /** Expanding a target in the menu shows its KRs, so the bars are drawn again. */
    private val menuAdapter = GanttMenuAdapter { _, _ -> drawChart() }

    override fun setContentViewId(): Int = R.layout.activity_gantt

    override fun initParams() {
        // hasExtra keeps a missing filter (null) apart from an explicit status of 0.
        val status: Int? = if (intent.hasExtra(KEY_STATUS)) intent.getIntExtra(KEY_STATUS, 0) else null
        val nodeId: String? = intent.getStringExtra(KEY_NODE_ID)

        gantt_close.setOnClickListener { finish() }
        gantt_menu_list.layoutManager = LinearLayoutManager(this)
        gantt_menu_list.adapter = menuAdapter
        gantt_menu_list.itemAnimator = null

        // 收起/展开左侧菜单
        val menuToggle = View.OnClickListener {
            // The menu list's own visibility is the toggle state; the title and the button text
            // follow it.
            val show = gantt_menu_list.visibility != View.VISIBLE
            gantt_menu_list.visibility = if (show) View.VISIBLE else View.GONE
            gantt_menu_title.visibility = if (show) View.VISIBLE else View.GONE
            gantt_obv_menu_text.text = if (show) "收起" else "展开"
        }
        gantt_obv_menu_ic.setOnClickListener(menuToggle)
        gantt_obv_menu_text.setOnClickListener(menuToggle)

        // 日/月刻度
        gantt_type_switch.setOnClickListener {
            // Flips the scale and redraws, so both the header labels (day number or month) and the
            // bar widths change together.
            isDayScale = !isDayScale
            gantt_type_switch.text = if (isDayScale) "日" else "月"
            drawChart()
        }

        showLoadingProgress()
        // The loading spinner is hidden again in makeGanttView.
        mPresenter.getGanttData(status, nodeId)
    }

    override fun makeGanttView(data: ArrayList<GanttChartBean.GanttMenuItem>?, startDate: String?, endDate: String?) {
        hideLoadingProgress()
        this.startDate = startDate
        this.endDate = endDate
        gantt_year.text = if (startDate != null && endDate != null) "$startDate ~ $endDate" else ""
        menuAdapter.setList(data)
        drawChart()
    }

    /** Date header plus one bar per menu row, targets and their shown KRs alike. */
    private fun drawChart() {
        // Both containers are cleared first, so repeated calls replace the old views instead of
        // stacking new ones on them.
        view_date.removeAllViews()
        gantt_content.removeAllViews()
        val start = startDate ?: return
        // One more than daysBetweenDates, so the end date also gets a column.
        val days = DateUtils.daysBetweenDates(start, endDate) + 1
        drawDateHeader(start, days)

        // The menu data is flat: a target is followed by the KR rows it shows, so each KR takes
        // its dates and colours from the last target seen.
        var parent: GanttChartBean.GanttMenuItem? = null
        menuAdapter.data.forEach { node ->
            when (node) {
                is GanttChartBean.GanttMenuItem -> {
                    parent = node
                    val view = GanttObjectView(
                        this, node, start, oneStepDp, GAP_DP, View.VISIBLE, gantt_menu_list, 0,
                        krExpandOrCollapse = { _, _ -> drawChart() }
                    )
                    // The arrow inside the bar view is found by its "arrow" tag and turned to
                    // match the target's expansion.
                    view.findViewWithTag<ImageView>("arrow")?.rotation = if (node.isExpanded) 90f else 0f
                    gantt_content.addView(view, view.objectiveLayoutParams)
                }
                is GanttChartBean.GanttMenuChildItem -> {
                    // A KR row with no target before it is skipped.
                    val target = parent ?: return@forEach
                    // A KR spans its target's dates.
                    val krItem = GanttChartBean.GanttMenuItem(
                        node.id ?: "", "${node.title} ${node.name ?: ""}", node.progress,
                        target.startDate, target.endDate, node.color, target.progressColor, target.mainColor,
                        mutableListOf()
                    )
                    // KR bars are built without the menu list or the expand callback, unlike
                    // target bars.
                    val view = GanttObjectView(this, krItem, start, oneStepDp, GAP_DP)
                    gantt_content.addView(view, view.objectiveLayoutParams)
                }
            }
        }
    }

    /**
     * Walks a calendar from the start date, adding one label per step and advancing by that
     * label's span in days.
     */
    private fun drawDateHeader(start: String, days: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = DateUtils.parseDate(start)
        // A blank spacer GAP_DP wide keeps the labels aligned with the bars, which start after the
        // same gap.
        view_date.addView(View(this), LinearLayout.LayoutParams(GAP_DP.getDp(), 1))
        var i = 0
        while (i < days) {
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            // On the month scale a label covers the rest of the month, cut at the range end: from
            // the 20th of a 31-day month with 40 days left, span = min(40, 31 − 20 + 1) = 12, so
            // the label is 48dp wide.
            val span = if (isDayScale) 1 else
                minOf(days - i, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - dayOfMonth + 1)
            val label = TextView(this)
            label.text = if (isDayScale) "$dayOfMonth" else "${calendar.get(Calendar.MONTH) + 1}月"
            label.gravity = Gravity.CENTER
            label.textSize = 10f
            label.maxLines = 1
            view_date.addView(label, LinearLayout.LayoutParams((oneStepDp * span).getDp(), ViewGroup.LayoutParams.MATCH_PARENT))
            // The calendar and i move by the same span, so the loop ends exactly after the last
            // day.
            calendar.add(Calendar.DATE, span)
            i += span
        }
    }

    companion object {
        const val KEY_STATUS = "status"
        const val KEY_NODE_ID = "nodeId"

        private const val DAY_STEP_DP = 30f
        private const val MONTH_STEP_DP = 4f
        /** Room before the first day, where the first target's arrow sits. */
        private const val GAP_DP = 30f
    }
}
