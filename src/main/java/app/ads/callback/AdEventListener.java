/*
 * In AdManagerTest these arrive as loaded, then show, then close; errors come through the
 * inherited onAdError.
 */
package app.ads.callback;

import app.ads.error.AdErrorCallback;

/**
 * An ad that is loaded and shown for the caller: loaded, shown, closed, or its error.
 */
public interface AdEventListener extends AdErrorCallback {
    void onAdLoaded();

    void onAdShow();

    void onAdClose();
}
