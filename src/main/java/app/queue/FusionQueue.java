package app.queue;

/**
 * Extends Queue with negotiation of a fusion mode, given as an int.
 */
public interface FusionQueue<T> extends Queue<T> {

    /**
     * Requests the given fusion mode.
     */
    int requestFusion(int requestedMode);

}
