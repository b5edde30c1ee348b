/*
 * Turns seconds into whole minutes with integer division, which truncates: 119 seconds gives 1,
 * and 59 gives 0.
 */
package app.util;

/**
 * Intervals in the unit of the ad config's check-eCPM rate, which is minutes
 * (checkEcpmRateMinutes in res/raw/ad_config.json).
 */
public final class IntervalUtils {
    private IntervalUtils() {
    }

    /** The elapsed time, given in seconds, in whole minutes. */
    public static long getInterval(long elapsedSeconds) {
        return elapsedSeconds / 60;
    }
}
