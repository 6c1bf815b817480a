package calendar;

import java.util.List;

import permissions.PermissionCallbacks;
import permissions.PermissionListener;

/**
 * Carries the event id through the permission request so the event is deleted once calendar access
 * is granted.
 */
public final class EventDeleteCallback implements PermissionListener {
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
        PermissionCallbacks.onDenied(this, perms, all);
    }


}
