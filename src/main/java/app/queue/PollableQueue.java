package app.queue;

public interface PollableQueue<T> extends Queue<T> {

    /**
     * Returns the next object available in the queue.
     */
    @Override
    T poll();

}
