/*
 * A permission callback carrying one event id; on grant it deletes that event through
 * CalendarManager, and on denial it defers to the interface's default handling.
 */
package calendar;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

public final class EventDeleteCallback implements OnPermissionCallback {
    public final long eventId;

    public EventDeleteCallback(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public final void onGranted(List perms, boolean all) {
        CalendarManager.deleteEventAfterGrant(this.eventId, perms, all);
    }

    @Override
    public void onDenied(List perms, boolean all) {
        OnPermissionCallback.super.onDenied(perms, all);
    }


}
