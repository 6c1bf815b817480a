/*
 * Lets the user create or edit a calendar event stored as a CalendarEventTb, optionally linked to
 * a KR, and hands it to the presenter to save. initParams runs initData, which reads the intent
 * extras and fills the form, then initDate, which fills in missing times and wires the date
 * picker, then initHomeTitle, which registers the save handler; initDate depends on the event that
 * initData loads. The fields calendarEventTb, krTb and selectRepeatModel are shared state, changed
 * by the form, the presenter's getKrSuccess callback and results from the KR chooser and repeat
 * screens. Saving copies the widgets back into calendarEventTb and calls updateSchedule or
 * addSchedule depending on isEdit.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.kr.bean.RepeatModel
import com.rallarex.okrandroid.kr.contract.ScheduleContract
import com.rallarex.okrandroid.kr.presenter.SchedulePresenter
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.tool.getHexColorString

import java.util.Calendar

import app.util.DateUtils
import app.util.LogUtils

import calendar.RecurrenceTextFormatter

import kotlinx.android.synthetic.main.activity_new_schedule.*

import kotlin.jvm.JvmStatic

class NewScheduleActivity : RxBaseActivity<SchedulePresenter>(), ScheduleContract.IView {
    /**
     * Hex colour string passed to Color.parseColor for the save text and the switch tracks.
     * initData replaces it with the intent extra and falls back to the blizzard blue resource when
     * that extra is missing or empty.
     */
    var mainColor = getHexColorString(R.color.text_blizzard_blue)

    /**
     * Event being built. initData replaces it from the intent, then setRepeatInfo, initDate and
     * the save handler change it in place before it goes to the presenter.
     */
    private var calendarEventTb = CalendarEventTb()
    /**
     * The kr_uuid of this KR is copied into the event on load and again on save, so the last value
     * assigned wins: the intent extra, the presenter lookup or the chooser result.
     */
    private var krTb: KRTb? = null
    private var targetTb: TargetTb? = null
    private var targetUUID: String? = null

    /**
     * Sent to SelectRepeatActivity as the starting choice and replaced by its result through
     * setRepeatInfo.
     */
    private var selectRepeatModel: RepeatModel? = null

    /**
     * Request code for the repeat screen, matched in onActivityResult.
     */
    private val REQUEST_REPEAT = 4

    override fun setContentViewId(): Int {
        return R.layout.activity_new_schedule
    }

    /**
     * Only the title decides whether saving is allowed. The remark and switch listeners call this
     * too, and it simply re-applies the same title check.
     */
    private fun enableTitleRightTextView() {
        title_layout.rightTextView?.isEnabled = edit_view.text.toString() != ""
        title_layout.rightTextView?.setTextColor(if (edit_view.text.toString() != "") Color.parseColor(mainColor) else getColor(R.color.text_color_40))
    }

    private fun initData() {
        // With no event extra a blank event is used, so add mode needs no extras.
        calendarEventTb = intent.getParcelableExtra(KEY_CALENDAR_EVENT_TB) ?: CalendarEventTb()
        isEdit = intent.getBooleanExtra(KEY_IS_EDIT, false)
        krTb = intent.getParcelableExtra(KEY_KR_TB)
        // A KR passed in the intent overrides any kr_uuid the event already carries.
        if (krTb != null) {
            calendarEventTb.kr_uuid = krTb!!.kr_uuid
        }
        mainColor = intent.getStringExtra(KEY_MAIN_COLOR)
            ?: getHexColorString(R.color.text_blizzard_blue)
        // The extra can be present but empty, and Color.parseColor throws on an empty string, so
        // the default is applied again here.
        if (mainColor.isEmpty()) mainColor = getHexColorString(R.color.text_blizzard_blue)
        if (isEdit) {
            title_layout.setTitle("编辑日程")
            // An event with no r_rule but recurrence_rule "1" is turned into the daily RRULE and
            // the flag is reset to "0". Because the repeat switch below reads that flag, it then
            // shows unchecked, and saving writes "0" unless the user turns the switch on.
            if (calendarEventTb.r_rule.isNullOrEmpty()) {
                if (calendarEventTb.recurrence_rule == "1") {
                    val rRuleToString: String = RecurrenceTextFormatter.describeRule("FREQ=DAILY;INTERVAL=1")
                    LogUtils.checkEmpty("rRuleToString", rRuleToString)
                    selectRepeatModel =
                        RepeatModel(false, rRuleToString, rRuleToString)
                    selectRepeatModel!!.repeatRule = "FREQ=DAILY;INTERVAL=1"
                    selectRepeatModel!!.repeatRule = "FREQ=DAILY;INTERVAL=1"
                    setRepeatInfo(selectRepeatModel)
                    calendarEventTb.r_rule = "FREQ=DAILY;INTERVAL=1"
                    calendarEventTb.recurrence_rule = "0"
                }
            } else {
                // The readable text from describeRule serves as both the name and the description
                // of the RepeatModel, so setRepeatInfo shows it whichever branch it takes.
                val rRuleToString: String = RecurrenceTextFormatter.describeRule(calendarEventTb.r_rule)
                LogUtils.checkEmpty("rRuleToString", rRuleToString)
                selectRepeatModel =
                    RepeatModel(false, rRuleToString, rRuleToString)
                selectRepeatModel!!.repeatRule = calendarEventTb.r_rule
                setRepeatInfo(selectRepeatModel)
            }
        }
        // The details group opens when the event already has a repeat, a remark or a KR, including
        // a kr_uuid copied from the KR extra. A new event with no extras matches none of these, so
        // the group stays hidden and the show more link appears.
        val isShowMore =
            (calendarEventTb.recurrence_rule == "1" || calendarEventTb.r_rule.isNotEmpty()
                    || calendarEventTb.remark.isNotEmpty() || !TextUtils.isEmpty(calendarEventTb.kr_uuid))
        group_detail.visibility = if (isShowMore) View.VISIBLE else View.GONE
        tv_show_more.visibility = if (isShowMore) View.GONE else View.VISIBLE

        edit_view.setText(calendarEventTb.title)

        // The listener is registered before isChecked is assigned, so a state change from that
        // assignment runs the tint and show-type logic at once.
        switch_all_day.setOnCheckedChangeListener { compoundButton, b ->
            switch_all_day.trackTintList =
                if (b) ColorStateList.valueOf(Color.parseColor(mainColor)) else getColorStateList(
                    R.color.color_0f0b2f65
                )
            enableTitleRightTextView()

            // The picker gets show type 3 for all-day events and 1 otherwise.
            select_start_date_and_end_date.setShowType(if (b) 3 else 1)
        }
        switch_all_day.isChecked = calendarEventTb.is_all_day == 1

        switch_repeat_finish.setOnCheckedChangeListener { compoundButton, b ->
            switch_repeat_finish.trackTintList =
                if (b) ColorStateList.valueOf(Color.parseColor(mainColor)) else getColorStateList(
                    R.color.color_0f0b2f65
                )
            enableTitleRightTextView()
        }
        switch_repeat_finish.isChecked = calendarEventTb.recurrence_rule == "1"

        et_remark.setText(calendarEventTb.remark)
        et_remark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                enableTitleRightTextView()
            }

        })

        // begin_time holds Unix seconds, so "60" becomes 60000 ms. initDate runs right after and
        // assigns both picker dates again.
        select_start_date_and_end_date.also {
            val starTBS = Calendar.getInstance()
            if (!TextUtils.isEmpty(calendarEventTb.begin_time)) {
                starTBS.timeInMillis = calendarEventTb.begin_time.toLong() * 1000
            } else if (calendarEventTb.is_all_day == 1) {
                starTBS.timeInMillis = DateUtils.getInstance().parseDayToMillis(calendarEventTb.begin_date)
            }
            it.startCalendarDate = starTBS
        }
        select_start_date_and_end_date.also {
            val endTBS = Calendar.getInstance()
            if (!TextUtils.isEmpty(calendarEventTb.end_time)) {
                endTBS.timeInMillis > calendarEventTb.end_time.toLong()
            } else if (calendarEventTb.is_all_day == 1) {
                // All-day events keep their day as a date string, which DateUtils converts to
                // milliseconds.
                endTBS.timeInMillis = DateUtils.getInstance().parseDayToMillis(calendarEventTb.end_date)
            }
            it.endCalendarDate = endTBS
        }

        // The KR arrives asynchronously in getKrSuccess, which then replaces krTb and targetUUID.
        mPresenter.selectKrByUUID(calendarEventTb.kr_uuid)
        enableTitleRightTextView()
    }

    private fun initDate() {
        select_start_date_and_end_date.also {
            val starTBS = Calendar.getInstance()
            // && binds tighter than ||, so the default applies when a timed event has no
            // begin_time or an all-day event has no begin_date. In both cases the current time is
            // written back to begin_time in seconds.
            if (calendarEventTb.is_all_day == 0 && TextUtils.isEmpty(calendarEventTb.begin_time) || (calendarEventTb.is_all_day == 1 && calendarEventTb.begin_date.isNullOrEmpty())) {
                starTBS.timeInMillis = System.currentTimeMillis()
                calendarEventTb.begin_time = (starTBS.timeInMillis / 1000).toString()
            } else {
                starTBS.timeInMillis = if (calendarEventTb.is_all_day == 1)
                    DateUtils.getInstance().parseDayToMillis(calendarEventTb.begin_date)
                else calendarEventTb.begin_time.toLong() * 1000
            }
            it.startCalendarDate = starTBS
        }
        select_start_date_and_end_date.also {
            val endTBS = Calendar.getInstance()
            // An empty end is set to one hour after now, for example 10:15 gives 11:15, and
            // end_time stores that in seconds.
            if (calendarEventTb.is_all_day == 0 && TextUtils.isEmpty(calendarEventTb.end_time) || (calendarEventTb.is_all_day == 1 && calendarEventTb.end_date.isNullOrEmpty())) {
                endTBS.timeInMillis = System.currentTimeMillis()
                endTBS.add(Calendar.HOUR_OF_DAY, 1)
                calendarEventTb.end_time = (endTBS.timeInMillis / 1000).toString()
            } else {
                endTBS.timeInMillis = if (calendarEventTb.is_all_day == 1)
                    DateUtils.getInstance().parseDayToMillis(calendarEventTb.end_date)
                else calendarEventTb.end_time.toLong() * 1000
            }
            it.endCalendarDate = endTBS
        }
        // initParam is called only after both picker dates are assigned.
        select_start_date_and_end_date.initParam()
        // Which check runs depends on whether the start or the end was edited. The calendars
        // passed to the callback are not read here, because the picker's own startCalendarDate and
        // endCalendarDate are what the save handler uses.
        select_start_date_and_end_date.selectDateCallBack =
            { _, isStartDate, _, _, newStartCalendar, newEndCalendar ->
                enableTitleRightTextView()
                // Re-validate the edited date once the view has been re-initialised
                if (isStartDate) {
                    select_start_date_and_end_date.initParam()
                    select_start_date_and_end_date.postDelayed({
                        select_start_date_and_end_date.checkStartDate()
                    }, 200)
                } else {
                    select_start_date_and_end_date.initParam()
                    select_start_date_and_end_date.postDelayed({
                        select_start_date_and_end_date.checkEndDate()
                    }, 200)
                }
            }
    }

    private fun initHomeTitle() {
        title_layout.rightTextView?.isEnabled = edit_view.text.toString() != ""
        title_layout.onRightTextViewClickCallBack {
            // This re-applies the KR so that one picked in the chooser after load is saved with
            // the event.
            if (krTb != null) {
                calendarEventTb.kr_uuid = krTb!!.kr_uuid
            }
            calendarEventTb.title = edit_view.text.toString()
            // The repeat switch sets recurrence_rule on every save, overriding the "0" that
            // setRepeatInfo wrote.
            calendarEventTb.recurrence_rule = if (switch_repeat_finish.isChecked) "1" else "0"
            calendarEventTb.is_all_day = if (switch_all_day.isChecked) 1 else 0

            // All-day events keep only dates, read from the picker's labels with dots turned into
            // dashes. The time fields are cleared, so only one kind of value is stored.
            if (switch_all_day.isChecked) {
                calendarEventTb.begin_time = ""
                calendarEventTb.end_time = ""
                calendarEventTb.begin_date =
                    select_start_date_and_end_date.findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_start_date).text.toString()
                        .replace(".", "-")
                calendarEventTb.end_date =
                    select_start_date_and_end_date.findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_end_date).text.toString()
                        .replace(".", "-")
            } else {
                // Integer division turns the picker's milliseconds into whole seconds and drops
                // the remainder. The !! relies on initDate having assigned both dates.
                calendarEventTb.begin_time =
                    (select_start_date_and_end_date.startCalendarDate!!.timeInMillis / 1000).toString()
                calendarEventTb.end_time =
                    (select_start_date_and_end_date.endCalendarDate!!.timeInMillis / 1000).toString()
                calendarEventTb.begin_date = ""
                calendarEventTb.end_date = ""
            }

            calendarEventTb.remark = et_remark.text.toString()
            // isEdit alone chooses between updating and inserting, so the same event fields go to
            // either call.
            if (isEdit)
                mPresenter.updateSchedule(calendarEventTb)
            else
                mPresenter.addSchedule(calendarEventTb)
        }
        title_layout.goBackCallBack {
            finish()
        }
        // The right icon opens PlannedActivity with argument 2.
        title_layout.titleRightTvIvCallBack {
            PlannedActivity.start(this, 2)
        }
    }


    /**
     * Presenter callback for selectKrByUUID. A null KR clears krTb and targetUUID and sets a null
     * label text.
     */
    override fun getKrSuccess(krTb: KRTb?) {
        this.krTb = krTb
        this.targetUUID = krTb?.target_uuid
        iv_kr_name.text = krTb?.title
    }

    /**
     * initData must run first, because initDate and initHomeTitle read the event and colour that
     * it loads.
     */
    override fun initParams() {
        initData()
        initDate()

        initHomeTitle()
        if (calendarEventTb.title != "") Color.parseColor(mainColor) else getColor(
            R.color.text_color_40
        )

        // The title gets focus with the cursor after any existing text.
        edit_view.requestFocus()
        edit_view.setSelection(edit_view.length())
        edit_view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                enableTitleRightTextView()
            }

        })

        tv_show_more.setOnClickListener {
            tv_show_more.visibility = View.GONE
            group_detail.visibility = View.VISIBLE
        }
        // The chooser opens with the current kr_uuid under request code 0x1bc, and its result is
        // handled in onActivityResult.
        tv_belong_to_kr.setOnClickListener {
            ChooseTaskKrActivity.start(this, krTb?.kr_uuid, null, 0x1bc)
        }

        tv_repeat_everyday.setOnClickListener {
            selectRepeat()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Here the KR is taken only when the result code is 0x2222. The target is neither read nor
        // changed.
        if (requestCode == 0x1111) {
            if (resultCode == 0x2222) {
                krTb = data?.getParcelableExtra("key_check_kr")
                iv_kr_name.text = krTb?.title
            }
        } else if (requestCode == 0x1bc) {
            // The chooser also returns a target, and targetUUID follows it. The label changes only
            // when a KR comes back.
            if (resultCode == Activity.RESULT_OK) {
                krTb = data?.getParcelableExtra("key_check_kr")
                targetTb = data?.getParcelableExtra("key_check_target")
                targetUUID = targetTb?.target_uuid
                krTb?.let { iv_kr_name.text = it.title }
                enableTitleRightTextView()
            }
        } else if (requestCode == REQUEST_REPEAT) {
            // The repeat result is applied whenever data is present, whatever the result code. If
            // the extra is missing, selectRepeatModel becomes null and the event's rule is left
            // unchanged.
            if (data != null) {
                setRepeatInfo((data.getSerializableExtra("result_repeat_info")) as RepeatModel?)
            }
        }
    }

    private fun selectRepeat() {
        val intent = Intent(this, SelectRepeatActivity::class.java)
        intent.putExtra("param_schedule_string", selectRepeatModel)
        startActivityForResult(intent, REQUEST_REPEAT)
    }

    /**
     * Custom repeats show their rule description and preset ones show their name. In both cases
     * r_rule is replaced and the legacy flag is reset to "0".
     */
    private fun setRepeatInfo(repeatInfo: RepeatModel?) {
        selectRepeatModel = repeatInfo
        if (repeatInfo != null) {
            val repeatName = repeatInfo.repeatName
            val repeatInfo1 = repeatInfo.repeatRule
            if (TextUtils.equals(repeatName, getString(R.string.custom_repeat))) {
                iv_repeat_value_name.text = repeatInfo.repeatRuleDesc
            } else {
                iv_repeat_value_name.text = repeatName
            }
            calendarEventTb.r_rule = repeatInfo1
            calendarEventTb.recurrence_rule = "0"
        }

    }

    /**
     * Set by initData from the intent, and decides the title text and whether saving updates or
     * adds.
     */
    private var isEdit = false

    companion object {
        private const val KEY_CALENDAR_EVENT_TB = "key_calendar_event_tb"
        private const val KEY_KR_TB = "key_kr_tb"
        private const val KEY_MAIN_COLOR = "key_main_color"
        private const val KEY_IS_EDIT = "key_is_edit"

        /**
         * isEdit is derived from whether an event was passed, and the KR and colour go in as
         * separate extras.
         */
        @JvmStatic
        fun start(
            context: Context,
            calendarEventTb: CalendarEventTb? = null,
            krTb: KRTb? = null,
            mainColor: String? = getHexColorString(R.color.text_blizzard_blue)
        ) {
            context.startActivity(
                Intent(context, NewScheduleActivity::class.java).putExtra(
                    KEY_CALENDAR_EVENT_TB, calendarEventTb
                ).putExtra(
                    KEY_KR_TB, krTb
                ).putExtra(KEY_MAIN_COLOR, mainColor)
                    .putExtra(KEY_IS_EDIT, calendarEventTb != null)
            )
        }

        /**
         * Builds a CalendarEventTb from the bean field by field, with a null event_uuid becoming
         * an empty string. An event is always sent, so edit mode comes only from isEdit. The
         * colour is the bean's kr_target_color, and when there is no bean it is null, so initData
         * uses its default.
         */
        @JvmStatic
        fun start(
            context: Context, isEdit: Boolean, calendarEventBean: CalendarEventBean? = null,
            krTb: KRTb? = null
        ) {
            val calendarEventTb = CalendarEventTb()
            if (calendarEventBean != null) {
                calendarEventTb.event_uuid = calendarEventBean.event_uuid ?: ""
                calendarEventTb.kr_uuid = calendarEventBean.kr_uuid
                calendarEventTb.title = calendarEventBean.title
                calendarEventTb.begin_time = calendarEventBean.begin_time
                calendarEventTb.end_time = calendarEventBean.end_time
                calendarEventTb.recurrence_rule = calendarEventBean.recurrence_rule
                calendarEventTb.r_rule = calendarEventBean.r_rule
                calendarEventTb.is_all_day = calendarEventBean.is_all_day
                calendarEventTb.begin_date = calendarEventBean.begin_date
                calendarEventTb.end_date = calendarEventBean.end_date
                calendarEventTb.remark = calendarEventBean.remark
                calendarEventTb.create_time = calendarEventBean.create_time
                calendarEventTb.update_time = calendarEventBean.update_time
            }
            context.startActivity(
                Intent(context, NewScheduleActivity::class.java).putExtra(
                    KEY_CALENDAR_EVENT_TB, calendarEventTb
                ).putExtra(
                    KEY_MAIN_COLOR, calendarEventBean?.kr_target_color
                ).putExtra(KEY_IS_EDIT, isEdit).putExtra(KEY_KR_TB, krTb)
            )
        }
    }

}
