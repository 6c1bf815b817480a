/*
 * Joins a fusion-capable queue and an RxJava Disposable in one type.
 */
package app.queue;

import io.reactivex.disposables.Disposable;

public interface FusionStream<T> extends FusionQueue<T>, Disposable {

}
