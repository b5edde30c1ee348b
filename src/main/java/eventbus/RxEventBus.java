/*
 * Keeps one serialized PublishSubject per key in a concurrent map, created on first use by either
 * post or observe. A PublishSubject replays nothing, so an event posted before anyone subscribes
 * is lost.
 */
package eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import event.EventObservable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events by key: observe(key) hears each event posted under that key from then on.
 */
public class RxEventBus {
    private static final RxEventBus DEFAULT = new RxEventBus();

    private final Map<String, Subject<Object>> subjects = new ConcurrentHashMap<>();

    public static RxEventBus getDefault() {
        return DEFAULT;
    }

    public EventObservable<Object> observe(String key) {
        return new EventObservable<>(subject(key));
    }

    public void post(String key, Object event) {
        subject(key).onNext(event);
    }

    private Subject<Object> subject(String key) {
        // computeIfAbsent yields one subject per key even under races, and toSerialized lets
        // several threads post. RxJava 2 subjects reject null, so events must be non-null.
        return subjects.computeIfAbsent(key, k -> PublishSubject.create().toSerialized());
    }
}
