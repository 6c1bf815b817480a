package lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Holds a weakly referenced set of observers and forwards lifecycle events to each of them.
 */
public final class LifecycleListenerSet implements LifecycleListener {

    /**
     * Backed by a WeakHashMap, so an observer no longer referenced elsewhere leaves the set
     * without a removeListener call.
     */
    public final Set<Target<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    @Override
    public void onDestroy() {
        // Events go to the list from Util.getSnapshot rather than to the live weak set.
        for (Target<?> listener : Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target<?> listener : Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> listener : Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    @NonNull
    public List<Target<?>> getListeners() {
        return Util.getSnapshot(listeners);
    }

    public void addListener(@NonNull Target<?> listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull Target<?> listener) {
        listeners.remove(listener);
    }
}
