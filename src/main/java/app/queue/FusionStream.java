package app.queue;

import resource.Closeable;

/**
 * A fusion-capable queue that can also be closed to release it.
 */
public interface FusionStream<T> extends FusionQueue<T>, Closeable {

}
