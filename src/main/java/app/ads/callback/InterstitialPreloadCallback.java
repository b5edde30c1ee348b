/*
 * The key goes to showPreloadInterstitial, for example through InterstitialActivity's cacheKey
 * extra.
 */
package app.ads.callback;

import app.ads.error.AdFailureCallback;

/**
 * An interstitial preload: the cache key of the loaded ad.
 */
public interface InterstitialPreloadCallback extends AdFailureCallback {
    void onAdLoaded(String cacheKey);
}
