// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// the state and paints shared by the month and week day views. The app's views read these fields
// under the fork's obfuscated names (q, r, s, b, k, ...) and under readable names (mItems,
// mItemWidth, days, itemWidth, ...): the readable paints are the same objects, and the readable
// sizes are copied from the obfuscated ones by syncSizes().
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View implements View.OnClickListener, View.OnLongClickListener {

    /** Receives the selected position of a month (A) or week (B); unused without a collapsing layout. */
    public interface RowHost {
        void A(int position);

        void B(int week);
    }

    public b a_4;
    public b mDelegate;
    public b delegate;

    /** Day text of this month. */
    public Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day text of other months. */
    public Paint c = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Lunar text of this month. */
    public Paint d = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Lunar text of the selected day. */
    public Paint e = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Lunar text of today. */
    public Paint g = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Lunar text of other months. */
    public Paint h = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Scheme mark background. */
    public Paint j = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Selected day background. */
    public Paint k = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day text of a marked day. */
    public Paint l = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day text of the selected day. */
    public Paint m = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day text of today. */
    public Paint n = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint mCurMonthTextPaint = b, currentMonthDayPaint = b;
    public Paint mOtherMonthTextPaint = c, otherMonthDayPaint = c;
    public Paint mCurMonthLunarTextPaint = d, lunarCurrentMonthPaint = d;
    public Paint mSelectedLunarTextPaint = e, lunarSelectedPaint = e;
    public Paint mCurDayLunarTextPaint = g, lunarTextPaint = g;
    public Paint mOtherMonthLunarTextPaint = h, lunarOtherMonthPaint = h;
    public Paint mSelectTextPaint = m, selectedDayPaint = m;
    public Paint mCurDayTextPaint = n, dayTextPaint = n;

    public RowHost p;
    /** The days shown, row by row. */
    public List<Calendar> q = new ArrayList<>();
    public List<Calendar> mItems = q, days = q;
    /** Row height. */
    public int r;
    /** Column width. */
    public int s;
    /** Baseline of the day text, measured from the top of its row. */
    public int t;
    public int mItemHeight, itemHeight, mItemWidth, itemWidth;
    /** Baseline of the day text inside the date strip (mDayHeaderHeight) of a row. */
    public int mTextBaseLine;
    /** True while the current touch is still a tap. */
    public boolean w;
    /** Index in q of the selected day, or -1. */
    public int x = -1;
    /** Height of the date strip at the top of each day, above the scheme bars. */
    public int mDayHeaderHeight;
    /** Small gap used around scheme bars. */
    public int mSchemePadding;
    /** Width of the check box at the left of a task bar. */
    public int checkBoxWidth;

    float touchX, touchY;
    private float downX, downY;
    private boolean painted;

    public BaseView(Context context) { this(context, null); }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDayHeaderHeight = px(TypedValue.COMPLEX_UNIT_DIP, 22);
        mSchemePadding = px(TypedValue.COMPLEX_UNIT_DIP, 2);
        checkBoxWidth = px(TypedValue.COMPLEX_UNIT_DIP, 22);
        defaultPaints();
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    final int px(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Attaches the delegate; b() runs once, after the subclass's fields exist. */
    void attach(b delegate) {
        a_4 = delegate;
        mDelegate = delegate;
        this.delegate = delegate;
        if (!painted) {
            painted = true;
            b();
        }
    }

    /** Hook to set up paints once the view is attached to its calendar; the defaults are already set. */
    public void b() { }

    /** Default paints, set in the constructor so subclass constructors can change them. */
    private void defaultPaints() {
        float dayText = px(TypedValue.COMPLEX_UNIT_SP, 14);
        float lunarText = px(TypedValue.COMPLEX_UNIT_SP, 9);
        Paint[] texts = {b, c, d, e, g, h, l, m, n};
        for (Paint paint : texts) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(paint == d || paint == e || paint == g || paint == h ? lunarText : dayText);
        }
        b.setColor(0xFF333333);
        c.setColor(0xFFCCCCCC);
        d.setColor(0xFF979797);
        e.setColor(Color.WHITE);
        g.setColor(0xFF979797);
        h.setColor(0xFFE1E1E1);
        l.setColor(0xFF333333);
        m.setColor(Color.WHITE);
        n.setColor(0xFFE64A19);
        j.setStyle(Paint.Style.FILL);
        j.setColor(0xFFEFEFEF);
        k.setStyle(Paint.Style.FILL);
        k.setColor(0xFF1E88E5);
    }

    /** Copies the sizes to their readable names and derives the text baselines. */
    void syncSizes() {
        mItemWidth = itemWidth = s;
        mItemHeight = itemHeight = r;
        Paint.FontMetrics fm = b.getFontMetrics();
        t = (int) (r / 2f - (fm.bottom + fm.top) / 2f);
        mTextBaseLine = (int) (mDayHeaderHeight / 2f - (fm.bottom + fm.top) / 2f);
    }

    /** Called before a day is drawn at (x, y). */
    public void o(int x, int y) { }

    /** True when the day may not be selected (reported through q0). */
    public boolean f(Calendar calendar) {
        return a_4 != null && a_4.q0 != null && a_4.q0.onCalendarIntercept(calendar);
    }

    /** True when the day lies in the calendar's range. */
    public boolean d(Calendar calendar) { return a_4 == null || a_4.isInRange(calendar); }

    public boolean isInRange(Calendar calendar) { return d(calendar); }

    /** True when the day can be chosen: in range and not intercepted. */
    public boolean isSelectedDay(Calendar calendar) { return d(calendar) && !f(calendar); }

    /** True when the day is selected (single or multi selection). */
    public boolean e(Calendar calendar) { return a_4 != null && a_4.isSelected(calendar); }

    /** The day under the last touch, or null. */
    public abstract Calendar getIndex();

    /** Position of the selected day in q, or -1. */
    int selectedIndex() {
        if (a_4 == null || a_4.multiMode() || !a_4.selectionShown) {
            return -1;
        }
        for (int i = 0; i < q.size(); i++) {
            Calendar c = q.get(i);
            if (c.isCurrentMonth() && c.equals(a_4.mSelectedCalendar)) {
                return i;
            }
        }
        return -1;
    }

    /** Re-reads the selection and the marks of the scheme map. */
    void refresh() {
        if (a_4 == null) return;
        for (Calendar c : q) {
            a_4.applyScheme(c);
        }
        x = selectedIndex();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX = event.getX();
                downY = touchY = event.getY();
                w = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (w && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    w = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) { }

    @Override
    public boolean onLongClick(View v) { return false; }
}
