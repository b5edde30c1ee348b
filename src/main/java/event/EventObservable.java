/*
 * Wraps a subject as a plain Observable, so subscribers can observe but can't post;
 * subscribeActual just forwards each subscriber to the source.
 */
package event;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The events of one RxEventBus key, as an RxJava Observable.
 */
public class EventObservable<T> extends Observable<T> {
    private final Observable<T> source;

    public EventObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
