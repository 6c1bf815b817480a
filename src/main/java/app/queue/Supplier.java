package app.queue;

import io.reactivex.Observable;

/**
 * Has a single method returning an Observable, so a lambda can implement it.
 */
public interface Supplier<T> {

    /**
     * Supply element.
     */
    Observable<T> supply();

}
