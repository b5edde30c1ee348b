/*
 * The key returned here is what renderFeedNative takes to fetch the model.
 */
package app.ads.callback;

import app.ads.error.AdFailureCallback;

/**
 * A self-rendered feed load: the cache key of the loaded ad.
 */
public interface FeedNativeLoadCallback extends AdFailureCallback {
    void onAdLoaded(String cacheKey);
}
