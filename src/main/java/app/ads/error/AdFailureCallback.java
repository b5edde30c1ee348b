/*
 * Matches AdErrorCallback's method exactly, so a single onAdError can serve both interfaces.
 */
package app.ads.error;

/**
 * Hears the error of a load or preload that hands back a cache key (AdManager.dispatchLoadError).
 */
public interface AdFailureCallback {
    void onAdError(String error);
}
