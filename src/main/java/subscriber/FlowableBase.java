package subscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * An Observable that is also an Observer: the base SerializedSubscriber wraps and extends
 * (RxJava's Subject without its state queries).
 * @param <T> the value type
 */
public abstract class FlowableBase<T> extends Observable<T> implements Observer<T> {

}
