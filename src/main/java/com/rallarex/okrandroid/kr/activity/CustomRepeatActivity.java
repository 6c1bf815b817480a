/*
 * Lets the user compose a custom repeat rule from an interval wheel (1 to 100) and a unit wheel
 * (day, week, month, year), shows a readable description as the choices change, and returns the
 * rule as the activity result. Picking a unit swaps a sub-view into containerLayout: a
 * seven-column weekday grid, a month calendar with a last-day toggle and an ordinal-plus-weekday
 * mode, or a six-column year grid. Listeners on the wheels, grids and calendar rebuild the rate
 * text in rateView and the description in describeView. Fields such as unit, interval,
 * weekSelection, yearSelection and multiSelectText carry the current choice between those
 * listeners. An incoming schedule string is parsed to restore that state, and the title's right
 * button turns it into a rule string through RecurrenceTextFormatter.
 */
package com.rallarex.okrandroid.kr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendarutils.CalendarRangeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.rallarex.okrandroid.basisframe.base.BaseActivity;
import com.rallarex.okrandroid.kr.adapter.CustomRepeatAdapter;
import com.rallarex.okrandroid.kr.bean.RepeatModel;
import com.rallarex.okrandroid.myview.HomeTitleLayout;
import com.contrarywind.view.WheelView;
import com.rallarex.okrmanagement.R;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util.LogUtils;

import org.jetbrains.annotations.NotNull;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import calendar.RecurrenceTextFormatter;

/**
 * Screen state lives in public fields shared by the listeners; each inflateLayout call resets the
 * adapters and selection texts.
 */
public class CustomRepeatActivity extends BaseActivity {
    public HomeTitleLayout titleLayout;

    public TextView describeView;
    public FrameLayout containerLayout;
    public TextView rateView;
    public WheelView numWheel;
    public WheelView unitWheel;
    public View wheelBottomLine;
    public View customLine;
    /**
     * Interval chosen on numWheel, kept as the wheel index plus one by numberListener;
     * restoreFromSchedule sets it from the parsed text.
     */
    public int interval = 1;
    /**
     * Current unit character; it selects the branch in numberListener and buildRule, and its
     * values come from unitNames, whose order matches the unit wheel's indexes 0 to 3.
     */
    public String unit = "天";
    /**
     * Names of the chosen year-grid and week-grid items as returned by the adapters'
     * getSelectedNames; both are cleared by inflateLayout whenever a sub-view is swapped in.
     */
    public String yearSelection = "";
    public String weekSelection = "";

    public String[] unitNames = {"天", "周", "月", "年"};
    /**
     * ordinalNames and ordinalValues are parallel, so one wheel index picks both the label and the
     * rule number; index 5, "最后一个", maps to -1.
     */
    public String[] ordinalNames = {"第一个", "第二个", "第三个", "第四个", "第五个", "最后一个"};
    /**
     * weekdayNames and weekdayCodes are parallel and both start at Sunday, so weekdayIndex 1 gives
     * "星期一" on screen and "MO" in the rule.
     */
    public String[] weekdayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public int[] ordinalValues = {1, 2, 3, 4, 5, -1};
    public String[] weekdayCodes = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    /**
     * Indexes into the parallel arrays above, set by the ordinal and weekday wheels or by
     * restoreFromSchedule.
     */
    public int ordinalIndex = 0;
    public int weekdayIndex = 0;
    public TextView lastDayView;
    public CalendarView calendarView;
    public TextView dateView;
    public ImageView dateSelectIcon;
    public TextView weekView;
    public ImageView weekSelectIcon;
    /**
     * Pixel offsets read from dimension resources in initParams and used by the week and year grid
     * item decorations.
     */
    public int sideOffset;
    public int secondRowOffset;
    public int itemSpacing;

    /**
     * Scratch builder for the rate text; every user clears it with setLength(0) before appending.
     */
    public StringBuilder displayBuilder;
    public Group monthGroup;
    public WheelView numberWheel;
    public WheelView weekWheel;
    public CustomRepeatAdapter weekAdapter;
    public CustomRepeatAdapter yearAdapter;
    public Group weekGroup;
    /**
     * Rendered month-day text from updateDescription; it is null after inflateLayout until the
     * calendar or the last-day toggle is used, and showDescription treats null like empty.
     */
    public String multiSelectText;
    /**
     * Optional callback; buildRule reports each rule it builds for a known unit through it.
     */
    public RuleListener ruleListener;
    /**
     * Scratch builder shared by buildMonthRule, updateDescription and restoreWeekSelection; each
     * creates it on first use and clears it before writing, so none relies on earlier content.
     */
    public StringBuilder ruleBuilder;

    @Override
    public int setContentViewId() {
        return R.layout.activity_custom_repeat_layout;
    }

    @Override
    public void initParams() {
        titleLayout = findViewById(R.id.title_custom_repeat);
        describeView = findViewById(R.id.tv_repeat_describe);
        containerLayout = findViewById(R.id.frame_repeat_container);
        rateView = findViewById(R.id.tv_rate);

        numWheel = findViewById(R.id.wheel_num);
        unitWheel = findViewById(R.id.wheel_unit);

        wheelBottomLine = findViewById(R.id.line_wheel_bottom);
        customLine = findViewById(R.id.line_custom_3);

        setStatuBar(true, R.color.colorWhite);

        sideOffset = getResources().getDimensionPixelOffset(R.dimen.dp5);
        secondRowOffset = getResources().getDimensionPixelOffset(R.dimen.dp16);
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.dp24);

        displayBuilder = new StringBuilder();
        titleLayout.goBackCallBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });
        titleLayout.onRightTextViewClickCallBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The rule is built from the current state at confirm time and returned under
                // "result_repeat_rule" with RESULT_OK; the back button finishes without a result.
                String rule = buildRule();
                Intent data = new Intent();
                data.putExtra("result_repeat_rule", rule);
                setResult(Activity.RESULT_OK, data);
                finish();
                return null;
            }
        });
        // A non-empty schedule text restores the wheels, the sub-view and the description;
        // otherwise the screen starts at the field defaults, every one day.
        String paramSchedule = getIntent().getStringExtra("param_schedule_string");
        if (!TextUtils.isEmpty(paramSchedule)) {
            restoreFromSchedule(paramSchedule);
        } else {
            showDescription("每1天", "");
        }

        // restoreFromSchedule runs before this, so it positions the wheels with setCurrentItem
        // before their adapters and listeners are attached here.
        setupNumberAndUnitWheels();
    }

    /**
     * Places the line under the wheels one item height below its top, reading the height from
     * numWheel when the posted call runs.
     */
    private void adjustBottomLineMargin(ViewGroup.MarginLayoutParams params) {
        float offset = numWheel.getItemHeight();
        params.topMargin = (int) offset;
        wheelBottomLine.setLayoutParams(params);
    }

    /**
     * Rebuilds the rate text after a new interval; for example, index 4 gives interval 5 and
     * "每5周". The detail part depends on the unit: for months it shows the ordinal and weekday when
     * weekday mode is visible, and the rendered calendar days otherwise.
     */
    public OnItemSelectedListener numberListener = (index) -> {
        interval = index + 1;
        switch (unit) {
            case "天":
                displayBuilder.setLength(0);
                displayBuilder.append("每").append(interval).append(unit);
                rateView.setText(displayBuilder.toString());
                showDescription(displayBuilder.toString(), "");
                break;
            case "周":
                displayBuilder.setLength(0);
                displayBuilder.append("每").append(interval).append(unit);
                rateView.setText(displayBuilder.toString());
                showDescription(displayBuilder.toString(), weekSelection);
                break;
            case "月":
                displayBuilder.setLength(0);
                // Months insert "个", so index 1 gives "每2个月".
                displayBuilder.append("每").append(interval).append("个").append(unit);
                rateView.setText(displayBuilder.toString());
                // weekGroup stays null until the month view has been inflated, so it is checked
                // before its visibility is read.
                showDescription(displayBuilder.toString(),
                        weekGroup != null && weekGroup.getVisibility() == View.VISIBLE
                                ? ordinalNames[ordinalIndex] + weekdayNames[weekdayIndex] : multiSelectText);
                break;
            case "年":
                displayBuilder.setLength(0);
                displayBuilder.append("每").append(interval).append(unit);
                rateView.setText(displayBuilder.toString());
                showDescription(displayBuilder.toString(), yearSelection);
                break;
            default:
                break;
        }
    };

    /**
     * Stores the new unit, rebuilds the rate with the current interval and swaps in the matching
     * sub-view. Days need no sub-view, so the container is emptied and the divider hidden. Because
     * the sub-view is re-inflated, earlier week, month or year choices are dropped and the
     * description shows only the rate.
     */
    private void onUnitSelected(int index) {
        switch (index) {
            case 0:
                unit = unitNames[index];
                if (displayBuilder != null) {
                    displayBuilder.setLength(0);
                    displayBuilder.append("每").append(interval).append(unit);
                    rateView.setText(displayBuilder.toString());
                    describeView.setText(displayBuilder.toString());
                }
                hideContainer();
                break;
            case 1:
                customLine.setVisibility(View.VISIBLE);
                unit = unitNames[index];
                if (displayBuilder != null) {
                    displayBuilder.setLength(0);
                    displayBuilder.append("每").append(interval).append(unit);
                    rateView.setText(displayBuilder.toString());
                    showDescription(displayBuilder.toString(), "");
                }
                showWeekView();
                break;
            case 2:
                customLine.setVisibility(View.VISIBLE);
                unit = unitNames[index];
                if (displayBuilder != null) {
                    displayBuilder.setLength(0);
                    displayBuilder.append("每").append(interval).append("个").append(unit);
                    rateView.setText(displayBuilder.toString());
                    showDescription(displayBuilder.toString(), "");
                }
                showMonthView();
                break;
            case 3:
                customLine.setVisibility(View.VISIBLE);
                unit = unitNames[index];
                if (displayBuilder != null) {
                    displayBuilder.setLength(0);
                    displayBuilder.append("每").append(interval).append(unit);
                    rateView.setText(displayBuilder.toString());
                    showDescription(displayBuilder.toString(), "");
                }
                showYearView();
                break;
            default:
                break;
        }
    }

    public OnItemSelectedListener unitListener = (index) -> onUnitSelected(index);

    /**
     * Empties the container and hides the divider line; used for the day unit, which has no detail
     * view, and when restoring a day schedule.
     */
    public final void hideContainer() {
        customLine.setVisibility(View.GONE);
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }
    }

    /**
     * Inflates the month view and binds its views, then styles the ordinal and weekday wheels. It
     * also positions the last-day label over the calendar and hooks clicks and multi-selection so
     * that changes refresh the description.
     */
    public final void showMonthView() {
        inflateLayout(R.layout.repeat_month_view);

        lastDayView = findViewById(R.id.month_tv_lastday);
        calendarView = findViewById(R.id.month_calendar_repeat);

        dateView = findViewById(R.id.tv_date);
        dateSelectIcon = findViewById(R.id.iv_select_date);
        weekView = findViewById(R.id.tv_week);
        weekSelectIcon = findViewById(R.id.iv_select_week);
        monthGroup = findViewById(R.id.group_month);
        numberWheel = findViewById(R.id.wheel_number);
        weekWheel = findViewById(R.id.wheel_week);
        weekGroup = findViewById(R.id.group_week);

        // Screen width split into seven columns; for example, 1080 pixels gives 154 per column,
        // and the last-day label starts three columns in.
        int heightPixels = getScreenInfo().widthPixels / 7;
        int dp45 = CalendarRangeUtils.dpToPx(CustomRepeatActivity.this, 45f);

        setupOrdinalAndWeekdayWheels();

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lastDayView.getLayoutParams();
        marginLayoutParams.setMarginStart(heightPixels * 3);

        int radius = Math.min(heightPixels, dp45);

        // Integer division, so the result is rounded down before the doubling.
        int ir = radius / 5 * 2;
        LogUtils.checkEmpty("mRadius_activity", ir + "");

        int tr = (dp45 - ir);

        // Worked example at density 3 on a 1080-pixel screen: dp45 is 135 and radius is min(154,
        // 135) = 135. Then ir = 135 / 5 * 2 = 54, tr = 81, and the top margin is 54*4 + 81*4 + 40
        // - 18 = 562 pixels. Because ir + tr equals dp45, the margin is four times dp45 plus half
        // of tr minus six dp.
        int topMargin = ir * 4 + tr * 4;
        topMargin = topMargin + tr / 2;

        topMargin = topMargin - CalendarRangeUtils.dpToPx(CustomRepeatActivity.this, 6f);
        LogUtils.checkEmpty("topMargin", topMargin + " i: " + tr);

        marginLayoutParams.topMargin = topMargin;
        lastDayView.setLayoutParams(marginLayoutParams);
        lastDayView.setOnClickListener(this::onLastDayClicked);
        dateView.setOnClickListener(this::onDateClicked);
        weekView.setOnClickListener(this::onWeekClicked);

        // A fixed year and month with days 1 and 31 are passed to the calendar. Only the day
        // numbers of selections are read later, and applyCalendarSelections builds restored days
        // with the same year and month.
        int year = 2020;
        int month = 8;
        int day = 1;
        calendarView.t(
                year, month, day,
                year, month, day + 30);
        // Each multi-select callback re-renders the month description.
        calendarView.setOnCalendarMultiSelectListener(new CalendarView.OnCalendarMultiSelectListener() {
            @Override
            public void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize) {
                updateDescription(calendarView);
            }

            @Override
            public void onCalendarMultiSelectOutOfRange(Calendar calendar) {

            }

            @Override
            public void onMultiSelectOutOfSize(Calendar calendar, int maxSize) {

            }
        });
    }

    /**
     * Toggles the last-day choice and colors the label to match; buildMonthRule and
     * updateDescription read the selected state to add -1 or "最后一天".
     */
    private void onLastDayClicked(View view) {
        lastDayView.setSelected(!lastDayView.isSelected());
        if (lastDayView.isSelected()) {
            lastDayView.setTextColor(ContextCompat.getColor(CustomRepeatActivity.this, R.color.warning));
        } else {
            lastDayView.setTextColor(ContextCompat.getColor(CustomRepeatActivity.this, R.color.text_1));
        }

        updateDescription(calendarView);
    }

    /**
     * Switches the month view to day-of-month mode; buildMonthRule takes its calendar branch
     * because weekGroup is now hidden.
     */
    private void onDateClicked(View view) {
        weekSelectIcon.setVisibility(View.GONE);
        dateSelectIcon.setVisibility(View.VISIBLE);

        monthGroup.setVisibility(View.VISIBLE);
        weekGroup.setVisibility(View.GONE);

        displayBuilder.setLength(0);
        displayBuilder.append("每").append(interval).append(unit);
        rateView.setText(displayBuilder.toString());

        updateDescription(calendarView);
    }

    /**
     * Switches to ordinal-plus-weekday mode and shows the current wheel positions, for example
     * "每1月的第一个星期日".
     */
    private void onWeekClicked(View view) {
        weekSelectIcon.setVisibility(View.VISIBLE);
        dateSelectIcon.setVisibility(View.GONE);

        monthGroup.setVisibility(View.GONE);
        weekGroup.setVisibility(View.VISIBLE);

        displayBuilder.setLength(0);
        displayBuilder.append("每").append(interval).append(unit);
        rateView.setText(displayBuilder.toString());

        describeView.setText(displayBuilder.toString()
                + "的" + ordinalNames[ordinalIndex] + weekdayNames[weekdayIndex]);
    }

    /**
     * Inflates the weekday grid with seven columns and spacing on every side of each cell, then
     * loads the adapter and toggles items on click.
     */
    public final void showWeekView() {
        inflateLayout(R.layout.repeat_week_view);

        RecyclerView weekRecycler = findViewById(R.id.week_recycler);
        weekRecycler.setLayoutManager(new GridLayoutManager(CustomRepeatActivity.this, 7));
        weekRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(sideOffset, itemSpacing, sideOffset, itemSpacing);
            }
        });

        // inflateLayout has just cleared weekAdapter, so each call builds a new adapter for the
        // newly inflated RecyclerView and earlier weekday choices are not carried over.
        if (weekAdapter == null) {
            weekAdapter = new CustomRepeatAdapter();
            weekRecycler.setAdapter(weekAdapter);
        } else {
            weekAdapter.notifyDataSetChanged();
        }

        weekAdapter.loadRepeatOptions(1);
        weekAdapter.setOnItemClickListener((adapter, view, position) -> onWeekItemClick(adapter, view, position));
    }

    /**
     * Inflates the year grid with six columns, so positions 0 to 5 form the first row and 6 to 11
     * the second.
     */
    public final void showYearView() {
        inflateLayout(R.layout.repeat_year_view);

        RecyclerView yearRecycler = findViewById(R.id.year_recycler);
        yearRecycler.setLayoutManager(new GridLayoutManager(CustomRepeatActivity.this, 6));
        yearRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // position / 6 is the row; for example, position 7 gives row 1. The first row gets
                // top spacing only, the second gets secondRowOffset on top and spacing below, and
                // later rows keep the zero offsets from the base class.
                int position = parent.getChildLayoutPosition(view);
                int column = position / 6;
                if (column == 0) {
                    if (position % 6 > 0 && position % 6 < 5) {
                        outRect.set(sideOffset, itemSpacing, sideOffset, 0);
                    }
                    outRect.set(sideOffset, itemSpacing, sideOffset, 0);
                } else if (column == 1) {
                    if (position % 6 > 0 && position % 6 < 5) {
                        outRect.set(sideOffset, secondRowOffset, sideOffset, itemSpacing);
                    }
                    outRect.set(sideOffset, secondRowOffset, sideOffset, itemSpacing);
                }
            }
        });

        // As with the week grid, inflateLayout has just cleared the adapter, so a new one is
        // created here.
        if (yearAdapter == null) {
            yearAdapter = new CustomRepeatAdapter();
            yearRecycler.setAdapter(yearAdapter);
        }

        yearAdapter.loadRepeatOptions(2);
        yearAdapter.setOnItemClickListener(this::onYearItemClick);
    }

    /**
     * Builds the monthly rule from the month view. In weekday mode it joins the ordinal value and
     * the weekday code, passed with true; for example, ordinal index 5 with weekday index 5 gives
     * "-1FR". Otherwise it comma-joins the selected day numbers, appends -1 for the last day (as
     * in "3,15,-1"), and passes false. With nothing chosen the day list is empty, and the method
     * returns empty when the month view was never inflated.
     */
    @NotNull
    public final String buildMonthRule(String resultInterval) {
        if (calendarView == null) return "";

        if (ruleBuilder == null) {
            ruleBuilder = new StringBuilder();
        } else {
            ruleBuilder.setLength(0);
        }

        if (weekGroup.getVisibility() == View.VISIBLE) {
            ruleBuilder.setLength(0);
            ruleBuilder.append(ordinalValues[ordinalIndex]);
            ruleBuilder.append(weekdayCodes[weekdayIndex]);

            return RecurrenceTextFormatter.monthlyRule(resultInterval, ruleBuilder.toString(), true);
        }

        // Day order follows the list returned by getMultiSelectCalendars.
        List<Calendar> monthSelects = calendarView.getMultiSelectCalendars();
        if (monthSelects.size() > 0) {
            ruleBuilder.setLength(0);
            for (int i = 0; i < monthSelects.size(); i++) {
                Calendar calendar = monthSelects.get(i);
                if (ruleBuilder.length() == 0) {
                    ruleBuilder.append(calendar.getDay());
                } else {
                    ruleBuilder.append(",").append(calendar.getDay());
                }
            }

            if (lastDayView.isSelected()) {
                ruleBuilder.append(",").append("-1");
            }
        } else {
            if (lastDayView.isSelected()) {
                ruleBuilder.append("-1");
            }
        }

        return RecurrenceTextFormatter.monthlyRule(resultInterval, ruleBuilder.toString(), false);
    }

    /**
     * Styles both top wheels alike, fills numWheel with 1 to 100 and unitWheel with unitNames, and
     * attaches the listeners last.
     */
    public final void setupNumberAndUnitWheels() {
        int defaultColor = ContextCompat.getColor(this, R.color.color_text_gray);
        int selectedColor = ContextCompat.getColor(this, R.color.text_1);
        int kuleWidth = 1;

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wheelBottomLine.getLayoutParams();

        numWheel.setTextSize(20f);
        numWheel.setCyclic(false);
        numWheel.setItemsVisibleCount(3);
        numWheel.setLineSpacingMultiplier(2f);
        numWheel.setDividerWidth(kuleWidth);
        numWheel.setDividerColor(ContextCompat.getColor(this, R.color.color_dividing_line));
        numWheel.setTextColorOut(defaultColor);
        numWheel.setTextColorCenter(selectedColor);

        // 处理坐标轴对齐问题
        numWheel.post(() -> adjustBottomLineMargin(marginLayoutParams));

        unitWheel.setTextSize(20f);
        unitWheel.setCyclic(false);
        unitWheel.setItemsVisibleCount(3);
        unitWheel.setLineSpacingMultiplier(2f);
        unitWheel.setDividerWidth(kuleWidth);
        unitWheel.setDividerColor(ContextCompat.getColor(this, R.color.color_dividing_line));
        unitWheel.setTextColorOut(defaultColor);
        unitWheel.setTextColorCenter(selectedColor);

        // Index i on this adapter shows i + 1, which is why numberListener and buildRule add one
        // to the index.
        numWheel.setAdapter(new NumericWheelAdapter(1, 100));
        unitWheel.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList(unitNames)));

        numWheel.setOnItemSelectedListener(numberListener);
        unitWheel.setOnItemSelectedListener(unitListener);
    }

    /**
     * Styles the month view's ordinal and weekday wheels with five visible items. Their item lists
     * come from ordinalNames and weekdayNames, so a wheel index points straight into the parallel
     * value arrays.
     */
    public final void setupOrdinalAndWeekdayWheels() {
        int defaultColor = ContextCompat.getColor(this, R.color.color_text_gray);
        int selectedColor = ContextCompat.getColor(this, R.color.text_1);
        int kuleWidth = 1;

        numberWheel.setTextSize(20f);
        numberWheel.setCyclic(false);
        numberWheel.setItemsVisibleCount(5);
        numberWheel.setLineSpacingMultiplier(2.5f);
        numberWheel.setDividerWidth(kuleWidth);
        numberWheel.setDividerColor(ContextCompat.getColor(this, R.color.color_EA));
        numberWheel.setTextColorOut(defaultColor);
        numberWheel.setTextColorCenter(selectedColor);

        numberWheel.post(() -> noOp());

        weekWheel.setTextSize(20f);
        weekWheel.setCyclic(false);
        weekWheel.setItemsVisibleCount(5);
        weekWheel.setLineSpacingMultiplier(2.5f);
        weekWheel.setDividerWidth(kuleWidth);
        weekWheel.setDividerColor(ContextCompat.getColor(this, R.color.color_EA));
        weekWheel.setTextColorOut(defaultColor);
        weekWheel.setTextColorCenter(selectedColor);

        numberWheel.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList(ordinalNames)));
        weekWheel.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList(weekdayNames)));

        numberWheel.setOnItemSelectedListener(ordinalListener);
        weekWheel.setOnItemSelectedListener(weekdayListener);
    }

    public static void noOp() {
    }

    /**
     * Records the ordinal choice and rewrites the rate and the weekday-mode description, for
     * example "每1月的最后一个星期日".
     */
    public OnItemSelectedListener ordinalListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            ordinalIndex = index;

            displayBuilder.setLength(0);
            displayBuilder.append("每").append(interval).append(unit);
            rateView.setText(displayBuilder.toString());

            describeView.setText(displayBuilder.toString()
                    + "的" + ordinalNames[ordinalIndex] + weekdayNames[weekdayIndex]);
        }
    };
    public OnItemSelectedListener weekdayListener = (index) -> onWeekdaySelected(index);

    /**
     * Toggles the tapped weekday item, refreshes only that cell, and rebuilds the description from
     * the current rate text and the adapter's selected names. The names are also kept in
     * weekSelection for later interval changes.
     */
    private void onWeekItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CustomRepeatAdapter) {
            String unitStr = rateView.getText().toString();
            Object item = adapter.getData().get(position);
            if (item instanceof RepeatModel) {
                RepeatModel repeatModel = (RepeatModel) item;
                repeatModel.setSelected(!repeatModel.isSelected());
                adapter.notifyItemChanged(position);
                String repeatDays = ((CustomRepeatAdapter) adapter).getSelectedNames();

                weekSelection = repeatDays;
                showDescription(unitStr, repeatDays);
            }
        }
    }

    /**
     * Same toggle flow as the weekday grid, keeping the chosen items' names in yearSelection.
     */
    private void onYearItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CustomRepeatAdapter) {
            String unitStr = rateView.getText().toString();
            Object item = adapter.getData().get(position);
            if (item instanceof RepeatModel) {
                RepeatModel repeatModel = (RepeatModel) item;
                repeatModel.setSelected(!repeatModel.isSelected());
                adapter.notifyItemChanged(position);
                String repeatMonths = ((CustomRepeatAdapter) adapter).getSelectedNames();

                yearSelection = repeatMonths;
                showDescription(unitStr, repeatMonths);
            }
        }
    }

    /**
     * Renders the month selection for display, e.g. "3日，15日和最后一天". When only the last day is
     * chosen the text is "最后一天". With nothing chosen it is empty, and the description shows just
     * the rate. multiSelectText always holds the rendered text.
     */
    public final void updateDescription(CalendarView calendarView) {
        // The rate part is read back from rateView, so the description matches the rate already
        // shown.
        String unitStr = rateView.getText().toString();

        if (ruleBuilder == null) {
            ruleBuilder = new StringBuilder();
        }
        ruleBuilder.setLength(0);

        List<Calendar> calendars = calendarView.getMultiSelectCalendars();
        if (calendars.size() > 0) {
            for (int i = 0; i < calendars.size(); i++) {
                Calendar calendar = calendars.get(i);
                if (ruleBuilder.length() == 0) {
                    ruleBuilder.append(calendar.getDay()).append("日");
                } else {
                    ruleBuilder.append("，").append(calendar.getDay()).append("日");
                }
            }

            if (lastDayView.isSelected()) {
                ruleBuilder.append("和最后一天");
            }

            multiSelectText = ruleBuilder.toString();

            showDescription(unitStr, multiSelectText);
        } else {
            if (lastDayView.isSelected()) {
                ruleBuilder.append("最后一天");
            }

            multiSelectText = ruleBuilder.toString();
            showDescription(unitStr, multiSelectText);
        }
    }

    /**
     * Formats the rate and the detail with the repeat_describe string resource; an empty or null
     * detail leaves just the rate.
     */
    public final void showDescription(String unitStr, String daysRepeat) {
        if (!TextUtils.isEmpty(daysRepeat)) {
            describeView.setText(getString(R.string.repeat_describe, unitStr, daysRepeat));
        } else {
            describeView.setText(unitStr);
        }
    }

    /**
     * Same flow as ordinalListener, but records the weekday index.
     */
    private void onWeekdaySelected(int index) {
        weekdayIndex = index;

        displayBuilder.setLength(0);
        displayBuilder.append("每").append(interval).append(unit);
        rateView.setText(displayBuilder.toString());

        describeView.setText(displayBuilder.toString()
                + "的" + ordinalNames[ordinalIndex] + weekdayNames[weekdayIndex]);
    }

    /**
     * Replaces the container's child with a new layout. It then resets the adapters and selection
     * texts so nothing from the previous sub-view feeds the next description or rule.
     */
    public final void inflateLayout(@LayoutRes int layoutResId) {
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }
        // Inflating with a null root drops the layout's own size attributes, so MATCH_PARENT
        // params are set by hand before adding.
        View child = getLayoutInflater().inflate(layoutResId, null);
        child.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (containerLayout != null) {
            containerLayout.addView(child);
        }

        // Callers such as restoreFromSchedule must read adapters and apply selections after this
        // call, since everything here is reset.
        if (weekAdapter != null) {
            weekAdapter = null;
        }

        if (yearAdapter != null) {
            yearAdapter = null;
        }
        weekSelection = "";
        yearSelection = "";
        multiSelectText = null;
    }

    /**
     * Parses texts such as "每3天", "每2周的星期一,星期三" or "每2个月的最后一个星期五" back into wheel positions, the
     * matching sub-view and its selections. Each branch reads the interval between "每" and the
     * unit character, or "个" for months. A non-numeric interval makes parseInt throw.
     */
    public final void restoreFromSchedule(String days) {
        String valueStr;
        String[] chooseDates = null;

        // Example: in "每2周的星期一,星期三", "的" is at index 3, so the unit is "周" at index 2. The text
        // after index 3 splits on ASCII commas into "星期一" and "星期三". Without "的", indexOf gives -1
        // and the else branch reads the last character as the unit.
        int splitIndex = days.indexOf("的");
        int valueEndIndex = splitIndex - 1;
        if (valueEndIndex >= 0) {
            valueStr = String.valueOf(days.charAt(valueEndIndex));
            // 截取 此unit 后面的字符串
            chooseDates = days.substring(valueEndIndex + 2).split(",");
        } else {
            valueEndIndex = days.length() - 1;
            valueStr = String.valueOf(days.charAt(valueEndIndex));
        }

        // An unrecognized unit character is still stored in unit, but no branch runs, so buildRule
        // later returns an empty rule.
        unit = valueStr;
        switch (valueStr) {
            case "天":
                unitWheel.setCurrentItem(0);

                String intervalStr = days.substring(days.indexOf("每") + 1, days.indexOf("天"));
                interval = Integer.parseInt(intervalStr);
                numWheel.setCurrentItem(interval - 1);

                hideContainer();

                String dayUnit = days.substring(0, days.indexOf("天") + 1);
                rateView.setText(dayUnit);
                showDescription(dayUnit, "");
                break;
            case "周":
                unitWheel.setCurrentItem(1);

                String weekIntervalStr = days.substring(days.indexOf("每") + 1, days.indexOf("周"));
                int weekInterval = Integer.parseInt(weekIntervalStr);
                interval = weekInterval;
                numWheel.setCurrentItem(weekInterval - 1);
                // showWeekView clears weekSelection through inflateLayout, so the restored names
                // are applied after it.
                showWeekView();

                if (chooseDates != null && weekAdapter != null) {
                    weekAdapter.selectRepeatsByName(chooseDates);
                    weekSelection = weekAdapter.getSelectedNames();

                    String weekUnit = days.substring(0, days.indexOf("周") + 1);
                    rateView.setText(weekUnit);
                    showDescription(weekUnit, weekSelection);
                }
                break;
            case "月": {
                unitWheel.setCurrentItem(2);

                String monthIntervalStr = days.substring(days.indexOf("每") + 1, days.indexOf("个"));
                int monthInterval = Integer.parseInt(monthIntervalStr);
                interval = monthInterval;
                numWheel.setCurrentItem(monthInterval - 1);

                // The rate is set before the month view is built because restoreWeekSelection and
                // updateDescription read it back from rateView.
                String monthUnit = days.substring(0, days.indexOf("月") + 1);
                rateView.setText(monthUnit);
                showMonthView();

                if (chooseDates != null && chooseDates.length > 0) {
                    // A first entry containing "星期" means ordinal-plus-weekday mode. Both scans
                    // take the first array entry contained in the text; for example, "最后一个星期五"
                    // gives ordinal index 5 and weekday index 5.
                    if (chooseDates[0].contains("星期")) {
                        // 周数 + 星期数
                        String orderAndDate = chooseDates[0];
                        for (int i = 0; i < ordinalNames.length; i++) {
                            if (orderAndDate.contains(ordinalNames[i])) {
                                ordinalIndex = i;
                                break;
                            }
                        }

                        for (int i = 0; i < weekdayNames.length; i++) {
                            if (orderAndDate.contains(weekdayNames[i])) {
                                weekdayIndex = i;
                                break;
                            }
                        }

                        restoreWeekSelection();
                    } else {
                        applyCalendarSelections(chooseDates);
                        updateDescription(calendarView);
                    }
                }
                break;
            }
            case "年":
                unitWheel.setCurrentItem(3);

                String yearIntervalStr = days.substring(days.indexOf("每") + 1, days.indexOf("年"));
                // A text with no number before "年", such as "每年", returns here with the unit wheel
                // moved but no year view shown.
                if (TextUtils.isEmpty(yearIntervalStr)) return;
                int yearInterval = Integer.parseInt(yearIntervalStr);
                interval = yearInterval;
                numWheel.setCurrentItem(yearInterval - 1);
                showYearView();

                if (chooseDates != null && yearAdapter != null) {
                    yearAdapter.selectRepeatsByName(chooseDates);
                    yearSelection = yearAdapter.getSelectedNames();

                    String yearUnit = days.substring(0, days.indexOf("年") + 1);
                    rateView.setText(yearUnit);
                    showDescription(yearUnit, yearSelection);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the restored ordinal and weekday in the description and moves both wheels to them. It
     * then switches the month view into weekday mode, which buildMonthRule follows.
     */
    public final void restoreWeekSelection() {
        String unitString = rateView.getText().toString();
        if (ruleBuilder == null) {
            ruleBuilder = new StringBuilder();
        }

        ruleBuilder.setLength(0);
        ruleBuilder.append(ordinalNames[ordinalIndex]);
        ruleBuilder.append(weekdayNames[weekdayIndex]);

        showDescription(unitString, ruleBuilder.toString());

        numberWheel.setCurrentItem(ordinalIndex);
        weekWheel.setCurrentItem(weekdayIndex);

        weekSelectIcon.setVisibility(View.VISIBLE);
        dateSelectIcon.setVisibility(View.GONE);

        monthGroup.setVisibility(View.GONE);
        weekGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Applies restored month entries: "15日" selects day 15 on the calendar and "最后一天" turns the
     * last-day toggle on. Other entries are ignored, and a non-numeric prefix before "日" makes
     * parseInt throw.
     */
    public final void applyCalendarSelections(@NotNull String[] chooseDates) {
        if (chooseDates.length > 0) {
            for (String day : chooseDates) {
                if (day.contains("日")) {
                    String dateStr = day.substring(0, day.indexOf("日"));
                    Calendar calendar = new Calendar();
                    // Same fixed year and month that showMonthView passes to the calendar.
                    calendar.setYear(2020);
                    calendar.setMonth(8);
                    calendar.setDay(Integer.parseInt(dateStr));
                    if (calendarView != null) {
                        calendarView.n(calendar);
                    }
                } else if (day.contains("最后一天")) {
                    lastDayView.setSelected(true);
                    lastDayView.setTextColor(
                            ContextCompat.getColor(CustomRepeatActivity.this,
                                    R.color.text_color_warm));
                }
            }
        }
    }

    /**
     * Builds the rule for the current unit from the wheel position rather than the interval field;
     * for example, index 1 gives "2". Week and year rules need their adapter and return empty when
     * it is missing. Each built rule is logged and passed to ruleListener when one is set.
     */
    public final String buildRule() {
        String rule = "";
        String intervalValue = String.valueOf(numWheel.getCurrentItem() + 1);
        switch (unit) {
            case "天":
                rule = RecurrenceTextFormatter.dailyRule(intervalValue);
                LogUtils.checkEmpty("RULE_byDayStringRRule", rule);
                if (ruleListener != null) {
                    ruleListener.onRuleBuilt(rule);
                }
                break;
            case "周":
                if (weekAdapter == null) return rule;
                String selectedRuleDescs = weekAdapter.getSelectedRuleDescs();
                rule = RecurrenceTextFormatter.weeklyRule(intervalValue, selectedRuleDescs);

                LogUtils.checkEmpty("RULE_byWeekStringRRule", rule);
                if (ruleListener != null) {
                    ruleListener.onRuleBuilt(rule);
                }
                break;
            case "月":
                rule = buildMonthRule(intervalValue);
                LogUtils.checkEmpty("RULE_byMonthStringRRule", rule);
                if (ruleListener != null) {
                    ruleListener.onRuleBuilt(rule);
                }
                break;
            case "年":
                if (yearAdapter == null) return rule;
                selectedRuleDescs = yearAdapter.getSelectedRuleDescs();
                rule = RecurrenceTextFormatter.yearlyRule(intervalValue, selectedRuleDescs);

                LogUtils.checkEmpty("RULE_byYearStringRRule", rule);
                if (ruleListener != null) {
                    ruleListener.onRuleBuilt(rule);
                }
                break;
            default:
                break;
        }

        return rule;
    }


    /**
     * Receives each rule string that buildRule produces for a known unit.
     */
    public interface RuleListener {
        void onRuleBuilt(String rule);
    }
}
