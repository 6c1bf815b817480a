package calendarutils;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthViewPager;
import com.rallarex.okrmanagement.R;

/**
 * Turns the month pager of a fragment's calendar_view one page back or forward, for swipes that
 * the month view reports itself.
 */
public class CalendarScrollHelper {

    public static void scrollLast(Fragment fragment) {
        scrollBy(fragment, -1);
    }

    public static void scrollNext(Fragment fragment) {
        scrollBy(fragment, 1);
    }

    private static void scrollBy(Fragment fragment, int pages) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        CalendarView calendarView = root.findViewById(R.id.calendar_view);
        if (calendarView == null) {
            return;
        }
        MonthViewPager pager = calendarView.getMonthViewPager();
        int target = pager.getCurrentItem() + pages;
        // The pager clamps to its first and last month.
        pager.setCurrentItem(target);
    }
}
