/*
 * Shows a small action popup over a calendar cell in one of two modes. Edit mode offers edit, copy
 * and delete for the event taken from a scheme. The other mode offers new and paste for the date
 * set by setDate. showAtAnchor picks the width, hides buttons that do not apply, places the bottom
 * arrow under the touch point and shows the window. onClick runs the chosen action and then
 * dismisses. Copy and paste share one stored event through AppPrefs, and a delete posts a refresh
 * message on LiveEventBus.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.haibin.calendarview.Calendar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.db.tool.DbDeleteTool;
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity;
import com.rallarex.okrandroid.kr.dialog.DeleteDialog;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrandroid.tool.ToastManager;
import com.rallarex.okrmanagement.R;

import calendarutils.CalendarRangeUtils;

import calendar.CalendarManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util.AppPrefs;
import app.util.DateUtils;
import app.util.IntentHelper;

public class CalendarEventPopup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public Group newGroup;
    public ImageView arrowView;
    public TextView editView;
    public TextView copyView;
    public TextView deleteView;
    public TextView newView;
    public TextView pasteView;
    public ViewGroup.MarginLayoutParams arrowParams;
    /**
     * Real display width in pixels, set in initViews. It stays 0 when no WindowManager is found,
     * and then every non-negative xoff in showAtAnchor takes the right-edge branch.
     */
    public int screenWidth = 0;
    /**
     * These pixel sizes are fixed once in the constructor. fullWidth and compactWidth are the two
     * popup widths, half of arrowMargin is subtracted to centre the arrow on x, and arrowEdgeInset
     * caps how far right the arrow may sit.
     */
    public final int arrowEdgeInset;
    public final int fullWidth;
    public final int compactWidth;
    public final int arrowMargin;
    public int verticalOffset;
    /**
     * The edit-mode actions act on this event. showAtAnchor dereferences it in edit mode, so
     * setEventFromScheme must run first.
     */
    public CalendarEventBean event;
    public Calendar date;
    public DeleteDialog deleteDialog;

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setEventFromScheme(Calendar.Scheme scheme) {
        if (scheme != null) {
            this.event = (CalendarEventBean) scheme.getObj();
        }
    }

    public CalendarEventPopup(Context context) {
        super(context);
        this.context = context;

        arrowMargin = CalendarRangeUtils.dpToPx(context, 22f);
        arrowEdgeInset = CalendarRangeUtils.dpToPx(context, 30f);
        verticalOffset = CalendarRangeUtils.dpToPx(context, 47f);
        compactWidth = CalendarRangeUtils.dpToPx(context, 120f);
        fullWidth = CalendarRangeUtils.dpToPx(context, 180f);
        initViews();
    }

    public final void showDeleteDialog() {
        if (event == null)
            return;
        deleteDialog = new DeleteDialog(
                context,
                context.getString(R.string.dialog_delete_title, "日程"),
                context.getString(R.string.delete_tip)
        );

        deleteDialog.setDeleteCallBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The deletion runs on an io thread, and the dialog is dismissed right away
                // without waiting for it to finish.
                Observable
                        .just("")//真正的删除
                        .map(s -> deleteCurrentEvent(s))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                deleteDialog.dismiss();
                return null;
            }

            private String deleteCurrentEvent(String s) throws Exception {
                // System-calendar events go to CalendarManager with the uuid parsed as a long, so
                // that uuid must be numeric and the content view's context must be an Activity.
                // Other events are deleted from the local database by uuid.
                if (event.isSystemCalendar()) {
                    CalendarManager.requestCalendarPermission((Activity) getContentView().getContext(), Long.parseLong(event.getEvent_uuid()));
                } else {
                    DbDeleteTool.INSTANCE.deleteCalendarEventById(event.getEvent_uuid());
                }
                // Posted after either branch, so the month view is asked to refresh whichever kind
                // of event was deleted.
                LiveEventBus.get("live_event_bus_key_refresh_month_view").post("refreshAll");
                return "";
            }
        });
        deleteDialog.show();
    }

    public final void initViews() {
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.popup_scheme_edit, null);
        setContentView(view);
        newGroup = view.findViewById(R.id.group_new);
        arrowView = view.findViewById(R.id.iv_bottom_arrow);

        editView = view.findViewById(R.id.tv_edit);
        copyView = view.findViewById(R.id.tv_copy);
        deleteView = view.findViewById(R.id.tv_del);
        newView = view.findViewById(R.id.tv_new);
        pasteView = view.findViewById(R.id.tv_paste);

        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_del).setOnClickListener(this);
        view.findViewById(R.id.tv_new).setOnClickListener(this);
        view.findViewById(R.id.tv_paste).setOnClickListener(this);

        arrowParams = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();

        DisplayMetrics met = new DisplayMetrics();
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return;
        wm.getDefaultDisplay().getRealMetrics(met);
        screenWidth = met.widthPixels;
    }

    /**
     * Takes a View visibility constant and applies it to edit, copy and delete together. The new
     * and paste buttons are switched through newGroup instead.
     */
    public void setActionsVisibility(int isVisible) {
        editView.setVisibility(isVisible);
        copyView.setVisibility(isVisible);
        deleteView.setVisibility(isVisible);
    }

    /**
     * y is shifted by the anchor's window position, while x is used as given. Edit mode also
     * subtracts statusBarHeight from y; the other mode does not.
     */
    public void showAtAnchor(View view, float x, float y, boolean isEditMode, int statusBarHeight) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int cWidth;
        int yoff;
        if (isEditMode) {
            cWidth = fullWidth;
            setActionsVisibility(View.VISIBLE);
            newGroup.setVisibility(View.GONE);
            // System-calendar events and recurring events (recurrence rule other than "0") hide
            // copy and drop to the narrow width, because only edit and delete remain.
            if (event.isSystemCalendar() || !TextUtils.equals("0", event.getRecurrence_rule())) {
                cWidth = compactWidth;
                copyView.setVisibility(View.GONE);
            }
            yoff = (int) y + location[1] - statusBarHeight;
            yoff -= verticalOffset;
        } else {
            cWidth = compactWidth;
            newGroup.setVisibility(View.VISIBLE);
            setActionsVisibility(View.GONE);
            yoff = (int) y + location[1];
            yoff -= verticalOffset;
        }
        // Centres the popup on x. Example at density 3: compactWidth 360, arrowMargin 66,
        // screenWidth 1080. x = 100 gives xoff -80, so the arrow start margin becomes 100 - 33 =
        // 67 to stay under the touch.
        int xoff = (int) x - cWidth / 2;
        if (xoff < 0) {
            arrowParams.setMarginStart((int) (x - arrowMargin / 2));
            arrowView.setLayoutParams(arrowParams);
        } else if (xoff + cWidth > screenWidth) {
            int margin = (int) (cWidth - (screenWidth - x) - arrowMargin / 2);
            margin = Math.min(cWidth - arrowEdgeInset, margin);
            arrowParams.setMarginStart(margin);
            arrowView.setLayoutParams(arrowParams);
        } else {
            arrowParams.setMarginStart(cWidth / 2 - arrowMargin / 2);
            arrowView.setLayoutParams(arrowParams);
        }
        showAtLocation(view, Gravity.NO_GRAVITY, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                if (event != null) {
                    if (event.isSystemCalendar()) {
                        IntentHelper.openCalendarEvent(context, event.getEvent_uuid(), event.getTitle());
                    } else {
                        NewScheduleActivity.start(context, true, event, null);
                    }
                }
                break;
            case R.id.tv_copy:
                AppPrefs.saveCopyScheme(event);
                ToastManager.shortShow("复制成功");
                break;
            case R.id.tv_del:
                showDeleteDialog();
                break;
            case R.id.tv_new:
                // When a listener is set, it receives the selected date in millis, so date must be
                // set. Otherwise a blank NewScheduleActivity opens.
                if (listener != null) {
                    listener.onNewAt(date.getTimeInMillis());
                } else
                    NewScheduleActivity.start(context, false, null, null);
                break;
            case R.id.tv_paste:
                if (date == null)
                    return;
                CalendarEventBean copyScheme = AppPrefs.getCopyScheme();
                if (copyScheme == null)
                    break;
                long t = date.getTimeInMillis();
                long st;
                long st1;
                // All-day events store days as text and timed events store seconds as text, so
                // both are turned into milliseconds first.
                if (copyScheme.is_all_day() == 1) {
                    st = DateUtils.getInstance().parseDayToMillis(copyScheme.getBegin_date());
                    st1 = DateUtils.getInstance().parseDayToMillis(copyScheme.getEnd_date());
                } else {
                    st = Long.parseLong(copyScheme.getBegin_time()) * 1000;
                    st1 = Long.parseLong(copyScheme.getEnd_time()) * 1000;
                }
                // keep the time of day and the duration, move to the selected date
                long oft = st - DateUtils.getInstance().truncateToDayMillis(st);
                // Example: a copied event from 09:30 to 10:30 gives oft = 34,200,000 and a span of
                // 3,600,000, so the copy runs from t + 34,200,000 to t + 37,800,000. st1 must be
                // computed before st is overwritten.
                st1 = st1 - st + t + oft;
                st = t + oft;
                if (copyScheme.is_all_day() == 1) {
                    copyScheme.setBegin_date(DateUtils.getInstance().formatDayMillis(st));
                    copyScheme.setEnd_date(DateUtils.getInstance().formatDayMillis(st1));
                } else {
                    copyScheme.setBegin_time(st / 1000 + "");
                    copyScheme.setEnd_time(st1 / 1000 + "");
                }
                // The empty uuid detaches the copy from its source event. Clearing the stored copy
                // afterwards means each copy can be pasted once.
                copyScheme.setEvent_uuid("");
                NewScheduleActivity.start(context, false, copyScheme, null);
                AppPrefs.saveCopyScheme(null);

                break;
        }
        dismiss();
    }

    public NewScheduleListener listener;

    public void setListener(NewScheduleListener listener) {
        this.listener = listener;
    }

    public interface NewScheduleListener {
        void onNewAt(long time);
    }
}
