/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The listener of a higher-price preload.
 */
package com.xiangzi.adsdk.callback.bidding;

import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;

public interface IXzAdHigherPriceLoadListener {
    void onAdError(String error);

    void onAdLoaded(XzEcpmAdCacheModel cacheModel);
}
