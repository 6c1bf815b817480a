package app.queue;

import stream.Observable2;

/**
 * Has a single method returning an Observable2, so a lambda can implement it.
 */
public interface Supplier<T> {

    /**
     * Supply element.
     */
    Observable2<T> supply();

}
