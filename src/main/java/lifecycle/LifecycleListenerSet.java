package lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import observer.LifecycleObserver2;
import util.CollectionUtil;

/**
 * Holds a weakly referenced set of observers and forwards lifecycle events to each of them.
 */
public final class LifecycleListenerSet implements LifecycleListener {

    /**
     * Backed by a WeakHashMap, so an observer no longer referenced elsewhere leaves the set
     * without a removeListener call.
     */
    public final Set<LifecycleObserver2<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleObserver2<?>, Boolean>());

    @Override
    public void onDestroy() {
        // Events go to the list from CollectionUtil.snapshot rather than to the live weak set.
        for (LifecycleObserver2<?> listener : CollectionUtil.snapshot(listeners)) {
            listener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleObserver2<?> listener : CollectionUtil.snapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleObserver2<?> listener : CollectionUtil.snapshot(listeners)) {
            listener.onStop();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    @NonNull
    public List<LifecycleObserver2<?>> getListeners() {
        return CollectionUtil.snapshot(listeners);
    }

    public void addListener(@NonNull LifecycleObserver2<?> listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull LifecycleObserver2<?> listener) {
        listeners.remove(listener);
    }
}
