/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The listener of a custom ad, which comes as raw URLs and target data.
 */
package com.xiangzi.adsdk.callback.bas;

import java.util.Map;

public interface IXzCustomBasAdLoadListener {
    void onAdError(String error);

    void onAdLoaded(String adImgUrl, String adClickUrl, String adCallbackUrl, Map<String, Object> target);
}
