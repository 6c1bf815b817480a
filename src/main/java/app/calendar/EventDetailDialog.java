/*
 * Bottom-anchored dialog that shows one calendar event's details and lets the user open its link,
 * edit the event or delete it. The constructor inflates and wires the views once. The first show()
 * then runs onCreate, which stretches the window to screen width and fills screenSize. bindEvent
 * calls show() before it reads screenSize, hides every optional section, and reveals only those
 * the EventModel has data for. Reminder text comes from showAlarms, which joins one formatNotice
 * phrase per comma-separated alarm value; showAlarms and the click handlers all read the event
 * field that bindEvent stores.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.rallarex.okrandroid.kr.dialog.DeleteDialog;
import com.rallarex.okrandroid.main.bean.EventModel;
import com.rallarex.okrandroid.main.myview.CircleView;
import com.rallarex.okrmanagement.R;

import app.util.DateUtils;
import app.util.IntentHelper;
import app.util.LogUtils;

import calendar.CalendarManager;
import calendar.RecurrenceTextFormatter;

public class EventDetailDialog extends Dialog {
    public Context context;
    /**
     * Host activity used to start the browser chooser, resolve intents, read string resources and
     * host the delete confirmation.
     */
    public Activity activity;
    /**
     * Filled by setupWindow through Display.getSize, so it stays (0,0) until the dialog has been
     * shown once; bindEvent relies on show() running first.
     */
    public Point screenSize;

    public ImageView closeImage;//关闭图标
    public CircleView calendarColor;//日历颜色
    public View calendarNameLine;//日历名称底部分隔线
    public TextView titleText, timeText, calendarNameText,
            noticeText, ruleText, ruleEndText, locationText, linkText, notesText;// 显示数据
    public TextView editText, deleteText;//删除和编辑事件
    public ConstraintLayout contentLayout;//Dialog的身布局
    public Group noticeGroup, ruleGroup, ruleEndGroup,
            locationGroup, linkGroup, notesGroup;//各group
    public ImageView locationMap;
    //Json解析
    public Gson gson;

    //数据
    public StringBuilder builder;
    /**
     * The most recently bound event, or null when bindEvent received null. editEvent, deleteEvent
     * and showAlarms read it, so it must be set before those run.
     */
    public EventModel event;

    public EventDetailDialog(@NonNull Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        screenSize = new Point();
        initViews();
    }

    /**
     * Same as the two-argument constructor, with the activity also serving as the dialog's
     * context.
     */
    public EventDetailDialog(Activity activity) {
        super(activity);
        this.context = activity;
        this.activity = activity;
        screenSize = new Point();
        initViews();
    }

    /**
     * Runs from the constructor, so every view reference and click listener exists before onCreate
     * or bindEvent. Calling it again would inflate a new layout and replace all references.
     */
    public final void initViews() {
        gson = new Gson();
        View contentView = View.inflate(getContext(), R.layout.dialog_system_calendar_event_detail, null);
        setContentView(contentView);
        contentLayout = contentView.findViewById(R.id.groupAll);
        calendarNameLine = contentView.findViewById(R.id.eventdetail_view_calendarname_bottomline);
        calendarColor = contentView.findViewById(R.id.eventdetail_circle_calendarcolor);
        titleText = contentView.findViewById(R.id.eventdetail_txt_title);
        timeText = contentView.findViewById(R.id.eventdetail_txt_time);
        calendarNameText = contentView.findViewById(R.id.eventdetail_txt_calendarname);
        noticeText = contentView.findViewById(R.id.eventdetail_txt_notice);
        ruleText = contentView.findViewById(R.id.eventdetail_txt_rule);
        ruleEndText = contentView.findViewById(R.id.eventdetail_txt_ruleendtime);
        locationText = contentView.findViewById(R.id.eventdetail_txt_location);
        locationMap = contentView.findViewById(R.id.eventdetail_img_location_map);
        linkText = contentView.findViewById(R.id.eventdetail_txt_link);
        notesText = contentView.findViewById(R.id.eventdetail_txt_notes);
        noticeGroup = contentView.findViewById(R.id.eventdetail_group_notice);
        ruleGroup = contentView.findViewById(R.id.eventdetail_group_rule);
        ruleEndGroup = contentView.findViewById(R.id.eventdetail_group_ruleendtime);
        locationGroup = contentView.findViewById(R.id.eventdetail_group_location);
        linkGroup = contentView.findViewById(R.id.eventdetail_group_link);
        notesGroup = contentView.findViewById(R.id.eventdetail_group_notes);
        editText = contentView.findViewById(R.id.eventdetail_txt_editevent);
        deleteText = contentView.findViewById(R.id.eventdetail_txt_deleteevent);
        closeImage = contentView.findViewById(R.id.eventdetail_img_close);

        linkText.setOnClickListener(view -> openLink(view));
        editText.setOnClickListener(view -> editEvent(view));
        deleteText.setOnClickListener(view -> deleteEvent(view));
        closeImage.setOnClickListener(view -> closeDialog(view));
        locationMap.setOnClickListener(this::showMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup happens here rather than in the constructor because onCreate runs on the
        // first show(), and screenSize is filled at that point.
        setupWindow();
    }

    /**
     * 设置Window
     */
    public final void setupWindow() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            display.getSize(screenSize);
            // Only the width is forced to the full screen; the height stays as the layout sizes it
            // and is later capped in bindEvent.
            layoutParams.width = screenSize.x;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 显示Dialog
     */
    @SuppressLint("SetTextI18n")
    public void bindEvent(EventModel event) {
        // show() comes first so onCreate has filled screenSize before it is used at the max-height
        // line. With a null event the dialog still appears, showing whatever content was bound
        // last.
        show();
        this.event = event;
        if (event == null) return;
        if (!TextUtils.isEmpty(event.getScheduleColor())) {
            calendarColor.setCircleBg(Color.parseColor(this.event.getScheduleColor()));
        }
        titleText.setText(this.event.getTitle());
        // Start and end dates are epoch-millisecond strings; Long.parseLong throws if either is
        // null or not numeric. This date-and-time text is replaced by date-only text for all-day
        // events.
        timeText.setText("开始时间：" + DateUtils.getInstance().isoToLocalDateTime(DateUtils.getInstance().millisToIso(Long.parseLong(this.event.getStartDate()))) +
                "\n结束时间：" + DateUtils.getInstance().isoToLocalDateTime(DateUtils.getInstance().millisToIso( Long.parseLong(this.event.getEndDate()))));
        if (event.getAllDay()==1) {
            timeText.setText("开始时间：" + DateUtils.getInstance().formatMillis(Long.parseLong(this.event.getStartDate()),"yyyy-MM-dd") +
                    "\n结束时间：" + DateUtils.getInstance().formatMillis(Long.parseLong(this.event.getEndDate()),"yyyy-MM-dd"));
        }
        // Every optional section and both action buttons are reset to GONE before being shown
        // again, so a reused dialog never keeps sections left from a previous event.
        hideAllGroups();
        // Caps the content 200 pixels short of the screen height taken in setupWindow.
        contentLayout.setMaxHeight(screenSize.y - 200);
        if (!TextUtils.isEmpty(event.getScheduleColor())) {
            calendarColor.setCircleBg(Color.parseColor(event.getScheduleColor()));
        }
        if ("Birthday calendar".equals(event.getCalendarName())) {
            // Appends the birthday suffix only when the title does not already contain the
            // birthday word. The passed-in model itself is modified, so binding the same object
            // again does not append it twice.
            if(event.getTitle().lastIndexOf("生日")==-1){
                event.setTitle(event.getTitle()+"的生日");
                titleText.setText(event.getTitle());
            }
        }
        calendarNameText.setText(event.getCalendarName());
        //是否可编辑或可删除
        if (event.getPermissions()==1 && TextUtils.isEmpty(event.getRecurrenceRule())) {
            //重复不能修改
            editText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
        }
        //存在提醒通知
        if (event.getAlarms() != null && !event.getAlarms().equals("")) {
            noticeGroup.setVisibility(View.VISIBLE);
            // The start time is passed so all-day reminders can be placed relative to the event's
            // day.
            showAlarms(Long.parseLong(event.getStartDate()));
        }
        //存在重复
        if (event.getRecurrenceRule() != null && !event.getRecurrenceRule().equals("")) {
            ruleGroup.setVisibility(View.VISIBLE);
            ruleEndGroup.setVisibility(View.VISIBLE);
            ruleText.setText(RecurrenceTextFormatter.describeRule(event.getRecurrenceRule()));
            // Default text for a rule without an end; it is replaced below when an end date
            // exists, with a date-only form for all-day events.
            ruleEndText.setText("永不结束重复");
            //重复的结束时间
            if (event.getRecurrenceEndDate() != null && !event.getRecurrenceEndDate().equals("")) {
                ruleEndText.setText("在" + DateUtils.getInstance().isoToLocalDateTime(event.getRecurrenceEndDate()));
                if (event.getAllDay()==1) {
                    ruleEndText.setText("在" + DateUtils.getInstance().isoToDateString(event.getRecurrenceEndDate()));
                }
            }

        }
        //存在定位
        if (!TextUtils.isEmpty(event.getLocation())) {
            locationGroup.setVisibility(View.VISIBLE);
            locationText.setText(event.getLocation());
            TextUtils.isEmpty(event.getStructuredLocation());
        }
        //存在链接
        if (!TextUtils.isEmpty(event.getLinkUrl())) {
            linkGroup.setVisibility(View.VISIBLE);
            linkText.setText(event.getLinkUrl());
        }
        //存在备注
        if (!TextUtils.isEmpty(event.getNotes())) {
            notesGroup.setVisibility(View.VISIBLE);
            notesText.setText(event.getNotes());
        }
        // The divider under the calendar name appears only when at least one detail section below
        // it is visible.
        if (noticeGroup.getVisibility() == View.VISIBLE
                || ruleGroup.getVisibility() == View.VISIBLE
                || ruleEndGroup.getVisibility() == View.VISIBLE
                || locationGroup.getVisibility() == View.VISIBLE
                || linkGroup.getVisibility() == View.VISIBLE
                || notesGroup.getVisibility() == View.VISIBLE) {
            calendarNameLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提醒
     */
    public final void showAlarms(long startDate) {
        StringBuilder builder = new StringBuilder();
        String alarms = event.getAlarms();
        int isAllDay = event.getAllDay();
        // Phrases are joined with a Chinese comma, except the last pair, which uses the word for
        // "and". For example, three values give "A，B和C", and the reminder suffix is then appended.
        // An empty piece from the split becomes the no-reminder phrase.
        String[] alarmsArray = alarms.split(",");
        for (int i = 0; i < alarmsArray.length; i++) {
            builder.append(formatNotice(alarmsArray[i], startDate, isAllDay==1));
            if (i < alarmsArray.length - 1) {
                if (i < alarmsArray.length - 2) {
                    builder.append("，");
                } else {
                    builder.append("和");
                }
            }
        }
        String notices = "";
        // Only non-empty text gets the reminder suffix; otherwise the label is set to an empty
        // string.
        if (builder.length() > 0) {
            builder.append("提醒");
            notices = builder.toString();
        }
        noticeText.setText(notices);
    }

    /**
     * 提醒格式化
     */
    public final String formatNotice(String strNoticeName, long startDate, boolean isAllDay) {
        if (builder == null) builder = new StringBuilder();
        if (builder.length() > 0) builder.setLength(0);
        String result = "在日程时间";
        if (!TextUtils.isEmpty(strNoticeName)) {
            LogUtils.e("noticeName", strNoticeName);
            int noticeTime = Integer.parseInt(strNoticeName);
            if (isAllDay) {
                if (noticeTime == 0) {
                    builder.append("在日程时间");
                } else {
                    // The offset is measured from the start truncated by truncateToDayMillis, not
                    // from the raw start. For example, 900 minutes gives timeOffset = noHourMillis
                    // − 54,000,000 ms.
                    long noHourMillis = DateUtils.getInstance().truncateToDayMillis(startDate);
                    long timeOffset = noHourMillis - (noticeTime * 60L * 1000);
                    LogUtils.e("noHourMillis", noHourMillis + " timeOffset:" + timeOffset);
                    int daysCount = DateUtils.getInstance().daysBetween(noHourMillis,timeOffset);
                    String hour = DateUtils.getInstance().formatEpochMillis(timeOffset, "H");
                    String timeHint;
                    //处理24进制
                    if (Integer.parseInt(hour) >= 12) {
                        timeHint = "下午";
                    } else {
                        timeHint = "上午";
                    }
                    // Zero days gives the same-day phrase, a negative count gives the days-before
                    // phrase with its absolute value, and a positive count gives the days-after
                    // phrase.
                    if (daysCount == 0) {
                        builder.append("当天").append("(").append(timeHint).append(hour).append("点)");
                    } else if (daysCount < 0) {
                        int absDays = Math.abs(daysCount);
                        builder.append(absDays).append("天前").append("(").append(timeHint).append(hour).append("点)");
                    } else {
                        builder.append(daysCount).append("天后").append("(").append(timeHint).append(hour).append("点)");
                    }
                    LogUtils.e("daysCount", daysCount + " hour:" + hour);
                }
                result = builder.toString();
            } else {
                builder.append("提前");
                // The sign is dropped, so −90 and 90 both read as "1小时30分钟". Each band below keeps
                // only non-zero smaller units.
                int minutes = Math.abs(noticeTime);
                if (minutes == 0) {
                    builder.append("在日程时间");
                } else if (minutes < 60) {
                    builder.append(minutes).append("分钟");
                    LogUtils.e("noticeTime", minutes + "分钟");
                } else if (minutes < 1440) {
                    int hours = minutes / 60;
                    int mins = minutes % 60;
                    builder.append(hours).append("小时");
                    if (mins > 0) builder.append(mins).append("分钟");
                } else if (minutes < 10080) {
                    int mins = minutes % 60;
                    int hours = minutes / 60;
                    int days = hours / 24;
                    int hoursRemain = hours % 24;
                    builder.append(days).append("天");
                    if (hoursRemain > 0) builder.append(hoursRemain).append("小时");
                    if (mins > 0) builder.append(mins).append("分钟");
                } else {
                    // One week or more. For example, 10140 gives hours 169, days 7, hoursRemain 1,
                    // week 1, daysRemain 0, which reads "1周1小时".
                    int hours = minutes / 60;
                    int mins = minutes % 60;
                    int days = hours / 24;
                    int hoursRemain = hours % 24;
                    int week = days / 7;
                    int daysRemain = days % 7;
                    builder.append(week).append("周");
                    if (daysRemain > 0) builder.append(daysRemain).append("天");
                    if (hoursRemain > 0) builder.append(hoursRemain).append("小时");
                    if (mins > 0) builder.append(mins).append("分钟");
                }
                result = builder.toString();
                // A non-zero value returns the lead-time text. Zero falls through to the plain
                // at-event-time phrase, which drops the lead-time prefix that was built.
                if (noticeTime < 0 || noticeTime > 0) return result;
                result = "在日程时间";
            }
        } else {
            result = "不提醒";
        }
        return result;
    }

    /**
     * 关闭Dialog
     */
    private void closeDialog(View view) {
        dismiss();
    }

    private void showMap(View view) {
        openLocationMap();
    }

    public final void openLocationMap() {}

    /**
     * 打开网址链接
     */
    private void openLink(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String tempLink = linkText.getText().toString();
        if (!tempLink.startsWith("http") && !tempLink.startsWith("https")) {
            intent.setData(Uri.parse("http://" + tempLink));
        } else {
            intent.setData(Uri.parse(tempLink));
        }
        // The chooser starts only when some activity can handle the VIEW intent; otherwise the
        // click does nothing, which avoids ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * 跳转编辑事件
     */
    private void editEvent(View view) {
        // Hands the event's uuid and title to IntentHelper, then closes this dialog.
        IntentHelper.openCalendarEvent(activity,event.getUuid(),event.getTitle());
        dismiss();
    }

    /**
     * 删除事件
     */
    private void deleteEvent(View view) {
        // Asks for confirmation first; nothing is removed until the user confirms.
        DeleteDialog dialog = new DeleteDialog(activity,activity.getString(R.string.dialog_delete_title, "日程"),activity.getString(R.string.delete_tip));
        dialog.setDeleteCallBack(() -> {
            // The uuid must parse as a long. After the request, both dialogs close and the month
            // view is told to refresh everything through LiveEventBus.
            CalendarManager.requestCalendarPermission(activity, Long.parseLong(event.getUuid()));
            dialog.dismiss();
            dismiss();
            LiveEventBus.get("live_event_bus_key_refresh_month_view").post("refreshAll");
            return null;
        });
        dialog.show();
    }

    /**
     * 隐藏所有Group
     */
    public final void hideAllGroups() {
        // Also hides the map image, which no branch in bindEvent makes visible again.
        calendarNameLine.setVisibility(View.GONE);
        noticeGroup.setVisibility(View.GONE);
        ruleGroup.setVisibility(View.GONE);
        ruleEndGroup.setVisibility(View.GONE);
        locationGroup.setVisibility(View.GONE);
        linkGroup.setVisibility(View.GONE);
        notesGroup.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        locationMap.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }

}
