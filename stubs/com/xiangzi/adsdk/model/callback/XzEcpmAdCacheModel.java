/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * A cached higher-price ad: its location, kind (INTERSTITIAL or FULL_SCREEN_VIDEO) and cache key.
 */
package com.xiangzi.adsdk.model.callback;

public class XzEcpmAdCacheModel {
    private final String adLocationCode;
    private final String adSourceType;
    private final String cacheKey;

    public XzEcpmAdCacheModel(String adLocationCode, String adSourceType, String cacheKey) {
        this.adLocationCode = adLocationCode;
        this.adSourceType = adSourceType;
        this.cacheKey = cacheKey;
    }

    public String getAdLocationCode() {
        return adLocationCode;
    }

    public String getAdSourceType() {
        return adSourceType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public String toString() {
        return adSourceType + " " + adLocationCode + " " + cacheKey;
    }
}
