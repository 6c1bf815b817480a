/*
 * A date-range picker built from a start field, an end field, five wheel columns (year, month,
 * day, hour, minute) and a day-count stepper. The millisecond values stored as the tags of the
 * start and end text views hold the dates: click handlers, wheel selections and the stepper all
 * read them, change them and write them back. Each wheel change rebuilds every wheel's label list
 * through updateAllWheelView. While the end field is selected, those lists can start at the start
 * date's values. The show type picks which widgets are visible and whether dates include hours and
 * minutes.
 */
package com.rallarex.okrandroid.myview.time

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.rallarex.okrandroid.R as OkrAndroidR
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.layout_select_date.view.*
import app.util.DateUtils
import app.util.LogUtils
import java.util.Calendar
import kotlin.math.min

class SelectStartDateAndEndDateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * The four type values are the ones stored in type, read from attribute index 0 or passed to
     * setShowType; the two year constants are the default wheel bounds.
     */
    companion object {

        /**
         * 简单日期类型
         */
        const val SIMPLE_DATE: Int = 0

        /**
         * 长日期类型
         */
        const val LONG_DATE: Int = 1

        /**
         * 单个长日期类型
         */
        const val SINGLE_LONG: Int = 2


        /**
         * 简单日期类型(只包含日期,不包含小时和分钟)
         */
        const val SIMPLE_DATE_ALL_DAY: Int = 3


        /**
         * Defaults for startYear and endYear, the lowest and highest year labels the year wheel
         * can offer.
         */
        const val WHEEL_VIEW_START_YEAR: Int = 1990
        const val WHEEL_VIEW_END_YEAR: Int = 2140

    }

    /**
     * A color resource id, resolved through context only when setBackground draws the stroke of
     * the selected field.
     */
    private var selectColor = R.color.text_blizzard_blue

    /**
     * ui展示类型（SIMPLE_DATE: 0 长日期类型: 1  长日期单个(开始时间): 2  简单日期类型(只包含日期): 3）
     */
    private var type = 0

    /**
     * When these are set before initParam runs, they seed the displayed dates; when null,
     * initParam fills them with now and a copy of the start.
     */
    var startCalendarDate: Calendar? = null
    var endCalendarDate: Calendar? = null

    /**
     * Read on each rebuild of the year wheel: endYear is always the last label, and startYear is
     * the first unless the end field is selected and shares the start's year.
     */
    var startYear = WHEEL_VIEW_START_YEAR
    var endYear = WHEEL_VIEW_END_YEAR

    /**
     * When set, the view no longer moves the other field to keep end at or after start, so the
     * receiver must enforce that order.
     */
    var selectDateCallBack: ((text: String, isBegin: Boolean, oldStartDate: Calendar, oldEndDate: Calendar, newStartDate: Calendar, newEndDate: Calendar) -> Unit)? =
        null


    /**
     * Turns the wheel labels back into a Calendar by stripping each suffix and parsing the number.
     * Seconds and milliseconds keep the current clock's values.
     */
    private fun getSelectCalendar(): Calendar {
        val selectCalendar =
            Calendar.getInstance()
        // Year and month must be set before the day so that the month length below is measured for
        // the chosen month.
        selectCalendar.set(Calendar.YEAR, wl_year.adapter.getItem(wl_year.currentItem).toString().replace("年", "").toInt())
        selectCalendar.set(
            Calendar.MONTH,
            wl_month.adapter.getItem(wl_month.currentItem).toString().replace("月", "").toInt() - 1
        )
        // Any day label above the reported maximum is replaced by it, so the wheel cannot yield a
        // day that is past the month's end.
        val days = selectCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        selectCalendar.set(
            Calendar.DATE,
            min(days, wl_day.adapter.getItem(wl_day.currentItem).toString().replace("日", "").toInt())
        )
        selectCalendar.set(Calendar.HOUR_OF_DAY, wl_hour.adapter.getItem(wl_hour.currentItem).toString().replace("时", "").toInt())
        selectCalendar.set(Calendar.MINUTE, wl_minute.adapter.getItem(wl_minute.currentItem).toString().replace("分", "").toInt())
        return selectCalendar
    }


    /**
     * init reaches the layout only when attributes are given, so the child views exist only if the
     * view is inflated from XML.
     */
    init {
        if (attrs != null) {
            init(context, attrs)
        }
    }


    /**
     * Inflates the children, reads the show type, applies visibility for that type, styles the
     * wheels, then fills values and attaches listeners; initParam needs the styled wheels and
     * inflated views, so this order matters.
     */
    private fun init(context: Context, attributeSet: AttributeSet) {

        setPadding(0, 16.getDp(), 0, 15.getDp())

        LayoutInflater.from(context).inflate(R.layout.layout_select_date, this, true)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(attributeSet, OkrAndroidR.styleable.SelectStartDateAndEndDateView)
        // Index 0 of the styleable array is read as the show type, defaulting to SIMPLE_DATE.
        type = obtainStyledAttributes.getInt(0, SIMPLE_DATE)
        obtainStyledAttributes.recycle()

        // SIMPLE_DATE keeps the wheels hidden and shows the day-count group; SINGLE_LONG shows
        // only the wheels; LONG_DATE keeps hours and minutes.
        when (type) {
            SIMPLE_DATE -> {
                wl_hour.visibility = View.GONE
                wl_minute.visibility = View.GONE
                group_target_days.visibility = View.VISIBLE
                ll_wheel_views_contain.visibility = View.GONE
            }

            LONG_DATE -> {
                group_target_days.visibility = View.GONE
                ll_start_date.setPadding(8.getDp(), 8.getDp(), 8.getDp(), 8.getDp())
                ll_end_date.setPadding(8.getDp(), 8.getDp(), 8.getDp(), 8.getDp())
            }

            SINGLE_LONG -> {
                ll_wheel_views_contain.visibility = View.VISIBLE
                group_target_days.visibility = View.GONE
                ll_start_date.visibility = View.GONE
                ll_end_date.visibility = View.GONE
            }

            SIMPLE_DATE_ALL_DAY -> {
                wl_hour.visibility = View.GONE
                wl_minute.visibility = View.GONE
                group_target_days.visibility = View.GONE
                ll_wheel_views_contain.visibility = View.GONE
            }

        }

        initWheelView(wl_year)
        initWheelView(wl_month)
        initWheelView(wl_day)
        initWheelView(wl_hour)
        initWheelView(wl_minute)

        // initParam comes before initEvent, so the tags already hold Long values when any click
        // handler casts them.
        initParam()
        initEvent()


    }

    /**
     * Each click handler switches which field is selected, and initList and onItemSelected later
     * read that flag.
     */
    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        ll_start_date.setOnClickListener {
            setBackground(it, true)
            setBackground(ll_end_date)
            ll_wheel_views_contain.visibility = View.VISIBLE
            group_target_days.visibility = View.GONE
            tv_start_date.isSelected = true
            tv_end_date.isSelected = false
            // The start is rebuilt from the tag, not from the field, because onItemSelected or the
            // stepper may have changed only the tag.
            startCalendarDate = Calendar.getInstance()
            startCalendarDate!!.setTimeInMillis(tv_start_date.tag as Long)
            updateAllWheelView(startCalendarDate!!)
        }

        // Passing the start as a lower bound lets initList start each wheel at the start's value
        // while the higher units still match.
        ll_end_date.setOnClickListener {
            setBackground(it, true)
            setBackground(ll_start_date)
            ll_wheel_views_contain.visibility = View.VISIBLE
            group_target_days.visibility = View.GONE
            tv_start_date.isSelected = false
            tv_end_date.isSelected = true
            endCalendarDate = Calendar.getInstance()
            endCalendarDate!!.setTimeInMillis(tv_end_date.tag as Long)
            val startDateCalendar = Calendar.getInstance()
            startDateCalendar.setTimeInMillis(tv_start_date.tag as Long)
            updateAllWheelView(startDateCalendar, endCalendarDate!!)
        }

        // Each step sets the end to the start plus the shown number of days.
        iv_increase_day.setOnClickListener {
            tv_days.text = (tv_days.text.toString().toInt() + 1).toString()
            updateTargetDays()
        }
        // Stops at 0, so the end never goes before the start through the stepper.
        iv_decrease_day.setOnClickListener {
            if (tv_days.text != "0") {
                tv_days.text = (tv_days.text.toString().toInt() - 1).toString()
                updateTargetDays()
            }
        }
    }

    /**
     * Fills one wheel with suffixed labels and centres it on endCalendar's field, or
     * startCalendar's if endCalendar is null. startDate bounds the list only when the end field is
     * selected and isFull holds.
     */
    private fun initList(
        wheelView: WheelView, startDate: Int, endDate: Int, isFull: Boolean, startCalendar: Calendar, endCalendar: Calendar?
    ) {
        val start: Int
        // Example: start 2023-05-10 with the end also in May 2023 gives a month list of 5..12; an
        // end in June 2023 gives 1..12.
        if (tv_end_date.isSelected && isFull) {
            start = startDate
        } else {
            start = when (wheelView.id) {
                R.id.wl_year -> {
                    startYear
                }

                R.id.wl_hour, R.id.wl_minute -> {
                    0
                }

                else -> {
                    1
                }
            }
        }
        // Each label is the number plus the wheel's suffix, the same suffix that getSelectCalendar
        // strips, so the two must stay in step.
        val dataList = mutableListOf<String>()
        for (i in start..endDate) {
            dataList.add(
                when (wheelView.id) {
                    R.id.wl_year -> {
                        "$i" + "年"
                    }

                    R.id.wl_month -> {
                        "$i" + "月"
                    }

                    R.id.wl_day -> {
                        "$i" + "日"
                    }

                    R.id.wl_hour -> {
                        "$i" + "时"
                    }

                    R.id.wl_minute -> {
                        "$i" + "分"
                    }

                    else -> {
                        ""
                    }
                }
            )
        }

        // A new adapter replaces the old list on every call, so the current item must be set again
        // below.
        wheelView.adapter = ArrayWheelAdapter(dataList)

        // The index is searched by the exact label text, so a value outside the list range is not
        // matched to a nearby label.
        when (wheelView.id) {
            R.id.wl_year -> {
                val position = wheelView.wl_year.adapter.indexOf("${endCalendar?.get(Calendar.YEAR) ?: startCalendar.get(Calendar.YEAR)}年")
                wheelView.wl_year.currentItem = position
            }

            R.id.wl_month -> {
                val position = wheelView.wl_month.adapter.indexOf("${(endCalendar?.get(Calendar.MONTH) ?: startCalendar.get(Calendar.MONTH)) + 1}月")
                wheelView.wl_month.currentItem = position
            }

            R.id.wl_day -> {
                val position = wheelView.wl_day.adapter.indexOf("${endCalendar?.get(Calendar.DATE) ?: startCalendar.get(Calendar.DATE)}日")
                wheelView.wl_day.currentItem = position
            }

            R.id.wl_hour -> {
                val position = wheelView.wl_hour.adapter.indexOf("${endCalendar?.get(Calendar.HOUR_OF_DAY) ?: startCalendar.get(Calendar.HOUR_OF_DAY)}时")
                wheelView.wl_hour.currentItem = position
            }

            R.id.wl_minute -> {
                val position = wheelView.wl_minute.adapter.indexOf("${endCalendar?.get(Calendar.MINUTE) ?: startCalendar.get(Calendar.MINUTE)}分")
                wheelView.wl_minute.currentItem = position
            }
        }
    }


    /**
     * Gives all five wheels the same look: not cyclic, three visible rows, faded outer rows and
     * full-width dividers.
     */
    private fun initWheelView(wheelView: WheelView) {
        wheelView.setCyclic(false)
        wheelView.setItemsVisibleCount(3)

        wheelView.setTextColorCenter(wheelView.context.getColor(R.color.text_color))
        wheelView.setTextColorOut(wheelView.context.getColor(R.color.text_color_40))

        wheelView.setTextSize(17f)
        wheelView.setLineSpacingMultiplier(2.5f)
        wheelView.isVerticalFadingEdgeEnabled = true
        wheelView.setAlphaGradient(true)
        wheelView.setDividerType(WheelView.DividerType.FILL)
        wheelView.setDividerColor(Color.parseColor("#0F0B2F65"))
        wheelView.setFadingEdgeLength(5)
    }

    /**
     * Highlights or clears a field's outline. Without a view it does nothing.
     */
    private fun setBackground(view: View?, isSelected: Boolean = false) {
        if (view != null) {
            // mutate gives this view its own drawable state, so the stroke change does not spread
            // to other views that share the same background resource.
            val drawable = view.background.mutate() as GradientDrawable
            if (isSelected) {
                drawable.setStroke(0.5f.getDp(), context.getColor(selectColor))
            } else {
                drawable.setStroke(0.5f.getDp(), Color.parseColor("#FFE8F3F9"))
            }
            view.background = drawable
        }
    }

    /**
     * Keeps end at or after start by overwriting the field not being edited: editing the end pulls
     * the start back to it, and editing the start pushes the end forward to it.
     */
    private fun startDateCompareWidthEndDate() {
        val startValue = tv_start_date.tag as Long
        val endValue = tv_end_date.tag as Long

        val isSelected = tv_end_date.isSelected

        if (isSelected) {
            if (endValue < startValue) {
                tv_start_date.text = tv_end_date.text
                tv_start_date.tag= endValue
            }
        } else {
            if (endValue < startValue) {
                tv_end_date.text = tv_start_date.text
                tv_end_date.tag= startValue
            }
        }
    }


    /**
     * Rebuilds all five wheels in order from largest unit to smallest. Each isFull flag is true
     * only when every larger unit of start and end matches, so the lower bound applies one level
     * at a time.
     */
    private fun updateAllWheelView(startCalendar: Calendar, endDateCalendar: Calendar? = null) {
        // When no end is passed, the short-circuit means endCalendarDate is never read.
        initList(wl_year, startCalendar.get(Calendar.YEAR), endYear, endDateCalendar == null || startCalendar.get(Calendar.YEAR) == endCalendarDate!!.get(Calendar.YEAR), startCalendar, endDateCalendar)

        initList(wl_month, startCalendar.get(Calendar.MONTH) + 1, 12, endDateCalendar == null || (startCalendar.get(Calendar.YEAR) == endCalendarDate!!.get(Calendar.YEAR) && startCalendar.get(Calendar.MONTH) == endDateCalendar.get(Calendar.MONTH)), startCalendar, endDateCalendar)

        // The day range defaults to the start's month. While the end field is selected, the end's
        // day and month length are used instead, so the list covers the end's month.
        var startDay = startCalendar.get(Calendar.DAY_OF_MONTH)
        var maxDay = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        if (tv_end_date.isSelected && endDateCalendar != null) {
            startDay = endDateCalendar.get(Calendar.DAY_OF_MONTH)
            maxDay = endDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        initList(
            wl_day,
            startDay,
            maxDay,
            endDateCalendar == null || (startCalendar.get(Calendar.YEAR) == endCalendarDate!!.get(Calendar.YEAR)
                    && startCalendar.get(Calendar.MONTH) == endDateCalendar.get(Calendar.MONTH)
                    && startCalendar.get(Calendar.DAY_OF_MONTH) == endDateCalendar.get(Calendar.DAY_OF_MONTH)),
            startCalendar,
            endDateCalendar
        )

        initList(
            wl_hour,
            startCalendar.get(Calendar.HOUR_OF_DAY),
            23,
            endDateCalendar == null || (startCalendar.get(Calendar.YEAR) == endCalendarDate!!.get(Calendar.YEAR) && startCalendar.get(Calendar.MONTH) == endDateCalendar.get(Calendar.MONTH)
                    && startCalendar.get(Calendar.DAY_OF_MONTH) == endDateCalendar.get(Calendar.DAY_OF_MONTH)
                    && startCalendar.get(Calendar.HOUR_OF_DAY) == endDateCalendar.get(Calendar.HOUR_OF_DAY)),
            startCalendar,
            endDateCalendar
        )

        initList(
            wl_minute,
            startCalendar.get(Calendar.MINUTE),
            59,
            endDateCalendar == null || (startCalendar.get(Calendar.YEAR) == endCalendarDate!!.get(Calendar.YEAR)
                    && startCalendar.get(Calendar.MONTH) == endDateCalendar.get(Calendar.MONTH)
                    && startCalendar.get(Calendar.DAY_OF_MONTH) == endDateCalendar.get(Calendar.DAY_OF_MONTH)
                    && startCalendar.get(Calendar.HOUR_OF_DAY) == endDateCalendar.get(Calendar.HOUR_OF_DAY)
                    && startCalendar.get(Calendar.MINUTE) == endDateCalendar.get(Calendar.MINUTE)),
            startCalendar,
            endDateCalendar
        )

    }

    /**
     * Example: start 2023.01.30 with 3 days gives an end of 2023.02.02, and the start's time of
     * day is kept.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTargetDays() {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(tv_start_date.tag as Long)
        val toInt = tv_days.text.toString().toInt()
        // Calendar.add rolls into the next month or year as needed.
        calendar.add(Calendar.DATE, toInt)

        tv_end_date.tag = calendar.timeInMillis
        endCalendarDate = calendar

        // Only the day, month and year wheels follow; the hour and minute wheels keep their
        // positions.
        wl_day.currentItem = wl_day.adapter.indexOf("${calendar.get(Calendar.DAY_OF_MONTH)}日")

        wl_month.currentItem = wl_month.adapter.indexOf("${calendar.get(Calendar.MONTH) + 1}月")

        wl_year.currentItem = wl_year.adapter.indexOf("${calendar.get(Calendar.YEAR)}年")

        // Writes yyyy.MM.dd with zero padding, whatever the show type.
        tv_end_date.text = "${calendar.get(Calendar.YEAR)}" + "." + "%02d".format((calendar.get(Calendar.MONTH) + 1)) + "." + "%02d".format(calendar.get(Calendar.DAY_OF_MONTH))

    }

    /**
     * Can be called again after startCalendarDate or endCalendarDate are set from outside, to
     * refresh both fields, the wheels and the day count; each call attaches the wheel listeners
     * again.
     */
    @SuppressLint("SetTextI18n")
    public fun initParam() {
        if (startCalendarDate == null) {
            startCalendarDate = Calendar.getInstance()
        }
        // SIMPLE_DATE and SIMPLE_DATE_ALL_DAY show dates only; the other types add hours and
        // minutes.
        tv_start_date.text = DateUtils.instance.formatMillis(startCalendarDate!!.timeInMillis, if (type == SIMPLE_DATE || type == SIMPLE_DATE_ALL_DAY) "yyyy.MM.dd" else "yyyy.MM.dd HH:mm")
        tv_start_date.tag = startCalendarDate!!.timeInMillis
        // The end is a clone, so later changes to the start Calendar do not change it.
        if (endCalendarDate == null) {
            endCalendarDate = startCalendarDate!!.clone() as Calendar
        }
        tv_end_date.text = DateUtils.instance.formatMillis(endCalendarDate!!.timeInMillis, if (type == SIMPLE_DATE || type == SIMPLE_DATE_ALL_DAY) "yyyy.MM.dd" else "yyyy.MM.dd HH:mm")
        tv_end_date.tag = endCalendarDate!!.timeInMillis

        // No end is passed, so every wheel gets its full range and is centred on the start.
        updateAllWheelView(startCalendarDate!!)

        wl_year.setOnItemSelectedListener { onItemSelected() }
        wl_month.setOnItemSelectedListener { onItemSelected() }
        wl_day.setOnItemSelectedListener { onItemSelected() }
        wl_hour.setOnItemSelectedListener { onItemSelected() }
        wl_minute.setOnItemSelectedListener { onItemSelected() }

        // Whole days between end and start, cut toward zero: a 36-hour gap shows 1.
        tv_days.text = ((endCalendarDate!!.timeInMillis - startCalendarDate!!.timeInMillis) / 1000 / 60 / 60 / 24).toString()

    }

    /**
     * Writes the wheel value into whichever field is selected (the start when the end is not
     * selected), reports old and new dates to the callback, then rebuilds the wheels around the
     * new value.
     */
    @SuppressLint("SetTextI18n")
    public fun onItemSelected() {
        LogUtils.logDebug("日期选中事件。。。")

        // The old start and end are taken from the tags before anything is overwritten, so the
        // callback can compare them with the new dates.
        val newStartCalendar = Calendar.getInstance()
        val oldStartCalendar = Calendar.getInstance()
        val newEndCalendar = Calendar.getInstance()
        val oldEndCalendar = Calendar.getInstance()

        newStartCalendar.setTimeInMillis(tv_start_date.tag as Long)
        oldStartCalendar.setTimeInMillis(tv_start_date.tag as Long)

        oldEndCalendar.setTimeInMillis(tv_end_date.tag as Long)
        newEndCalendar.setTimeInMillis(tv_end_date.tag as Long)

        // The wheels are read only after the old values are saved.
        val currentCalendar = getSelectCalendar()

        val currentDateStr =
            DateUtils.instance.formatMillis(currentCalendar.timeInMillis, if (type == SIMPLE_DATE || type == SIMPLE_DATE_ALL_DAY) "yyyy.MM.dd" else "yyyy.MM.dd HH:mm")


        // Only the selected side's text, tag and Calendar field are changed; the other side stays
        // as it was.
        if (tv_end_date.isSelected) {
            tv_end_date.text = currentDateStr.trim()
            tv_end_date.tag = currentCalendar.timeInMillis
            endCalendarDate?.setTimeInMillis(currentCalendar.timeInMillis)
            tv_end_date.text = currentDateStr
        } else {
            tv_start_date.text = currentDateStr.trim()
            tv_start_date.tag = currentCalendar.timeInMillis
            startCalendarDate?.setTimeInMillis(currentCalendar.timeInMillis)
            newStartCalendar.setTimeInMillis(currentCalendar.timeInMillis)
        }

        // The end is read again from the tag, so it reflects an end edit but not any later
        // adjustment by startDateCompareWidthEndDate.
        newEndCalendar.setTimeInMillis(tv_end_date.tag as Long)

        // isBegin is true unless the end field is selected.
        selectDateCallBack?.invoke(currentDateStr.trim(), !tv_end_date.isSelected, oldStartCalendar, oldEndCalendar, newStartCalendar, newEndCalendar)

        // The order check runs after the callback, and only when there is no callback.
        if (selectDateCallBack == null) {
            startDateCompareWidthEndDate()
        }

        // The current selection is passed as the end, so each wheel is centred on what the user
        // just picked.
        updateAllWheelView(newStartCalendar, currentCalendar)
    }

    /**
     * Applies visibility for the new type, then runs onItemSelected so the selected field is
     * reformatted with the new pattern and the callback fires.
     */
    fun setShowType(type: Int) {
        this.type = type
        when (this.type) {
            SIMPLE_DATE -> {
                wl_hour.visibility = View.GONE
                wl_minute.visibility = View.GONE
                group_target_days.visibility = View.VISIBLE
                ll_wheel_views_contain.visibility = View.GONE
            }

            LONG_DATE -> {
                wl_hour.visibility = View.VISIBLE
                wl_minute.visibility = View.VISIBLE
                group_target_days.visibility = View.GONE
                ll_start_date.setPadding(8.getDp(), 8.getDp(), 8.getDp(), 8.getDp())
                ll_end_date.setPadding(8.getDp(), 8.getDp(), 8.getDp(), 8.getDp())
            }

            SINGLE_LONG -> {
                ll_wheel_views_contain.visibility = View.VISIBLE
                group_target_days.visibility = View.GONE
                ll_start_date.visibility = View.GONE
                ll_end_date.visibility = View.GONE
            }

            SIMPLE_DATE_ALL_DAY -> {
                wl_hour.visibility = View.GONE
                wl_minute.visibility = View.GONE
                group_target_days.visibility = View.GONE
                ll_wheel_views_contain.visibility = View.GONE
            }

        }
        // If neither field is selected, the wheel values are written into the start.
        onItemSelected()
    }

    /**
     * Same as the user tapping the end field: it becomes selected and the wheels are bounded by
     * the start.
     */
    fun checkEndDate() {
        ll_end_date.performClick()
    }

    /**
     * Same as the user tapping the start field: it becomes selected and the wheels show the start.
     */
    fun checkStartDate() {
        ll_start_date.performClick()
    }


    /**
     * When disabled, every touch is consumed here and never reaches the wheels, fields or stepper
     * buttons.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        return true
    }

}
