/*
 * onResult reports a loaded ad, with md5 serving as its cache key; onAdError reports the failure
 * instead.
 */
package app.ads.callback;

/**
 * The result of FeedMixLoader: whether the ad is a template (express) one, its sub style and cache key.
 */
public interface FeedLoadCallback {
    void onResult(boolean isExpress, String subStyle, String md5);

    void onAdError(String error);
}
