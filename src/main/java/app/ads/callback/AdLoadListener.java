/*
 * The key given to onAdLoaded is what a later show call takes to find the cached ad.
 */
package app.ads.callback;

import app.ads.error.AdFailureCallback;

/**
 * A feed template preload: the cache key of the loaded ad.
 */
public interface AdLoadListener extends AdFailureCallback {
    void onAdLoaded(String cacheKey);
}
