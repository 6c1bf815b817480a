/*
 * Builds the data behind a Gantt chart of targets. selectData reads targets and their KRs from the
 * database and turns each target into a menu item with one child row per KR. Along the way it
 * records the earliest begin date and latest end date in two fields. getGanttData runs selectData
 * inside an Observable chain, then passes the list and both dates, formatted, to the view and to
 * the optional callback.
 */
package com.rallarex.okrandroid.gantt

import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tool.DbSelectTool
import app.util.DateUtils
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Date

class GanttPresenter : RxPresenter<GanttView>(),
    IGanttPresenter {

    /**
     * Earliest begin date of the kept targets. selectData resets and fills it, and getGanttData's
     * callback reads it, so it only reflects the current query once selectData has finished.
     */
    private var startDate: Long ?= null
    private var endData: Long ?= null

    /**
     * Keyed by a target's color in upper case. The value is the paired color, used as-is for the
     * item and with a two-digit prefix for its rows.
     */
    private val colorMap:MutableMap<String, String> = mutableMapOf(
        "#15B4CB" to "#99DFE9",
        "#CAA110" to "#F4E099",
        "#7BAF43" to "#CCECA9",
        "#696FDF" to "#CCCAF2",
        "#297AD7" to "#ABCBF1",
        "#A26AA8" to "#E2CAE2",
        "#D26E81" to "#F9DAE0",
        "#C78845" to "#EEE1D2",
        "#978838" to "#DED9BB",
        "#747D90" to "#D0D5E0" )
    /**
     * Clamps curr_score to the range 0 to (end_score - start_score), divides by the target's
     * weighted achieved total, then multiplies by weight. For example, a range of 10, curr 4,
     * currentScore 8 and weight 2 give 4/8*2 = 1.0. A zero currentScore yields 0 instead of
     * dividing.
     */
    private fun getKrProcess(kr: KRTb , currentScore : Float, weight : Int ): Float{
        return if (currentScore == 0f) 0f else (if (kr.curr_score >= kr.end_score - kr.start_score) {
            kr.end_score.minus(kr.start_score).toFloat()
        } else (if (kr.curr_score < 0) 0 else kr.curr_score).toFloat()) / currentScore * weight
    }

    /**
     * Inserts s right after the leading character of the mapped color, so "#99DFE9" with "66"
     * becomes "#6699DFE9".
     */
    private fun makeColor(it: TargetListBean, s: String): String {
        val stringBuilder = StringBuilder(colorMap[it.color.uppercase()].toString())
        stringBuilder.insert(1, s)
        return stringBuilder.toString()
    }

    /**
     * A null maxCount keeps every target, otherwise only indices below maxCount are kept. If the
     * query returns null, the list is empty and both dates stay null.
     */
    private fun selectData(status: Int?, nodeId: String? , maxCount: Int?): ArrayList<GanttChartBean.GanttMenuItem>{
        val ganttArr = ArrayList<GanttChartBean.GanttMenuItem>()
        startDate = null
        endData = null

        DbSelectTool.selectTargetByStatus(status, nodeId)?.forEachIndexed{
                index, it ->

            if (maxCount == null || index < maxCount){

                // The first kept target seeds the range, so the coerce calls below have a value to
                // compare against.
                if (startDate == null ) {
                    startDate = DateUtils.parseDate(it.begin_date.trimEnd().toString())
                }

                if (endData == null ) {
                    endData = DateUtils.parseDate(it.end_date.trimEnd().toString())
                }

                val children = arrayListOf<BaseNode>()

                val allKr = DbSelectTool.selectKrListByTargetId(it.target_uuid)
                var totalScore = 0f
                var currentScore = 0f
                // totalScore sums each KR's weighted range, and currentScore sums its weighted,
                // clamped progress. When is_weight is not 1, every KR weighs 1. For example, two
                // unweighted KRs with range 10 and curr 5 and 12 give 20 and 15.
                allKr.forEach { kr ->
                    val itWeight = if (it.is_weight == 1) kr.weight else 1
                    totalScore += (kr.end_score.minus(kr.start_score) * itWeight).toFloat()
                    // negative scores count as zero, capped at the KR's range
                    val score = Math.min(if (kr.curr_score < 0) 0 else kr.curr_score, kr.end_score - kr.start_score)
                    currentScore += (score * itWeight).toFloat()
                }

                // Child labels run KR1, KR2 and so on, in the order selectKrListByTargetId returns
                // them.
                allKr.forEachIndexed { krIndex, kr ->
                    val itWeight = if (it.is_weight == 1) kr.weight else 1

                    children.add(
                        GanttChartBean.GanttMenuChildItem(
                        "KR${krIndex+1}",
                        kr.kr_uuid,
                        kr.title,
                        getKrProcess(kr, currentScore, itWeight),
                            color = makeColor(it, "66")
                        )
                    )
                }
                // Progress is currentScore/totalScore, for example 15/20 = 0.75, and is 0 when all
                // ranges sum to zero.
                val ganttMenuItem = GanttChartBean.GanttMenuItem(
                    it.target_uuid,
                    it.title,
                    if (totalScore == 0f) 0f else currentScore/totalScore,
                    it.begin_date.trimEnd().toString(),
                    it.end_date.trimEnd().toString(),
                    makeColor(it, "33"),
                    colorMap[it.color.uppercase()],
                    it.color,
                    children
                )
                // Items start collapsed.
                ganttMenuItem.isExpanded = false
                ganttArr.add(ganttMenuItem)

                // Widens the range to this target's begin and end dates.
                startDate = startDate?.coerceAtMost(DateUtils.parseDate(it.begin_date.trimEnd().toString()))
                endData = endData?.coerceAtLeast(DateUtils.parseDate(it.end_date.trimEnd().toString()))
            }
        }
        return ganttArr
    }

    override fun getGanttData(
        status: Int?,
        nodeId: String?,
        maxCount: Int?,
        function: ((ArrayList<GanttChartBean.GanttMenuItem>?,String?,String?) -> Unit)?
    ){

        // The emitted empty string is only a trigger; map ignores it and runs selectData.
        val m = Observable.just("").map {
            selectData(status, nodeId, maxCount)
        }
        // Both dates are formatted as yyyy-MM-dd and are null when no target was kept. The same
        // list and dates go to the view, if attached, and then to function.
        switchToMainThread(m, {
            mView?.makeGanttView(it, startDate?.let{ it1 ->
                DateUtils.formatDate(Date(it1), "yyyy-MM-dd")
            }, endData?.let{ it1 ->
            DateUtils.formatDate(Date(it1), "yyyy-MM-dd")
        })
            function?.invoke(it,startDate?.let{ it1 ->
                DateUtils.formatDate(Date(it1), "yyyy-MM-dd")
            }, endData?.let{ it1 ->
                DateUtils.formatDate(Date(it1), "yyyy-MM-dd")
            } )
        })
    }
}
