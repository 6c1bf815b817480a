package app.queue;

public interface Queue<T> {

    /**
     * Returns the next object available in the queue.
     * @throws Exception 计算值时发生错误引发的任何异常。
     */
    T poll() throws Exception;

    /**
     * Offers the next value to the queue.
     */
    boolean offer(T value);

    /**
     * 如果有元素返回false。
     */
    boolean isEmpty();

    /**
     * Drops all the elements in the queue.
     */
    void clear();

}
