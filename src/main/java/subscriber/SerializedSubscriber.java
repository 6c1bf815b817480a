/*
 * Wraps a downstream FlowableBase so that onSubscribe, onNext, onError and onComplete reach it one
 * at a time, even when called from several threads. A caller that finds emitting already set adds
 * its event to queue as a NotificationLite object and returns. The thread that holds emitting
 * delivers its own event, then drainQueue replays queued entries through test until none remain.
 * The done flag is read without a lock as a fast path and checked again under the lock.
 */
package subscriber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.util.NotificationLite;

/**
 * Serializes the onXXX calls to a wrapped instance, queueing events that arrive while another
 * event is being emitted.
 * @param <T> the value type
 */
public final class SerializedSubscriber<T> extends FlowableBase<T>
implements AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {

    public final FlowableBase<T> downstream;

    /**
     * Created lazily with capacity hint 4 and guarded by this object's lock; null means nothing is
     * pending.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    /**
     * True while one thread owns delivery; only drainQueue sets it back to false.
     */
    public boolean emitting;

    /**
     * Volatile so the unlocked early checks see a terminal event set by another thread.
     */
    public volatile boolean done;

    public SerializedSubscriber(FlowableBase<T> downstream) {
        this.downstream = downstream;
    }

    /**
     * Drains the queue until it is empty and emits its contents to the downstream.
     */
    public void drainQueue() {
        // Loops because new events may be queued while a batch is delivered; the lock is released
        // before replaying so producers can keep adding.
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                // Taking the whole list and nulling the field lets later callers start a fresh
                // queue.
                queue = null;
            }

            // Each entry goes to test, which hands it to the downstream.
            q.forEachWhile(this);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }

        // emitting is left true, since no event may follow completion.
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // A late error goes to the global handler instead of being dropped.
            RxJavaPlugins.onError(t);
            return;
        }
        // Stays true only if another thread set done between the two checks; the error then goes
        // to RxJavaPlugins.
        boolean reportError = true;
        synchronized (this) {
            if (!done) {
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    q.setFirst(NotificationLite.error(t));
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        downstream.onNext(t);
        // After its own value, the emitting thread replays anything queued meanwhile.
        drainQueue();
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Starts true so that a Disposable arriving after a terminal event is disposed.
        boolean cancel = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new AppendOnlyLinkedArrayList<Object>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.disposable(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }

        if (cancel) {
            s.dispose();
        } else {
            downstream.onSubscribe(s);
            drainQueue();
        }
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Subscribing to this wrapper subscribes the observer straight to the downstream, without
        // the serialization.
        this.downstream.subscribe(observer);
    }

    @Override
    public boolean test(Object o) {
        return NotificationLite.acceptFull(o, downstream);
    }
}
