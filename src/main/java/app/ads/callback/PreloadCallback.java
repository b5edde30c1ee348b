/*
 * The key goes to showPreloadRewardVideo or showPreloadFullScreenVideo to play the cached ad.
 */
package app.ads.callback;

import app.ads.error.AdFailureCallback;

/**
 * A reward or full-screen video preload: the cache key of the loaded ad.
 */
public interface PreloadCallback extends AdFailureCallback {
    void onAdLoaded(String cacheKey);
}
