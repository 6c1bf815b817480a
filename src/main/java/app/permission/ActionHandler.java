package app.permission;

import android.content.Context;

/**
 * Receives the pending action, and the implementation chooses when to call execute.
 */
public interface ActionHandler<T> {

    /**
     * Handle permission action.
     *
     * @param context context.
     * @param data    subsidiary data.
     * @param action  action to execute.
     */
    void handle(Context context, T data, Action action);

}
