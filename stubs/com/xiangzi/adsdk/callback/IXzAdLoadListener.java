/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * What every ad kind's load listener hears: the cache key of a filled load, or an error.
 */
package com.xiangzi.adsdk.callback;

public interface IXzAdLoadListener {
    void onAdError(String error);

    void onAdLoaded(String convertCacheKey);
}
