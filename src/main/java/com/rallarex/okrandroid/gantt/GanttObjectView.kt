/*
 * Builds one Gantt chart bar in code for a top-level menu item: an arrow, a full-length bar, an
 * optional progress bar and a name label. Each is placed by day offsets from the chart start,
 * using oneStepDp per day plus gap, converted with getDp. The children are tagged for
 * findViewWithTag. When orientation is non-null, a click toggles the matching side-menu row,
 * forwards the node to krExpandOrCollapse and turns the arrow to match.
 */
package com.rallarex.okrandroid.gantt

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

import app.util.DateUtils

import kotlin.jvm.JvmOverloads

/**
 * (时间安排)甘特图OKR项目视图
 */
class GanttObjectView @JvmOverloads constructor(
    context: Context,
    item: GanttChartBean.GanttMenuItem,// 当前数据源
    startDate: String?,
    oneStepDp: Float,//单位刻度值
    gap: Float, //时间基础偏移量
    visibilityArrow: Int = View.GONE,
    ganttMenuList: RecyclerView? = null,//菜单列表
    orientation: Int? = null,//不为空时可点击
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    krExpandOrCollapse: ((group: BaseExpandNode, list: List<BaseNode>?) -> Unit)? = null
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set at the end of init to wrap-content size with a 4dp bottom margin, but not applied within
     * this class.
     */
    var objectiveLayoutParams: LinearLayout.LayoutParams

    init {
        // Days from the item's start date to its end date; this count scales both the full bar and
        // the progress bar.
        val allDayCount = DateUtils.daysBetweenDates(item.startDate, item.endDate)// 总天数
        // Left offset is oneStepDp per day between the chart start and the item start, plus gap,
        // then passed through getDp. For example, 10 per day over 3 days with a gap of 5 gives 35
        // before conversion.
        val startMarginStart = (oneStepDp * (DateUtils.daysBetweenDates(
            startDate,
            item.startDate
        )) + gap).getDp()
        val barLongDp = (oneStepDp * allDayCount).getDp()

        //项目构造
        setTag(item.id)
        // The view's tag holds item.id. The click handler is attached only when orientation is
        // non-null, and it does nothing without ganttMenuList.
        if (orientation != null) {
            setOnClickListener {
                ganttMenuList?.let { list ->
                    var node: BaseExpandNode? = null
                    //如果当前展开则收缩
                    (list.adapter as? GanttMenuAdapter)?.getObvPositionById(item.id)?.let { position ->
                        //左侧菜单收缩展开
                        (list.adapter as? GanttMenuAdapter)?.expandOrCollapse(
                            position,
                            false,
                            true,
                            null
                        )
                        // The item is re-read at that position, so the isExpanded check below
                        // reads its state after expandOrCollapse has run.
                        node = (list.adapter as? GanttMenuAdapter)?.getItem(position) as BaseExpandNode
                    }
                    node?.let {
                        // The arrow, found by its "arrow" tag, is rotated about its centre: 90
                        // degrees when the node is expanded, 0 when it is collapsed.
                        krExpandOrCollapse?.invoke(it, it.childNode)
                        //获取箭头方向
                        findViewWithTag<ImageView>("arrow").also { imgObvArrow ->
                            imgObvArrow.pivotX = (imgObvArrow.width / 2).toFloat()
                            imgObvArrow.pivotY = (imgObvArrow.height / 2).toFloat()
                            if (it.isExpanded) {//等于true展开
                                //右侧时间时间轴箭头向下
                                imgObvArrow.rotation = 90f
                            } else {
                                //右侧时间时间轴箭头向右
                                imgObvArrow.rotation = 0f
                            }
                        }
                    }
                }
            }
        }
        //箭头布局
        LinearLayout.LayoutParams(26f.getDp(),26f.getDp())
            .apply {
                // The 26dp arrow sits just left of the bar, because its margin is the bar's offset
                // minus its own width.
                marginStart = startMarginStart - 26f.getDp()
            }
            .also { layoutParams ->
                //objectiveArrow
                ImageView(context).also { imageView ->
                    //根据项目颜色设置箭头颜色
                    imageView.imageTintList =
                        (item.mainColor?.getColorResByHexColor())?.let {
                            // The hex mainColor is mapped through getColorResByHexColor and used
                            // as a colour resource id; if it is null, the tint is cleared.
                            context.getColorStateList(it.toInt())
                        }
                    imageView.setImageResource(R.drawable.ic_obv_arrow_right)
                    imageView.tag = "arrow"
                    imageView.visibility = visibilityArrow
                }.also {
                    // Children are added in the order arrow, bar, progress, label. FrameLayout
                    // draws later children on top, so the progress covers the bar and the label
                    // sits above both.
                    addView(it, layoutParams)
                }
            }


        //总长度进度布局
        LinearLayout.LayoutParams(barLongDp, 26f.getDp())
            .apply {
                marginStart = startMarginStart
            }.also { layoutParams ->
                //objectiveBar
                TextView(context).apply {
                    background = createGradientDrawable(item.color, 4f.getDp())
                    tag = "all"
                }.also {
                    addView(it, layoutParams)
                }
            }
        //项目当前进度布局
        item.progress?.let { progress ->
            LinearLayout.LayoutParams(
                (oneStepDp * allDayCount * progress.toFloat()).getDp(),
                26f.getDp()
            )
                .apply {
                    // The progress bar shares the bar's left edge. Its width is the full length
                    // times progress: 10 per day over 7 days at 0.5 gives 35 before getDp. It is
                    // skipped when progress is null.
                    marginStart = startMarginStart
                }.also { layoutParams ->
                    //barProgress
                    TextView(context).apply {
                        background = createGradientDrawable(item.progressColor, 4f.getDp())
                        tag = "progress"
                    }.also {
                        addView(it, layoutParams)
                    }
                }
        }


        //header文字布局
        LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            26f.getDp()
        ).apply {
            marginStart = startMarginStart
        }.also { layoutParams ->
            //objectiveHeader
            TextView(context).apply {
                tag = "text"
                this.text = item.name
                setPadding(8.getDp(), 0, 0, 0)
                this.gravity = Gravity.CENTER_VERTICAL
                this.maxLines = 1
                this.ellipsize = TextUtils.TruncateAt.END
            }.also {
                addView(it, layoutParams)
            }
        }
        this.objectiveLayoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = 4.getDp()
        }

    }

    /**
     * 创建矩形
     * color 背景色
     * dp 角度
     */
    private fun createGradientDrawable(
        color: String?,
        dp: Int
    ): Drawable {
        // Fill and the 1px stroke use the same parsed colour, and a null colour leaves a bare
        // rectangle. The dp value is used directly as the radius in pixels, so callers pass a
        // getDp result.
        val bgDrawable = GradientDrawable()
        bgDrawable.shape = GradientDrawable.RECTANGLE// 设置图形
        color?.parseColor()?.let { colorLong ->
            bgDrawable.setColor(colorLong.toInt())
        }
        bgDrawable.cornerRadius = dp.toFloat()/*角度*/
        color?.parseColor()?.let { colorLong ->
            bgDrawable.setStroke(1, colorLong.toInt())
        }
        return bgDrawable
    }

}
