package app.queue;

import java.util.concurrent.Callable;

public interface Task<T> extends Callable<T> {

    /**
     * Computes a result without throwing checked exceptions.
     *
     * @return computed result
     */
    @Override
    T call();
}
