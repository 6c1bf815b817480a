package app.queue;

import stream.BasicQueue;

/**
 * A queue that adds a filter test: matches reports whether an element passes.
 */
public interface Matcher<T> extends BasicQueue<T> {

    /**
     * Filter the element.
     */
    boolean matches(T value);

}
