/*
 * An RxJava SimpleQueue that can also test elements with a matches predicate.
 */
package app.queue;

import io.reactivex.internal.fuseable.SimpleQueue;

public interface Matcher<T> extends SimpleQueue<T> {

    /**
     * Filter the element.
     */
    boolean matches(T value);

}
