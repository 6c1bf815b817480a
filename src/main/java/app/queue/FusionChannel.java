/*
 * Joins a fusion-capable queue and a Reactive Streams Subscription in one type.
 */
package app.queue;

import org.reactivestreams.Subscription;

public interface FusionChannel<T> extends FusionQueue<T>, Subscription {

}
