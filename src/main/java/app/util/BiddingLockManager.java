/*
 * A singleton map from each key to the elapsedRealtime at which its hold ends. tryLock checks and
 * renews the hold in one synchronized step, so two callers can't both win the same window.
 */
package app.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-key locks that free themselves: a key taken by tryLock stays held for its window.
 */
public class BiddingLockManager {
    public static BiddingLockManager instance;

    private final Map<String, Long> lockedUntil = new HashMap<>();

    public static BiddingLockManager getInstance() {
        if (null == instance) {
            synchronized (BiddingLockManager.class) {
                if (null == instance) {
                    instance = new BiddingLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the lock for windowMillis milliseconds and answers true when the key is free or its
     * window has passed; answers false while it is held.
     */
    public synchronized boolean tryLock(String key, long windowMillis) {
        // Time since boot, not wall time, so changing the clock can't shorten or stretch a hold.
        long now = SystemClock.elapsedRealtime();
        Long until = lockedUntil.get(key);
        // A window of 60000 taken at time 1000 holds until 61000: a call at 30000 gets false, and
        // one at 61000 wins, since the bound is exclusive.
        if (until != null && now < until) {
            return false;
        }
        lockedUntil.put(key, now + windowMillis);
        return true;
    }
}
