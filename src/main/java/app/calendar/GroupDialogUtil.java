/*
 * Exposes a static setCallback hook taking a CalendarGroupDialog callback.
 */
package app.calendar;

public final class GroupDialogUtil {

    public static void setCallback(CalendarGroupDialog.Callback callback) {
    }
}
