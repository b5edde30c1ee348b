/*
 * Its one method has the same signature as AdFailureCallback's, so one class can implement both
 * with a single onAdError.
 */
package app.ads.error;

/**
 * Hears the error of a load that renders or shows an ad (AdManager.dispatchAdError).
 */
public interface AdErrorCallback {
    void onAdError(String error);
}
