/*
 * Gives RxJava's Android main-thread scheduler, for observeOn calls whose work touches views.
 */
package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The schedulers the app observes on.
 */
public final class ThreadSchedulers {
    private ThreadSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
